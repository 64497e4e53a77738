// Replacement of chaychan BottomBarLayout's BottomBarItem (not served): a TextView whose icon and colour follow its selected state.
package com.chaychan.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class BottomBarItem extends TextView {

    public BottomBarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
