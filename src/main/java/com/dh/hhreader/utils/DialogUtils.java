/*
 * Builds and immediately shows MaterialDialog confirmation popups that share one colour scheme:
 * title and body in c_323232, the negative button in c_646464 and the positive button in c_1ab7c9.
 * Each method calls show() before returning, so the caller gets a dialog that is already on screen
 * and can keep it to dismiss later. The methods differ in which button callbacks the caller
 * supplies and in whether a second button appears.
 */
package com.dh.hhreader.utils;

import android.content.Context;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import xyz.tongxiao.txxs.R;

/**
 * 提示信息弹窗工具类
 * 目的：自定义样式
 */
public class DialogUtils {

    /**
     * Material Dialog 样式封装
     * @param title 提示标题
     * @param message 提示信息
     * @param negativeText 取消按钮内容
     * @param positiveText 确定按钮内容
     * @param callback 点击事件
     */
    public static MaterialDialog showCustomDialog(Context context, String title, String message, String negativeText, String positiveText,  MaterialDialog.SingleButtonCallback callback) {
        // The negative button gets a local listener that only dismisses, so the caller's callback
        // runs only from the positive button.
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title(title)
                .titleColor(context.getResources().getColor(R.color.c_323232))
                .content(message)
                .contentColor(context.getResources().getColor(R.color.c_323232))
                .negativeText(negativeText)
                .negativeColor(context.getResources().getColor(R.color.c_646464))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Cancelling just closes the dialog, and nothing reports the cancel back
                        // to the caller.
                        dialog.dismiss();
                    }
                })
                .positiveText(positiveText)
                .positiveColor(context.getResources().getColor(R.color.c_1ab7c9))
                .onPositive(callback)
                .build();
        // show() runs before the return, so the caller receives a dialog that is already visible.
        dialog.show();
        return dialog;
    }

    // 提示信息样式封装（包含：提示、取消 和 确认按钮）
    public static MaterialDialog showMessageDialog(Context context, String message, MaterialDialog.SingleButtonCallback callback){
        // Same layout and colours as showCustomDialog, but with fixed Chinese labels: the title
        // 提示, a cancel button 取消 and a confirm button 确认. Only the message and the confirm action
        // vary.
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title("提示")
                .titleColor(context.getResources().getColor(R.color.c_323232))
                .content(message)
                .contentColor(context.getResources().getColor(R.color.c_323232))
                .negativeText("取消")
                .negativeColor(context.getResources().getColor(R.color.c_646464))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .positiveText("确认")
                .positiveColor(context.getResources().getColor(R.color.c_1ab7c9))
                .onPositive(callback)
                .build();
        dialog.show();
        return dialog;
    }

    /**
     * Unlike the two methods above, the negative button runs the caller's negativeCallback instead
     * of a built-in dismiss, so the caller decides what cancelling does. Otherwise the look
     * matches showCustomDialog.
     */
    public static MaterialDialog showDoubleCallbackDialog(Context context, String title, String message, String negativeText, String positiveText,  MaterialDialog.SingleButtonCallback negativeCallback, MaterialDialog.SingleButtonCallback positiveCallback) {
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title(title)
                .titleColor(context.getResources().getColor(R.color.c_323232))
                .content(message)
                .contentColor(context.getResources().getColor(R.color.c_323232))
                .negativeText(negativeText)
                .negativeColor(context.getResources().getColor(R.color.c_646464))
                .onNegative(negativeCallback)
                .positiveText(positiveText)
                .positiveColor(context.getResources().getColor(R.color.c_1ab7c9))
                .onPositive(positiveCallback)
                .build();
        dialog.show();
        return dialog;
    }

    /****
     *
     * 可选样式
     * @param context 上下文
     * @param title  标题
     * @param message 内容
     * @param negativeText 取消按钮文字，当 singleButton为true,忽略改参数
     * @param positiveText 确定按钮文字
     * @param singleButton 是否只显示单个按钮
     * @param negativeCallback 取消按钮回调，当 singleButton 为true,忽略改参数
     * @param positiveCallback 确认按钮回调
     * @return 返回 MaterialDialog
     */
    public static MaterialDialog showOptionalDialog(Context context, String title, String message, String negativeText, String positiveText, boolean singleButton,
                                                    MaterialDialog.SingleButtonCallback negativeCallback, MaterialDialog.SingleButtonCallback positiveCallback) {
        // The builder is kept in a variable rather than chained straight to build(), because
        // whether a negative button is added depends on singleButton.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .title(title)
                .titleColor(context.getResources().getColor(R.color.c_323232))
                .content(message)
                .contentColor(context.getResources().getColor(R.color.c_323232));
        if(singleButton){
            // With a single button, the back key or a touch outside the dialog cannot close it, so
            // the user has to press the positive button.
            builder.cancelable(false);
            // autoDismiss(false) also keeps the dialog open after the positive press, so
            // positiveCallback must call dismiss() itself or the dialog stays up.
            builder.autoDismiss(false);
        }else{
            // Negative text is set only in this branch. With singleButton true, no negative text
            // is given, so no negative button appears and negativeText and negativeCallback go
            // unused.
            builder.negativeText(negativeText);
            builder.negativeColor(context.getResources().getColor(R.color.c_646464));
            builder.onNegative(negativeCallback);
        }
        // The positive button is added after the branch, so both layouts share its text, colour
        // and callback.
        builder.positiveText(positiveText)
                .positiveColor(context.getResources().getColor(R.color.c_1ab7c9))
                .onPositive(positiveCallback);
        // build() comes only after every option is set, because options given to the builder later
        // would not reach this dialog.
        MaterialDialog dialog = builder.build();
        dialog.show();
        return dialog;
    }

}
