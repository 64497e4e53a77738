/*
 * Starts Glide loads into image views or bitmap targets. The round and avatar variants decode to a
 * Bitmap and override the target's setResource to wrap it in a RoundedBitmapDrawable. Only the
 * loaded image is shaped; placeholders are shown as given.
 */
package com.dh.commonutilslib;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Image loading through Glide.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static void load(Context context, String url, ImageView imageView) {
        // Glide.with ties the request to the context's lifecycle, so with an activity context the
        // load is cancelled when that activity is destroyed.
        Glide.with(context).load(url).into(imageView);
    }

    /** The placeholder shows while loading and when the load fails. */
    public static void load(Context context, String url, ImageView imageView, int placeholderRes) {
        Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes).into(imageView);
    }

    /** Delivers the image to the target as a Bitmap. */
    public static void load(Context context, String url, SimpleTarget<Bitmap> target) {
        // asBitmap makes the target receive a Bitmap even for animated sources.
        Glide.with(context).load(url).asBitmap().into(target);
    }

    public static void loadRoundImage(Context context, String url, ImageView imageView, final int radiusPx,
                                      int placeholderRes) {
        Glide.with(context).load(url).asBitmap().placeholder(placeholderRes).error(placeholderRes)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // view is the ImageView passed to the target's constructor.
                        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(view.getResources(), resource);
                        // radiusPx is in pixels, so convert dp first, for example with
                        // DensityUtils.dp2px.
                        drawable.setCornerRadius(radiusPx);
                        view.setImageDrawable(drawable);
                    }
                });
    }

    /** A circular avatar; defaultRes shows while loading and when there is none. */
    public static void loadAvatar(Context context, String url, ImageView imageView, int defaultRes) {
        // centerCrop scales and crops the bitmap to the view's size before it is made circular.
        Glide.with(context).load(url).asBitmap().centerCrop().placeholder(defaultRes).error(defaultRes)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(view.getResources(), resource);
                        // setCircular uses half of the bitmap's smaller side as the corner radius.
                        drawable.setCircular(true);
                        view.setImageDrawable(drawable);
                    }
                });
    }
}
