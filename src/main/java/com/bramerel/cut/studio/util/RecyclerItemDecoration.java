/*
 * Computes per-cell offsets so that both side edges and every gap between columns come to space
 * pixels, within integer division.
 */
package com.bramerel.cut.studio.util;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts the same space between the items of a grid and around its edges.
 */
public class RecyclerItemDecoration extends RecyclerView.ItemDecoration {

    private int space;
    private int spanCount;

    public RecyclerItemDecoration(int space, int spanCount) {
        this.space = space;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int column = lp.getSpanIndex();
        // With space 10 and 3 columns, column 0 gets 10 left and 3 right, column 1 gets 7 and 6,
        // and column 2 gets 4 and 10, so each inner gap is 3+7 or 6+4, which is 10.
        outRect.left = space - column * space / spanCount;
        outRect.right = (column + lp.getSpanSize()) * space / spanCount;
        // Only the first row gets top space; lower rows take their gap from the bottom space of
        // the row above.
        outRect.top = lp.getViewAdapterPosition() < spanCount ? space : 0;
        outRect.bottom = space;
    }
}
