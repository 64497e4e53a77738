/*
 * Builds a horizontal title row in code: a narrow colored bar, inset top and bottom and stretched
 * to the row height, followed by a text label. Callers change only the label, through setTitle.
 * All sizes are converted with DensityUtils.dp2px, except the text size.
 */
package com.dh.hhreader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dh.commonutilslib.DensityUtils;

import xyz.tongxiao.txxs.R;

public class CommonTitleView extends LinearLayout {

    private TextView titleText;

    public CommonTitleView(Context context) {
        this(context, null);
    }

    public CommonTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Must run from the constructor before any setTitle call, because titleText is created here.
     * The bar is added first so it sits to the left of the label.
     */
    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        View line = new View(context);
        LayoutParams params = new LayoutParams(DensityUtils.dp2px(context, 2.0F), LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.setMargins(0, DensityUtils.dp2px(context, 3.0F), 0, DensityUtils.dp2px(context, 3.0F));
        line.setLayoutParams(params);
        line.setBackgroundColor(context.getResources().getColor(R.color.c_1ab7c9));
        addView(line);
        titleText = new TextView(context);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER_VERTICAL;
        titleParams.setMargins(DensityUtils.dp2px(context, 5.0F), 0, 0, 0);
        titleText.setLayoutParams(titleParams);
        // The single-argument setTextSize uses scaled pixels, so the label follows the user's
        // font-size setting.
        titleText.setTextSize(15);
        titleText.setTextColor(getResources().getColor(R.color.c_323232));
        addView(titleText);
    }
    public void setTitle(String text){
        titleText.setText(text);
    }
}
