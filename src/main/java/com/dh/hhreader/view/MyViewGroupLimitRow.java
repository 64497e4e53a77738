/*
 * onMeasure and onLayout run the same row-breaking walk over the visible children. Measure sizes
 * each child and the group; layout then places children from those measured sizes. Both passes
 * must break rows on the same test, or the placed children would not fit the measured height. The
 * layout-param overrides make every child carry MarginLayoutParams, which the casts in both passes
 * rely on.
 */
package com.dh.hhreader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dh.commonutilslib.DensityUtils;

/**
 * Flow layout: children are placed left to right and wrap to a new row when the width is used up.
 * At most MAX_ROWS rows are shown; children that would need a further row are not laid out.
 */
public class MyViewGroupLimitRow extends ViewGroup {

    /**
     * Rows past this count are dropped: measure stops adding size there, and layout gives the
     * remaining children zero size.
     */
    private static final int MAX_ROWS = 3;

    /**
     * Gaps between children and between rows (children are added without margins).
     */
    private final int horizontalSpacing;
    private final int verticalSpacing;

    public MyViewGroupLimitRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        horizontalSpacing = DensityUtils.dp2px(context, 10);
        verticalSpacing = DensityUtils.dp2px(context, 10);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // The right edge a child may reach. The spec's size is used even when its mode is
        // UNSPECIFIED.
        int maxRight = widthSize - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rows = 0;
        int rowHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Used width and height are passed as 0, so each child may take the whole content
            // width.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The first visible child opens row one without the break test.
            if (rows == 0) {
                rows = 1;
            } else if (x + childWidth > maxRight && x > getPaddingLeft()) {
                if (rows == MAX_ROWS) {
                    // Children from here on add nothing to the measured size.
                    break;
                }
                rows++;
                x = getPaddingLeft();
                y += rowHeight + verticalSpacing;
                rowHeight = 0;
            }
            // Widest right edge across all rows, used for a wrap_content width; it is taken before
            // the spacing is added.
            usedWidth = Math.max(usedWidth, x + childWidth);
            rowHeight = Math.max(rowHeight, childHeight);
            x += childWidth + horizontalSpacing;
        }
        // With no visible children only the vertical padding remains; otherwise the last row's
        // height is added.
        int height = (rows == 0 ? y : y + rowHeight) + getPaddingBottom();
        // resolveSize uses an EXACTLY size as given and caps the content size under AT_MOST.
        setMeasuredDimension(resolveSize(usedWidth + getPaddingRight(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the final width, which can differ from the width spec seen in onMeasure.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rows = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (rows == 0) {
                rows = 1;
            } else if (x + childWidth > maxRight && x > getPaddingLeft()) {
                if (rows == MAX_ROWS) {
                    // This child and all after it get no space.
                    for (int j = i; j < getChildCount(); j++) {
                        // A zero-sized box at the origin keeps these children from showing
                        // anywhere.
                        getChildAt(j).layout(0, 0, 0, 0);
                    }
                    break;
                }
                rows++;
                x = getPaddingLeft();
                y += rowHeight + verticalSpacing;
                rowHeight = 0;
            }
            // Margins offset the child inside its slot; the slot width counts both margins.
            child.layout(x + lp.leftMargin, y + lp.topMargin,
                    x + lp.leftMargin + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
            rowHeight = Math.max(rowHeight, childHeight);
            x += childWidth + horizontalSpacing;
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params still get MarginLayoutParams, as the casts require.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Reads the layout_margin attributes from XML.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
