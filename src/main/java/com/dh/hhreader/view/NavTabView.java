/*
 * setTabs rebuilds equal-weight TextView children from an array of titles and selects the first. A
 * tab click goes through select, which recolours every child and invalidates, and then reaches the
 * listener. dispatchDraw draws the underline over the children at selectedIndex, so that index and
 * the child list have to stay in step.
 */
package com.dh.hhreader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dh.commonutilslib.DensityUtils;
import com.dh.hhreader.listener.OnItemClickListener;

import xyz.tongxiao.txxs.R;

/**
 * A row of equally wide text tabs built from setTabs. The selected tab is coloured and underlined;
 * the first tab starts selected. A click selects the tab and reports its index and title.
 */
public class NavTabView extends LinearLayout {

    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Colour of unselected titles; the selected title and the underline use selectedColor.
     */
    private final int textColor;
    private final int selectedColor;

    private int selectedIndex;
    /**
     * May be null; a click then only changes the selection.
     */
    private OnItemClickListener listener;

    public NavTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        textColor = ContextCompat.getColor(context, R.color.c_646464);
        selectedColor = ContextCompat.getColor(context, R.color.c_global_textcolor);
        indicatorPaint.setColor(selectedColor);
    }

    public void setTabs(String[] titles) {
        // Old tabs are removed so that repeated calls do not pile up tabs.
        removeAllViews();
        int padding = DensityUtils.dp2px(getContext(), 10);
        for (int i = 0; i < titles.length; i++) {
            // Copied into finals for the click listener, which reports the index and title it was
            // built with.
            final int position = i;
            final String title = titles[i];
            TextView tab = new TextView(getContext());
            tab.setText(title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(0, padding, 0, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                    if (listener != null) {
                        listener.onItemClick(v, position, title);
                    }
                }
            });
            // Width 0 with weight 1 shares the row equally, e.g. four tabs on 400 px get 100 px
            // each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // With an empty array the index becomes 0 with no children, and dispatchDraw then skips
        // the underline.
        select(0);
    }

    public void setNavTabClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private void select(int position) {
        selectedIndex = position;
        for (int i = 0; i < getChildCount(); i++) {
            // Every child is a TextView added by setTabs.
            TextView tab = (TextView) getChildAt(i);
            tab.setTextColor(i == position ? selectedColor : textColor);
            tab.setSelected(i == position);
        }
        // Redraws so that the underline moves to the new tab.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (selectedIndex < getChildCount()) {
            // Underline of a third of the selected tab's width, centred under it.
            View tab = getChildAt(selectedIndex);
            // E.g. a 120 px tab gets a 40 px line that starts 40 px into the tab.
            float lineWidth = tab.getWidth() / 3f;
            float left = tab.getLeft() + (tab.getWidth() - lineWidth) / 2f;
            // The line sits on the bottom edge of the whole view, 2 dp tall.
            float lineHeight = DensityUtils.dp2px(getContext(), 2);
            canvas.drawRect(left, getHeight() - lineHeight, left + lineWidth, getHeight(), indicatorPaint);
        }
    }
}
