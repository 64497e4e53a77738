/*
 * Keeps at most one dialog in static fields, together with the context that created it.
 * showLoadingMessage first dismisses any current dialog, then builds a horizontal spinner-and-text
 * layout in code and shows it. dismissLoading clears the static state before dismissing, so the
 * fields never outlive the dialog.
 */
package com.dh.commonlibrary.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The app's one modal loading dialog. Showing a new one closes the previous one; dismissing when
 * nothing is shown does nothing.
 */
public final class LoadingUtils {

    private static Dialog dialog;
    private static Context dialogContext;

    private LoadingUtils() {
    }

    public static void showLoading(Context context) {
        // Uses the default text and lets the back key cancel the dialog.
        showLoadingMessage(context, "加载中...", true);
    }

    public static void showLoadingMessage(Context context, String message, boolean cancelable) {
        dismissLoading();
        // A finishing activity cannot host a new window. The old dialog is already dismissed here,
        // so nothing is shown.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // 16 dp in pixels, for example 32 px at density 2, used for the outer padding and for the
        // gap before the text.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setPadding(padding, 0, 0, 0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        layout.addView(messageView, params);

        dialogContext = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        // Touches outside never close the dialog, even when back is allowed to.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void dismissLoading() {
        if (dialog == null) {
            return;
        }
        // The fields are cleared before dismissing, so a later call sees no dialog and the statics
        // no longer reference the activity.
        Dialog shown = dialog;
        Context owner = dialogContext;
        dialog = null;
        dialogContext = null;
        // the owning activity's window may already be gone
        if (shown.isShowing() && !(owner instanceof Activity && ((Activity) owner).isDestroyed())) {
            shown.dismiss();
        }
    }
}
