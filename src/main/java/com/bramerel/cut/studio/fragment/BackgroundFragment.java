/*
 * Hosts the background picker: a two-column grid backed by BackgroundAdapter, where ad rows span
 * both columns, plus a back button. The listener is handed to the adapter when the view is
 * created, so it must be set with setBackgroundClickListener before onCreateView for background
 * clicks to reach it. The back button reads the field at click time.
 */
package com.bramerel.cut.studio.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bramerel.cut.studio.Constant;
import com.bramerel.cut.studio.R;
import com.bramerel.cut.studio.adapter.BackgroundAdapter;
import com.bramerel.cut.studio.listener.BackgroundListener;
import com.bramerel.cut.studio.util.RecyclerItemDecoration;

public class BackgroundFragment extends BaseFragment implements View.OnClickListener {

    private BackgroundListener listener;

    public void setBackgroundClickListener(BackgroundListener backgroundListener) {
        this.listener = backgroundListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_background, container, false);
        root.findViewById(R.id.back).setOnClickListener(this);
        RecyclerView recyclerView = root.findViewById(R.id.recycler);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
        // Mirrors BackgroundAdapter.getItemViewType; if the two rules disagree, ad rows would sit
        // in a single column next to a background.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if ((position + 1) % 5 == 0) {
                    // Position 4, 9, 14 and so on take both columns; every other position takes
                    // one.
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new RecyclerItemDecoration(10, 2));
        // activity is set in BaseFragment.onAttach, which runs before onCreateView.
        recyclerView.setAdapter(new BackgroundAdapter(activity, listener));
        return root;
    }

    @Override
    protected void loadAd() {
        // Called by BaseFragment after it creates insertManager, so the manager exists here.
        insertManager.load(Constant.BACKGROUND_FRAGMENT_INSERT);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.back:
                if (listener != null) {
                    listener.onBackgroundBack();
                }
                break;
        }
    }

}
