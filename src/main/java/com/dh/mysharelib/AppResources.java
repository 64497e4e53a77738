package com.dh.mysharelib;

import xyz.tongxiao.txxs.R;

/**
 * The resources of the share library, which are packaged with the app's own.
 */
public final class AppResources {

    public static final class style {
        public static final int sharedialogStyle1 = R.style.sharedialogStyle1;
        public static final int PopupMenuAnimation3 = R.style.PopupMenuAnimation3;
    }

    public static final class layout {
        public static final int layout_share_window = R.layout.layout_share_window;
        public static final int item_share = R.layout.item_share;
    }

    public static final class id {
        public static final int recyclerView_share = R.id.recyclerView_share;
        public static final int tv_share_cancel = R.id.tv_share_cancel;
        public static final int tv_share_name = R.id.tv_share_name;
        public static final int iv_share_icon = R.id.iv_share_icon;
    }

    public static final class string {
        public static final int wx = R.string.wx;
        public static final int wx_friends = R.string.wx_friends;
        public static final int qq = R.string.qq;
        public static final int qzone = R.string.qzone;
    }

    public static final class drawable {
        public static final int icon_weixin = R.drawable.icon_weixin;
        public static final int icon_wx_circle = R.drawable.icon_wx_circle;
        public static final int icon_qq = R.drawable.icon_qq;
        public static final int icon_qzone = R.drawable.icon_qzone;
    }
}
