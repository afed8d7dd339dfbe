// Stand-in for the design library's BottomSheetBehavior (served only as an AAR): keeps the sheet's state
// and whether it may hide; it draws no sliding.
package android.support.design.widget;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

public class BottomSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;

    private int state = STATE_COLLAPSED;
    private boolean hideable;

    public static class SavedState extends View.BaseSavedState {
        final int state;

        public SavedState(Parcelable superState, int state) {
            super(superState);
            this.state = state;
        }
    }

    public BottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHideable(boolean hideable) {
        this.hideable = hideable;
    }

    public int getState() {
        return state;
    }

    @Override
    public Parcelable onSaveInstanceState(CoordinatorLayout parent, V child) {
        return new SavedState(super.onSaveInstanceState(parent, child), state);
    }

    @Override
    public void onRestoreInstanceState(CoordinatorLayout parent, V child, Parcelable saved) {
        state = ((SavedState) saved).state;
    }
}
