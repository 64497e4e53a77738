// Replacement of SimpleCropView's CropImageView (not served): a square crop frame over the fitted image.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a bitmap fitted by FIT_CENTER under a dimmed overlay with a square crop frame that a touch
 * can drag inside the image or resize from any corner, and getCroppedBitmap maps that frame back
 * to source pixels. ensureFrame lazily works out the fitted image rectangle and the largest
 * centred square, and it runs again after each new bitmap or size change, which puts the frame
 * back to that first square. Unlike SimpleCropView's CropImageView, which offers several crop
 * modes, this one only ever keeps the frame square.
 */
public class CropImageView extends ImageView {

    private static final int NONE = 0, MOVE = 1, CORNER = 2;

    private final float density;
    private final Paint overlayPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF imageRect = new RectF();
    private final RectF frame = new RectF();
    private Bitmap bitmap;
    private float handleSize;
    private boolean frameReady;
    private int touchMode = NONE;
    // The frame corner that stays put while another corner is dragged.
    private float fixedX, fixedY;
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        handleSize = 14 * density;
        setScaleType(ScaleType.FIT_CENTER);
        overlayPaint.setColor(0xBB000000);
        framePaint.setColor(0xFFFFFFFF);
        framePaint.setStrokeWidth(density);
    }

    public void setHandleSizeInDp(int handleSizeInDp) {
        handleSize = handleSizeInDp * density;
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        frameReady = false;
        super.setImageBitmap(bm);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        frameReady = false;
    }

    /**
     * Returns the part of the source bitmap under the frame, in source pixels, or null without an
     * image.
     */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null) {
            return null;
        }
        ensureFrame();
        float scale = bitmap.getWidth() / imageRect.width();
        int x = Math.max(0, Math.round((frame.left - imageRect.left) * scale));
        int y = Math.max(0, Math.round((frame.top - imageRect.top) * scale));
        int w = Math.min(bitmap.getWidth() - x, Math.round(frame.width() * scale));
        int h = Math.min(bitmap.getHeight() - y, Math.round(frame.height() * scale));
        return Bitmap.createBitmap(bitmap, x, y, Math.max(1, w), Math.max(1, h));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        ensureFrame();
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, frame.top, overlayPaint);
        canvas.drawRect(imageRect.left, frame.bottom, imageRect.right, imageRect.bottom, overlayPaint);
        canvas.drawRect(imageRect.left, frame.top, frame.left, frame.bottom, overlayPaint);
        canvas.drawRect(frame.right, frame.top, imageRect.right, frame.bottom, overlayPaint);
        framePaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(frame, framePaint);
        framePaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(frame.left, frame.top, handleSize, framePaint);
        canvas.drawCircle(frame.right, frame.top, handleSize, framePaint);
        canvas.drawCircle(frame.left, frame.bottom, handleSize, framePaint);
        canvas.drawCircle(frame.right, frame.bottom, handleSize, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        ensureFrame();
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchMode = NONE;
                float reach = handleSize * 2;
                float[][] corners = {{frame.left, frame.top}, {frame.right, frame.top},
                        {frame.left, frame.bottom}, {frame.right, frame.bottom}};
                for (int i = 0; i < 4; i++) {
                    if (Math.hypot(x - corners[i][0], y - corners[i][1]) <= reach) {
                        touchMode = CORNER;
                        fixedX = corners[3 - i][0];
                        fixedY = corners[3 - i][1];
                        break;
                    }
                }
                if (touchMode == NONE && frame.contains(x, y)) {
                    touchMode = MOVE;
                }
                lastX = x;
                lastY = y;
                return touchMode != NONE;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == MOVE) {
                    float dx = Math.max(imageRect.left - frame.left, Math.min(imageRect.right - frame.right, x - lastX));
                    float dy = Math.max(imageRect.top - frame.top, Math.min(imageRect.bottom - frame.bottom, y - lastY));
                    frame.offset(dx, dy);
                } else if (touchMode == CORNER) {
                    resizeTo(x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchMode = NONE;
                return true;
        }
        return false;
    }

    /**
     * Places the image as fitted by FIT_CENTER (source size before layout) and, once per image and
     * size, the first frame: the largest centred square.
     */
    private void ensureFrame() {
        if (frameReady) {
            return;
        }
        imageRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        if (getWidth() > 0 && getHeight() > 0) {
            getImageMatrix().mapRect(imageRect);
            imageRect.offset(getPaddingLeft(), getPaddingTop());
        }
        float side = Math.min(imageRect.width(), imageRect.height());
        frame.set(imageRect.centerX() - side / 2, imageRect.centerY() - side / 2,
                imageRect.centerX() + side / 2, imageRect.centerY() + side / 2);
        frameReady = true;
    }

    /**
     * Keeps the frame square with the fixed corner in place and the dragged corner towards (x, y),
     * inside the image and no smaller than four handle sizes.
     */
    private void resizeTo(float x, float y) {
        float signX = x >= fixedX ? 1 : -1;
        float signY = y >= fixedY ? 1 : -1;
        float maxSide = Math.min(signX > 0 ? imageRect.right - fixedX : fixedX - imageRect.left,
                signY > 0 ? imageRect.bottom - fixedY : fixedY - imageRect.top);
        float side = Math.max(Math.abs(x - fixedX), Math.abs(y - fixedY));
        side = Math.min(maxSide, Math.max(Math.min(handleSize * 4, maxSide), side));
        float otherX = fixedX + signX * side;
        float otherY = fixedY + signY * side;
        frame.set(Math.min(fixedX, otherX), Math.min(fixedY, otherY), Math.max(fixedX, otherX), Math.max(fixedY, otherY));
    }
}
