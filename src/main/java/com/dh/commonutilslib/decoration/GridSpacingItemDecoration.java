/*
 * Computes per-item offsets so that the columns of a GridLayoutManager list get an outer left and
 * right margin and an inner gap between columns, optionally with matching vertical margins and row
 * gaps. getItemOffsets gets the column from the adapter position modulo the span count, splits the
 * total horizontal space into an equal share per column, and gives first, last and middle columns
 * different left and right portions. The vertical pass runs only when verticalEnabled is set.
 */
package com.dh.commonutilslib.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Grid layout纵向item之间是否需要间距
     */
    private boolean verticalEnabled = false;

    /**
     * recyclerview 横向 左间距
     */
    private int left;

    /**
     * grid layout 横向item之间的间距
     */
    private int horizontalSpacing;

    /**
     * recyclerview 横向 右间距
     */
    private int right;

    /**
     * RecyclerView 纵向 上间距
     */
    private int top;

    /**
     * GridLayout 纵向 item 之间的间距
     */
    private int verticalSpacing;

    /**
     * RecyclerView 纵向 下间距
     */
    private int bottom;

    /**
     * GridLayout的样式，纵向item之间需要间距
     *
     * @param left              left间距
     * @param horizontalSpacing 横向item间距
     * @param right             右边间距
     * @param top               顶部间距
     * @param verticalSpacing   纵向item间距
     * @param bottom            底部间距
     */
    public GridSpacingItemDecoration(int left, int horizontalSpacing, int right, int top, int verticalSpacing, int bottom) {
        // Enables the vertical pass in getItemOffsets; while the flag is false that method returns
        // after setting only left and right.
        verticalEnabled = true;
        this.left = left;
        this.horizontalSpacing = horizontalSpacing;
        this.right = right;
        this.top = top;
        this.verticalSpacing = verticalSpacing;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Other layout managers get no offsets at all, since outRect is left untouched.
        if (!(layoutManager instanceof GridLayoutManager)) {
            return;
        }
        GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
        int column = gridLayoutManager.getSpanCount();
        //横向总间距
        int totalSpacing = left + right + horizontalSpacing * (column - 1);
        //每列分摊的横向间距
        int imageWidth = totalSpacing / column;

        // The column comes from position % spanCount, which matches the real column only while
        // every item spans a single cell.
        if (parent.getChildAdapterPosition(view) % column == 0) {
            if (left == 0) {
                outRect.left = left;
                outRect.right = imageWidth / 2;
            } else {
                outRect.left = left;
                outRect.right = imageWidth - left;
            }
        } else if (parent.getChildAdapterPosition(view) % column == (column - 1)) {
            if (right == 0) {
                outRect.left = imageWidth / 2;
                outRect.right = right;
            } else {
                outRect.left = imageWidth - right;
                outRect.right = right;
            }
        } else {
            outRect.left = imageWidth / 2;
            outRect.right = imageWidth / 2;
        }

        if (!verticalEnabled) {
            return;
        }

        //计算总行数
        int row = (parent.getAdapter().getItemCount() + column - 1) / column;
        //分割出一个item的总高度
        int imageHeight = (top + verticalSpacing * (row - 1) + bottom) / row;

        // The row comes from position / spanCount. Each row gets top on its upper side and the
        // rest of its share below, and the last row also subtracts bottom when both top and bottom
        // are non-zero.
        if (parent.getChildAdapterPosition(view) / column == 0) {
            outRect.top = top;
            outRect.bottom = imageHeight - top;
        } else if (parent.getChildAdapterPosition(view) / column == (row - 1)) {
            outRect.top = top;
            if (top == 0 || bottom == 0) {
                outRect.bottom = imageHeight - top;
            } else {
                outRect.bottom = imageHeight - top - bottom;
            }
        } else {
            outRect.top = top;
            outRect.bottom = imageHeight - top;
        }
    }
}
