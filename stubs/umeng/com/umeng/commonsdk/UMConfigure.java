// Stand-in for the Umeng SDK's UMConfigure: analytics are not sent, so init does nothing.
package com.umeng.commonsdk;

import android.content.Context;

/**
 * Lets init calls compile without starting Umeng's SDK as the real init does.
 */
public final class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private UMConfigure() {
    }

    public static void init(Context context, int deviceType, String pushSecret) {
    }
}
