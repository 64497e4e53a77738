/*
 * Splits the padded height into equal cells, one per entry of LETTERS. onDraw and onTouchEvent
 * share that split, so the reported letter is the one drawn under the finger. touchedIndex links
 * the two: onTouchEvent sets it and invalidates, and onDraw reads it for the shading and the
 * highlight.
 */
package com.dh.hhreader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import xyz.tongxiao.txxs.R;

/**
 * Vertical A-Z and "#" index bar. Touching or dragging over it reports the letter under the finger
 * each time it changes; the touched letter is highlighted.
 */
public class SlideBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /**
     * Colour painted over the whole view while it is touched.
     */
    private static final int TOUCHED_BACKGROUND = 0x22000000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int textColor;
    private final int touchedColor;

    /**
     * Index of the touched letter, -1 when not touched.
     */
    private int touchedIndex = -1;

    private OnTouchingLetterChangedListener listener;

    public SlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textColor = ContextCompat.getColor(context, R.color.c_646464);
        touchedColor = ContextCompat.getColor(context, R.color.c_global_textcolor);
        paint.setTextAlign(Paint.Align.CENTER);
        // 12 sp converted to pixels, so the letter size follows the user's font scale.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (touchedIndex != -1) {
            // Shades the bar while it is touched.
            canvas.drawColor(TOUCHED_BACKGROUND);
        }
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // E.g. a padded height of 540 px over 27 letters gives 20 px cells.
        float cellHeight = height / (float) LETTERS.length;
        // Horizontal centre of the padded area; with Align.CENTER each letter is centred on it.
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        // Baseline offset that centres the text vertically in its cell.
        float baseline = cellHeight / 2f - (paint.descent() + paint.ascent()) / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == touchedIndex ? touchedColor : textColor);
            paint.setFakeBoldText(i == touchedIndex);
            canvas.drawText(LETTERS[i], x, getPaddingTop() + cellHeight * i + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // E.g. 540 px height, no top padding, y = 105: 105 / 540 * 27 = 5.25, so index 5, "F".
        int index = (int) ((event.getY() - getPaddingTop()) / height * LETTERS.length);
        // A drag above or below the bar clamps to "A" or "#".
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The listener fires only when the letter changes, not on every move event.
                if (index != touchedIndex) {
                    touchedIndex = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clears the highlight; the listener gets no call on release.
                touchedIndex = -1;
                invalidate();
                break;
        }
        // Consumes every event, so the view keeps receiving the move and up events of the gesture.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
