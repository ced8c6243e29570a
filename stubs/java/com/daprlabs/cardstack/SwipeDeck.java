// Stand-in for the card-stack library's SwipeDeck: shows one card, the adapter's view at the
// selected position (no swipe gestures or animation). A touch on the deck reports cardActionDown
// and cardActionUp to the event callback before the card handles it.
package com.daprlabs.cardstack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.FrameLayout;

public class SwipeDeck extends FrameLayout {

    public interface SwipeEventCallback {
        void cardSwipedLeft(int position);

        void cardSwipedRight(int position);

        void cardsDepleted();

        void cardActionDown();

        void cardActionUp();
    }

    private Adapter adapter;
    private SwipeEventCallback eventCallback;

    public SwipeDeck(Context context) {
        super(context);
    }

    public SwipeDeck(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        setSelection(0);
    }

    /** Shows the card at position; a position outside the adapter shows no card. */
    public void setSelection(int position) {
        removeAllViews();
        if (adapter != null && position >= 0 && position < adapter.getCount()) {
            addView(adapter.getView(position, null, this));
        }
    }

    public void setEventCallback(SwipeEventCallback eventCallback) {
        this.eventCallback = eventCallback;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (eventCallback != null) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                eventCallback.cardActionDown();
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                eventCallback.cardActionUp();
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
