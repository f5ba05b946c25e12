/*
 * Sets item offsets from one fixed pixel value. For a grid, the adapter position is first turned
 * into a row index through the span size lookup, so the top gap covers the whole first row rather
 * than only position 0. Neighbouring items each add space on their facing sides, so inner gaps
 * come to twice space.
 */
package cn.norvevio.shequbao.view;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 条目间距: 每个条目左、右、下留 space 像素, 第一行的条目(横向列表的每个条目)上面也留 space
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        int row = parent.getChildAdapterPosition(view);
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) manager;
            // For example, with span count 3 and every item one span wide, positions 0 to 2 give
            // group 0 and position 3 gives group 1.
            row = grid.getSpanSizeLookup().getSpanGroupIndex(row, grid.getSpanCount());
        }
        if (row == 0 || manager.canScrollHorizontally()) {
            outRect.top = space;
        }
    }
}
