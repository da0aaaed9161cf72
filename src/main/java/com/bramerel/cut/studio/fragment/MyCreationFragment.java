/*
 * Shows the files in the creations folder as a three-column grid, building a new adapter from a
 * fresh listing each time lazyLoad runs. The adapter receives the listener, while this page's own
 * back button calls onMyCreationFinish. This page loads no ads.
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
import com.bramerel.cut.studio.adapter.MyCreationAdapter;
import com.bramerel.cut.studio.listener.MyCreationListener;
import com.bramerel.cut.studio.util.RecyclerItemDecoration;

import java.io.File;

/**
 * Lists the saved creations, read anew each time the page shows.
 */
public class MyCreationFragment extends BaseFragment implements View.OnClickListener {

    private MyCreationListener myCreationListener;
    private RecyclerView recyclerView;

    public void setMyCreationListener(MyCreationListener myCreationListener) {
        this.myCreationListener = myCreationListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        autoRefreshData(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_mycreation, container, false);
        root.findViewById(R.id.back).setOnClickListener(this);
        recyclerView = root.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        // 10 px spacing over 3 columns; this 3 must equal the layout manager's span count, because
        // the decoration divides the space by it.
        recyclerView.addItemDecoration(new RecyclerItemDecoration(10, 3));
        return root;
    }

    @Override
    protected void loadAd() {

    }

    @Override
    protected void lazyLoad() {
        // recyclerView only exists once the view has been created.
        if (getView() == null) return;
        // listFiles returns null when the folder is missing or is not a directory, and that null
        // is what the adapter receives.
        File[] files = new File(Constant.CREATION_PATH).listFiles();
        // A new adapter is built each time, so new and deleted files show up.
        recyclerView.setAdapter(new MyCreationAdapter(activity, files, myCreationListener));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back && myCreationListener != null) {
            myCreationListener.onMyCreationFinish();
        }
    }
}
