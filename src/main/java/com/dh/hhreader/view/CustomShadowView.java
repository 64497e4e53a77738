/*
 * Draws a fixed 200 by 200 pixel black rounded rectangle with a gray shadow offset 15 pixels right
 * and down. The constructor switches to a software layer because hardware-accelerated canvases may
 * not draw shadow layers on shapes.
 */
package com.dh.hhreader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CustomShadowView extends View {
    private Paint shadowPaint;

    public CustomShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadowPaint = new Paint();
        shadowPaint.setColor(Color.BLACK);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        shadowPaint.setShadowLayer(10, 15, 15, Color.GRAY);
        // The rectangle ignores the view's bounds, so a view smaller than 200 pixels clips it.
        RectF rectF = new RectF(0,0,200,200);
        canvas.drawRoundRect(rectF,75,75,shadowPaint);
    }
}
