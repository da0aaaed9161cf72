/*
 * Shows the 25 background drawables in a two-column list and inserts a full-width ad row after
 * every four backgrounds. getItemViewType marks positions 4, 9, 14 and so on as ads.
 * onBindViewHolder maps any other position back to an index into backgrounds by subtracting the ad
 * rows before it, loads that drawable with Glide, and wires a click handler. On a click the
 * handler writes the index to Constant.BACKGROUND_INDEX and only then calls the listener, so the
 * listener reads the chosen background from there.
 */
package com.bramerel.cut.studio.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.core.corelibrary.ad_controller.BannerAD;
import com.bramerel.cut.studio.Constant;
import com.bramerel.cut.studio.R;
import com.bramerel.cut.studio.listener.BackgroundListener;
import com.bramerel.cut.studio.util.Utils;

public class BackgroundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private BackgroundListener listener;
    /**
     * Created once per adapter and reused for every ad row that gets bound.
     */
    private BannerAD nativeManager;
    private static final int TYPE_AD = 100;
    private static final int TYPE_BACKGROUND = 101;
    /**
     * Public so that the index stored in Constant.BACKGROUND_INDEX can be turned back into a
     * drawable elsewhere; its length sets the item count.
     */
    public static final int[] backgrounds = {R.drawable.background1, R.drawable.background2, R.drawable.background3,
            R.drawable.background4, R.drawable.background5, R.drawable.background6,
            R.drawable.background7, R.drawable.background8, R.drawable.background9,
            R.drawable.background10, R.drawable.background11, R.drawable.background12,
            R.drawable.background13, R.drawable.background14, R.drawable.background15,
            R.drawable.background16, R.drawable.background17, R.drawable.background18,
            R.drawable.background19, R.drawable.background20, R.drawable.background21,
            R.drawable.background22, R.drawable.background23, R.drawable.background24,
            R.drawable.background25};

    public BackgroundAdapter(Context context, BackgroundListener listener) {
        this.context = context;
        this.listener = listener;
        this.nativeManager = new BannerAD(context);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_BACKGROUND) {
            View root = LayoutInflater.from(context).inflate(R.layout.item_background, viewGroup, false);
            ImageView backgroundImage = root.findViewById(R.id.backgroundImage);
            // Each cell is half the screen wide to fill one of two grid columns, and its height is
            // 1.78 times that width; for example a 1080-pixel screen gives 540 by 961 (540 * 1.78
            // = 961.2, truncated).
            int itemWidth = Utils.getScreenWidth(context) / 2;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, (int) (itemWidth * 1.78));
            backgroundImage.setLayoutParams(lp);
            return new BackgroundHolder(root);
        } else {
            View root = LayoutInflater.from(context).inflate(R.layout.item_ad, viewGroup, false);
            return new AdHolder(root);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_AD:
                AdHolder adHolder = (AdHolder) holder;
                // A new ad load into the holder's adRoot is started on every bind, including when
                // a recycled ad row scrolls back into view.
                nativeManager.load(Constant.BACKGROUND_FRAGMENT_NATIVE, 2, adHolder.adRoot);
                break;
            case TYPE_BACKGROUND:
                BackgroundHolder backgroundHolder = (BackgroundHolder) holder;
                // position / 5 counts the ad rows above a background position, so position 3 maps
                // to 3, position 5 to 5 - 1 = 4, and the last position 30 to 30 - 6 = 24.
                int index = holder.getAdapterPosition() - holder.getAdapterPosition() / 5;
                Glide.with(context)
                        .load(backgrounds[index])
                        .into(backgroundHolder.backgroundImage);
                backgroundHolder.backgroundImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The index is computed again from the holder's current adapter position
                        // at click time, rather than captured at bind time, so it follows the row
                        // if positions have shifted since the bind.
                        int realIndex = holder.getAdapterPosition() - holder.getAdapterPosition() / 5;
                        Constant.BACKGROUND_INDEX = realIndex;
                        if (listener != null) {
                            listener.onBackgroundClick();
                        }
                    }
                });
                break;
        }


    }

    @Override
    public int getItemViewType(int position) {
        // The same rule is used by BackgroundFragment's span lookup to make these rows span both
        // columns.
        if ((position + 1) % 5 == 0) {
            return TYPE_AD;
        } else {
            return TYPE_BACKGROUND;
        }
    }

    @Override
    public int getItemCount() {
        // Adds one ad row per four backgrounds: 25 + 25 / 4 = 31 positions, 6 of them ads (4, 9,
        // 14, 19, 24, 29).
        return backgrounds.length + backgrounds.length / 4;
    }

    static class BackgroundHolder extends RecyclerView.ViewHolder {
        ImageView backgroundImage;

        BackgroundHolder(@NonNull View itemView) {
            super(itemView);
            backgroundImage = itemView.findViewById(R.id.backgroundImage);
        }
    }

    static class AdHolder extends RecyclerView.ViewHolder {

        FrameLayout adRoot;

        AdHolder(View view) {
            super(view);
            adRoot = view.findViewById(R.id.adRoot);
        }
    }
}
