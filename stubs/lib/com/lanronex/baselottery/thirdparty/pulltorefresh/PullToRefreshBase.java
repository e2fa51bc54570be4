/*
 * Unlike the library, this stub draws no header or loading indicator and reacts only to a pull
 * from the start; onPullUpToRefresh is never called here, whereas the library calls it for pulls
 * from the end in its PULL_FROM_END and BOTH modes.
 */
package com.lanronex.baselottery.thirdparty.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Small replacement of the Android-PullToRefresh library, which no registry serves.
 * Holds a refreshable view; pulling it down while it shows its start, and while the mode
 * allows it, calls onPullDownToRefresh once, until onRefreshComplete ends the refresh.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView_;
	private final int touchSlop_;
	private final int pullDistance_;
	private Mode mode_ = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> listener_ = null;
	private boolean refreshing_ = false;
	private boolean dragging_ = false;
	private float startY_ = 0;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop_ = ViewConfiguration.get(context).getScaledTouchSlop();
		pullDistance_ = (int) (48 * context.getResources().getDisplayMetrics().density);
		refreshableView_ = createRefreshableView(context, attrs);
		addView(refreshableView_, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the refreshable view shows its first item at the top. */
	protected abstract boolean isReadyForPullStart();

	public T getRefreshableView() {
		return refreshableView_;
	}

	public void setMode(Mode mode) {
		mode_ = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		listener_ = listener;
	}

	public void onRefreshComplete() {
		refreshing_ = false;
	}

	private boolean canPull() {
		return mode_ == Mode.PULL_FROM_START && !refreshing_ && isReadyForPullStart();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			startY_ = event.getY();
			dragging_ = false;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && canPull() && event.getY() - startY_ > touchSlop_) {
			dragging_ = true;
		}
		return dragging_;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			startY_ = event.getY();
			return canPull();
		}
		if (event.getAction() == MotionEvent.ACTION_UP && canPull() && event.getY() - startY_ > pullDistance_) {
			refreshing_ = true;
			if (listener_ != null) {
				listener_.onPullDownToRefresh(this);
			}
		}
		return true;
	}
}
