// Stand-in for the design library's CoordinatorLayout (served only as an AAR): a frame whose children may
// name a Behavior in app:layout_behavior; each behavior is asked to lay out its child.
package android.support.design.widget;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class CoordinatorLayout extends FrameLayout {
    public abstract static class Behavior<V extends View> {
        public Behavior(Context context, AttributeSet attrs) {
        }

        public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
            return false;
        }

        public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent ev) {
            return false;
        }

        public Parcelable onSaveInstanceState(CoordinatorLayout parent, V child) {
            return View.BaseSavedState.EMPTY_STATE;
        }

        public void onRestoreInstanceState(CoordinatorLayout parent, V child, Parcelable state) {
        }
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {
        Behavior behavior;

        LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if (attrs.getAttributeName(i).equals("layout_behavior")) {
                    try {
                        behavior = (Behavior) Class.forName(attrs.getAttributeValue(i)).getConstructor(Context.class, AttributeSet.class)
                                .newInstance(context, attrs);
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException("layout_behavior " + attrs.getAttributeValue(i), e);
                    }
                }
            }
        }

        public Behavior getBehavior() {
            return behavior;
        }
    }

    public CoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getLayoutParams() instanceof LayoutParams && ((LayoutParams) child.getLayoutParams()).behavior != null)
                ((LayoutParams) child.getLayoutParams()).behavior.onLayoutChild(this, child, getLayoutDirection());
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getLayoutParams() instanceof LayoutParams && ((LayoutParams) child.getLayoutParams()).behavior != null
                    && ((LayoutParams) child.getLayoutParams()).behavior.onInterceptTouchEvent(this, child, ev))
                return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
