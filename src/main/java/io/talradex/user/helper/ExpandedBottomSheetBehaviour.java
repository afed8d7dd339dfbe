/*
 * Keeps a bottom sheet permanently expanded. setHideable ignores its argument and always passes
 * false. Every layout pass first restores a saved state set to expanded. Touch interception always
 * returns false.
 */
package io.talradex.user.helper;

import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Class to not allow hiding the bottomsheet or intercept any touch event
 */
public class ExpandedBottomSheetBehaviour<V extends View> extends BottomSheetBehavior<V> {

    public ExpandedBottomSheetBehaviour(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setHideable(boolean hideable) {
        // The argument is ignored, so the sheet can never be hidden.
        super.setHideable(false);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        // Wraps the current saved state with STATE_EXPANDED and restores it before super lays the
        // child out, so every layout places the sheet expanded.
        BottomSheetBehavior.SavedState dummySavedState = new BottomSheetBehavior.SavedState(super.onSaveInstanceState(parent, child), STATE_EXPANDED);
        super.onRestoreInstanceState(parent, child, dummySavedState);
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        switch (MotionEventCompat.getActionMasked(event)) {
        }
        // Always false, whatever the action, so the behaviour never takes a touch stream away from
        // the sheet's children.
        return false;
    }
}
