/*
 * Shows a PageLoader's pages and turns them on taps and horizontal drags. turnPage and finishDrag
 * ask the loader for the target position and make it current through turnTo, then the slide
 * animation shows the old and new page. During a turn frontPosition and backPosition hold the two
 * positions drawn, offset holds the front page's shift, and the Scroller moves offset until
 * computeScroll clears them. stopTurn ends any animation and is called before a new touch, a size
 * change, a new turn or a chapter jump.
 */
package com.dh.hhreader.view.page;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.dh.hhreader.bean.CollBookBean;

/**
 * The reading surface. It draws the loader's current page and turns pages: a tap on the left or
 * right third, a horizontal swipe, or a call from the loader. A tap in the middle third is passed
 * to TouchListener.onCenterClick.
 */
public class PageView extends View {
    /**
     * Length of every slide animation, in milliseconds, passed to the Scroller.
     */
    private static final int TURN_DURATION = 300;

    private PageLoader pageLoader;
    private TouchListener touchListener;
    private PageMode pageMode = PageMode.SLIDE;

    private final Scroller scroller;
    /**
     * How far the finger must move from the touch-down point before the touch counts as a drag
     * rather than a tap.
     */
    private final int touchSlop;

    private float downX;
    private float lastX;
    /**
     * Set on touch-down from the listener's answer; when true the moves and the release of that
     * touch are not handled.
     */
    private boolean ignoreGesture;
    private boolean dragging;
    /**
     * Records which way the finger last moved during a drag; when released, true slides the page
     * back instead of turning it.
     */
    private boolean cancelTurn;

