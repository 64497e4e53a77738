/*
 * Builds a full-width popup holding the gender choice layout, with the common popup animation. The
 * popup takes focus and closes on a tap outside it. All setup runs in the constructor, and the two
 * option texts are looked up in the inflated view rather than the window.
 */
package com.dh.hhreader.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import xyz.tongxiao.txxs.R;

public class GenderWindow extends PopupWindow {

    private Context context;
    private TextView manText;
    private TextView ladyText;

    public GenderWindow(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        View popView = LayoutInflater.from(context).inflate(R.layout.layout_gender, null);
        popView.setPadding(0,0,0,15);
        // A background drawable is set so that the outside-touch and focus settings below take
        // effect.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.popupwindow_common);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setContentView(popView);
        update();

        manText = popView.findViewById(R.id.tv_gender_man);
        ladyText = popView.findViewById(R.id.tv_gender_lady);
    }
}
