/*
 * A text view that switches between three lines and unlimited lines on each click; the whole state
 * is one boolean.
 */
package com.dh.hhreader.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * Text shown collapsed to COLLAPSED_LINES lines with an ellipsis; a tap expands it to full length
 * and the next tap collapses it again.
 */
public class CollapsedTextView extends AppCompatTextView {

    private static final int COLLAPSED_LINES = 3;

    private boolean expanded;

    public CollapsedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Initial state is collapsed, which matches expanded starting as false.
        setMaxLines(COLLAPSED_LINES);
        setEllipsize(TextUtils.TruncateAt.END);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                // Integer.MAX_VALUE lifts the line limit in practice; the END ellipsis stays set
                // but has no visible effect once all lines fit.
                setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
            }
        });
    }
}