    /** While a turn is shown: the page sliding with the finger, and the page beside it. */
    private int[] frontPosition;
    private int[] backPosition;
    private boolean toNext;
    /** The front page's horizontal offset. */
    private float offset;

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public PageLoader createPageLoader(CollBookBean collBook) {
        pageLoader = new PageLoader(this, collBook);
        // When the view is already laid out the size is passed now; otherwise onSizeChanged does
        // it later.
        if (getWidth() > 0 && getHeight() > 0) {
            pageLoader.setViewSize(getWidth(), getHeight());
        }
        return pageLoader;
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    void setPageMode(PageMode pageMode) {
        this.pageMode = pageMode;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        stopTurn();
        if (pageLoader != null) {
            pageLoader.setViewSize(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pageLoader == null) {
            return;
        }
        // With no turn running, or in a mode other than SLIDE, only the current page is drawn.
        if (frontPosition == null || pageMode != PageMode.SLIDE) {
            pageLoader.drawCurrent(canvas);
            return;
        }
        canvas.save();
        canvas.translate(offset, 0);
        pageLoader.drawPage(canvas, frontPosition);
        canvas.restore();
        canvas.save();
        // The back page sits one width to the right when turning forward, one to the left when
        // turning back. Example: width 1080 and offset -400 put the front at -400 and the back at
        // 680.
        canvas.translate(toNext ? offset + getWidth() : offset - getWidth(), 0);
        pageLoader.drawPage(canvas, backPosition);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pageLoader == null) {
            return true;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch ends any running slide at once, so the gesture starts from the
                // current page.
                stopTurn();
                downX = x;
                lastX = x;
                dragging = false;
                cancelTurn = false;
                // false from the listener: this touch only closed the menu.
                ignoreGesture = touchListener != null && !touchListener.onTouch();
                break;
            case MotionEvent.ACTION_MOVE:
                if (ignoreGesture) {
                    break;
                }
                // The first move past the slop starts the turn; moving left means the next page.
                if (!dragging && Math.abs(x - downX) > touchSlop) {
                    dragging = true;
                    // At either end of the book startTurn leaves frontPosition null, so later
                    // moves do nothing.
                    startTurn(x < downX);
                }
                if (frontPosition != null) {
                    // Keeps the offset between the two pages. Example: width 1080 turning forward,
                    // a 1500px move left gives -1080 and a 50px move right gives 0.
                    offset = toNext ? Math.max(-getWidth(), Math.min(0, x - downX))
                            : Math.min(getWidth(), Math.max(0, x - downX));
                    if (x != lastX) {
                        // A finger last moving against the turn takes it back.
                        cancelTurn = toNext == (x > lastX);
                    }
                    invalidate();
                }
                lastX = x;
                break;
            case MotionEvent.ACTION_UP:
                if (ignoreGesture) {
                    break;
                }
                if (!dragging) {
                    // Example: width 900, a tap at x below 300 goes back, above 600 goes forward,
                    // anything between opens the menu.
                    if (x < getWidth() / 3f) {
                        turnPage(false);
                    } else if (x > getWidth() * 2 / 3f) {
                        turnPage(true);
                    } else if (touchListener != null) {
                        touchListener.onCenterClick();
                    }
                } else if (frontPosition != null) {
                    // A drag that started no turn, at the end of the book, ends without animation.
                    finishDrag(cancelTurn);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (!ignoreGesture && frontPosition != null) {
                    // An interrupted drag always slides the page back without turning.
                    finishDrag(true);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Turns one page at once and slides it in; false at the first or last page of the book.
     */
    boolean turnPage(boolean next) {
        stopTurn();
        int[] target = pageLoader.getTurnTarget(next);
        if (target == null) {
            return false;
        }
        if (touchListener != null) {
            if (next) {
                touchListener.onNextPage();
            } else {
                touchListener.onPrevPage();
            }
        }
        int[] from = pageLoader.getPosition();
        // The position becomes current before the slide, which only shows the old page moving out.
        pageLoader.turnTo(target);
        // Without a width there is nothing to animate; the turn has already happened.
        if (getWidth() > 0) {
            // The old page slides out, the new one (now current) slides in.
            frontPosition = from;
            backPosition = target;
            toNext = next;
            offset = 0;
            // The Scroller runs from 0 to one full width left or right, and computeScroll copies
            // it into offset.
            scroller.startScroll(0, 0, next ? -getWidth() : getWidth(), 0, TURN_DURATION);
            invalidate();
        }
        return true;
    }

    /**
     * Ends a running turn animation at once; the position has already been made current.
     */
    void stopTurn() {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        frontPosition = null;
        backPosition = null;
        invalidate();
    }

    private void startTurn(boolean next) {
        int[] target = pageLoader.getTurnTarget(next);
        if (target == null) {
            return;
        }
        frontPosition = pageLoader.getPosition();
        backPosition = target;
        toNext = next;
        offset = 0;
        if (touchListener != null) {
            if (next) {
                touchListener.onNextPage();
            } else {
                touchListener.onPrevPage();
            }
        }
    }

    /**
     * Completes the dragged turn (the target becomes current and slides in fully) or slides the
     * page back.
     */
    private void finishDrag(boolean cancel) {
        // The slide starts from the page's current shift so the page continues from where the
        // finger left it.
        int start = (int) offset;
        int end;
        if (cancel) {
            end = 0;
            if (touchListener != null) {
                touchListener.onCancel();
            }
        } else {
            end = toNext ? -getWidth() : getWidth();
            // The loader moves only when the turn completes; a cancelled drag leaves the position
            // unchanged.
            pageLoader.turnTo(backPosition);
        }
        scroller.startScroll(start, 0, end - start, 0, TURN_DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Runs only while a turn is shown, and keeps requesting frames until the Scroller
        // finishes.
        if (frontPosition != null && scroller.computeScrollOffset()) {
            offset = scroller.getCurrX();
            // Clearing the pair makes onDraw fall back to drawing the current page.
            if (scroller.isFinished()) {
                frontPosition = null;
                backPosition = null;
            }
            postInvalidateOnAnimation();
        }
    }

    public interface TouchListener {
        /**
         * Called when a touch starts; false makes the view ignore the rest of that touch.
         */
        boolean onTouch();

        void onCenterClick();

        void onPrevPage();

        void onNextPage();

        void onCancel();
    }
}
