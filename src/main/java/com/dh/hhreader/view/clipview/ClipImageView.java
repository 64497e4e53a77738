/*
 * Positions the image entirely through one Matrix. resetMatrix fits the image to cover the square
 * clipRect, centred, whenever the bitmap or the view size changes. Pinch scaling and drags then
 * post further transforms, and after each one applyMatrix shifts the image back so it still covers
 * clipRect. onDraw paints the mask over the image around clipRect, and clip() replays the same
 * matrix onto an offscreen canvas moved to the frame's corner.
 */
package com.dh.hhreader.view.clipview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.dh.commonutilslib.DensityUtils;

/**
 * Image under a fixed square clip frame centred in the view, with the area outside the frame
 * dimmed. The image is dragged with one finger and zoomed by pinching; it always covers the frame.
 * clip() returns the part inside the frame as a new bitmap.
 */
public class ClipImageView extends AppCompatImageView {

    private static final int MASK_COLOR = 0x99000000;
    /**
     * Zoom ceiling as a multiple of minScale, not of the image's own size.
     */
    private static final float MAX_ZOOM = 4f;

    /**
     * Edited in place by every gesture and handed to setImageMatrix after each change.
     */
    private final Matrix matrix = new Matrix();
    private final RectF clipRect = new RectF();
    private final RectF imageRect = new RectF();
    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Gets every touch event before the drag code, so a pinch and a drag can run in the same
     * gesture.
     */
    private final ScaleGestureDetector scaleDetector;
    /**
     * Gap between the frame and the shorter side of the view.
     */
    private final int frameMargin;

    /**
     * Smallest scale at which the image still covers the frame.
     */
    private float minScale;
    /**
     * Previous pointer centroid, in view pixels.
     */
    private float lastX;
    private float lastY;
    /**
     * Pointer count of the previous event; 0 means no gesture is in progress.
     */
    private int lastPointerCount;

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type makes the image draw through the matrix given to setImageMatrix.
        setScaleType(ScaleType.MATRIX);
        frameMargin = DensityUtils.dp2px(context, 20);
        maskPaint.setColor(MASK_COLOR);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(DensityUtils.dp2px(context, 1));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // Keeps the scale between minScale and MAX_ZOOM times it.
                factor = Math.max(minScale / scale, Math.min(minScale * MAX_ZOOM / scale, factor));
                // Scaling about the pinch focus keeps the point under the fingers in place.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recomputes the frame for the new size, which also discards the user's zoom and pan.
        resetMatrix();
    }

    /**
     * Places the frame and fits the image to cover it, centred. Waits for the view to be sized.
     */
    private void resetMatrix() {
        Drawable drawable = getDrawable();
        // Width and height are 0 before the first layout; onSizeChanged calls back once they are
        // known.
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // E.g. a 1080 x 1920 view with a 60 px margin gives a 960 px square at left 60, top 480.
        float side = Math.min(getWidth(), getHeight()) - 2 * frameMargin;
        float left = (getWidth() - side) / 2f;
        float top = (getHeight() - side) / 2f;
        clipRect.set(left, top, left + side, top + side);

        int imageWidth = drawable.getIntrinsicWidth();
        int imageHeight = drawable.getIntrinsicHeight();
        // The larger ratio makes both sides cover the frame, e.g. a 2000 x 1000 image on 960 gives
        // max(0.48, 0.96) = 0.96, which makes it 1920 x 960.
        minScale = Math.max(side / imageWidth, side / imageHeight);
        matrix.reset();
        matrix.postScale(minScale, minScale);
        // Centres the scaled image on the frame; in that example its left edge lands at 540 - 960
        // = -420.
        matrix.postTranslate(clipRect.centerX() - imageWidth * minScale / 2f,
                clipRect.centerY() - imageHeight * minScale / 2f);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no image, touches are left unconsumed.
        if (getDrawable() == null) {
            return false;
        }
        scaleDetector.onTouchEvent(event);

        // Drags follow the centre of all pointers; a change of pointer count restarts the drag.
        float x = 0;
        float y = 0;
        int pointerCount = event.getPointerCount();
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= pointerCount;
        y /= pointerCount;
        // Rebasing on a change of count avoids a jump when a finger lands or lifts and the
        // centroid moves.
        if (pointerCount != lastPointerCount) {
            lastX = x;
            lastY = y;
            lastPointerCount = pointerCount;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Moves by the centroid's travel; applyMatrix then pulls the image back if it
                // leaves the frame uncovered.
                matrix.postTranslate(x - lastX, y - lastY);
                applyMatrix();
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Forces a rebase on the first event of the next gesture.
                lastPointerCount = 0;
                break;
        }
        return true;
    }

    /**
     * Moves the image back so that it covers the frame, then shows it.
     */
    private void applyMatrix() {
        imageRect.set(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        // Intrinsic bounds mapped through the matrix give the image's current rectangle on screen.
        matrix.mapRect(imageRect);
        float dx = 0;
        float dy = 0;
        // Each axis is corrected on one side only, which works because the scale never drops below
        // minScale, so the image is never smaller than the frame. E.g. image left 80, frame left
        // 60: dx = -20.
        if (imageRect.left > clipRect.left) {
            dx = clipRect.left - imageRect.left;
        } else if (imageRect.right < clipRect.right) {
            dx = clipRect.right - imageRect.right;
        }
        if (imageRect.top > clipRect.top) {
            dy = clipRect.top - imageRect.top;
        } else if (imageRect.bottom < clipRect.bottom) {
            dy = clipRect.bottom - imageRect.bottom;
        }
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    private float getScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        // Only uniform scales and translations are posted, so the x scale is the whole zoom.
        return values[Matrix.MSCALE_X];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Empty until resetMatrix has run, so nothing is masked before an image has been fitted.
        if (clipRect.isEmpty()) {
            return;
        }
        // Dims the four sides around the frame, then outlines it.
        canvas.drawRect(0, 0, getWidth(), clipRect.top, maskPaint);
        canvas.drawRect(0, clipRect.bottom, getWidth(), getHeight(), maskPaint);
        canvas.drawRect(0, clipRect.top, clipRect.left, clipRect.bottom, maskPaint);
        canvas.drawRect(clipRect.right, clipRect.top, getWidth(), clipRect.bottom, maskPaint);
        canvas.drawRect(clipRect, framePaint);
    }

    /**
     * The image inside the frame, at the size the frame has on screen.
     */
    public Bitmap clip() {
        // The output matches the frame's size on screen, not the source image's resolution.
        Bitmap output = Bitmap.createBitmap(Math.round(clipRect.width()), Math.round(clipRect.height()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // Moves the frame's top-left corner to the bitmap origin; concat then applies the same
        // matrix used on screen.
        canvas.translate(-clipRect.left, -clipRect.top);
        canvas.concat(matrix);
        getDrawable().draw(canvas);
        return output;
    }
}
