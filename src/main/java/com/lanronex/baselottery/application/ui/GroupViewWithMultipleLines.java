package com.lanronex.baselottery.application.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * ViewGroup that places its children in rows, wrapping to a new line
 * when a child does not fit, and centers each row horizontally.
 */
public class GroupViewWithMultipleLines extends ViewGroup {

    private static final String TAG = "GroupViewWithMultipleLines";

    /**
     * Zero, so every margin term below adds nothing.
     */
    private static final int VIEW_MARGIN = 0;

    public GroupViewWithMultipleLines(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GroupViewWithMultipleLines(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupViewWithMultipleLines(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int lengthX = 0;
        int lengthY = 0;
        int rows = 1;
        int height = 0;
        for (int i=0; i<getChildCount(); ++i) {
            View v = getChildAt(i);
            // First pass is unconstrained to learn each child's natural width.
            v.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            int measuredWidth = v.getMeasuredWidth();
            // A child wider than the whole row is re-measured to at most that width and takes a
            // row alone. With width 0 (unspecified) no child is limited.
            if (width != 0 && width < measuredWidth) {
                v.measure(MeasureSpec.makeMeasureSpec(width+VIEW_MARGIN, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(lengthY, MeasureSpec.UNSPECIFIED));
                measuredWidth = width+VIEW_MARGIN;
            }

            // Every row is given the height of the tallest child.
            if (height < v.getMeasuredHeight()) {
                height = v.getMeasuredHeight();
            }
            lengthX += measuredWidth + VIEW_MARGIN;
            // The child that overflows starts the next row.
            if (lengthX > width+ VIEW_MARGIN) {
                lengthX = measuredWidth+ VIEW_MARGIN;
                rows++;
            }
        }

        // Example: tallest child 40 px, three rows gives 120 px.
        setMeasuredDimension(width, height*rows+ VIEW_MARGIN*rows);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int lengthX = 0;
        int lengthY = 0;
        int startChildPosition = 0;
        int pixelsUsedByChildrenPerLine = 0;
        int width = r - l;

        // The layout editor preview places no children.
        if (!isInEditMode()) {
            for (int i=0; i<getChildCount(); ++i) {
                View v = getChildAt(i);
                int measuredWidth = v.getMeasuredWidth();
                int measuredHeight = v.getMeasuredHeight();

                if (lengthX+measuredWidth > width) {
                    // Centres the row just finished. Child i is laid out again right below, so its
                    // position from this call does not last.
                    repositionChildrenInMiddle(startChildPosition, i, pixelsUsedByChildrenPerLine, width, lengthY);
                    lengthX = 0;
                    lengthY += measuredHeight+ VIEW_MARGIN;
                    startChildPosition = i;
                    pixelsUsedByChildrenPerLine = 0;
                }
                v.layout(lengthX, lengthY, lengthX+measuredWidth, lengthY+measuredHeight);
                lengthX += measuredWidth+ VIEW_MARGIN;
                pixelsUsedByChildrenPerLine += measuredWidth;
            }
            // Centres the last row. With no children the end index is -1 and nothing moves.
            repositionChildrenInMiddle(startChildPosition, getChildCount()-1, pixelsUsedByChildrenPerLine, width, lengthY);
        }
    }

    // Reposition the children which share a line, lets them be positioned in the middle
    private void repositionChildrenInMiddle(int startChildPosition, int endChildPosition, int pixelsUsedByChildrenPerLine, int measuredWidth, int y) {
        // Guards against indices outside the current children.
        if (startChildPosition < 0 || endChildPosition >= getChildCount()) {
            return;
        }

        // lengthX = pixels to the left of child views
        int lengthX = (measuredWidth-pixelsUsedByChildrenPerLine)/2;
        for (int i=startChildPosition; i<=endChildPosition; ++i) {
            View v = getChildAt(i);
            int width = v.getMeasuredWidth();
            int height = v.getMeasuredHeight();
            v.layout(lengthX, y, lengthX+width, y+height);
            lengthX += width+ VIEW_MARGIN;
        }
    }


    /**
     * Generate a value suitable for use in setId.
     * This value will not collide with ID values generated at build time by aapt for R.id.
     * @return a generated ID value
     */
    public static int generateUniqueViewId() {

        // Retries when another thread changed the counter between get and compareAndSet. The value
        // before the increment is returned.
        for (;;) {
            final int result = sNextGeneratedId.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    /**
     * Starts at 1, so the first generated id is 1.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);
}
