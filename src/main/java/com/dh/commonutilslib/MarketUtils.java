package com.dh.commonutilslib;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class MarketUtils {

    private MarketUtils() {
    }

    /** Opens the app store's page of the package. */
    public static void openAppMarket(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // Needed when the context is not an activity, such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
