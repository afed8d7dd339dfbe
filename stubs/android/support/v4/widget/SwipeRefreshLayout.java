// Stand-in for the support library's SwipeRefreshLayout (served only as an AAR): a frame around the list
// that hands a refresh to its listener; no pull gesture is drawn.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {
    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener listener;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** What the pull gesture does: tells the listener. */
    public void pull() {
        if (listener != null) listener.onRefresh();
    }

    public void setRefreshing(boolean refreshing) {
    }
}
