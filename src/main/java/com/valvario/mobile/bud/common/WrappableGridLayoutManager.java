/*
 * Lets a RecyclerView grid size itself to its content when its width or height is not exact.
 * onMeasure walks every adapter position, binds each view through the recycler, forces it to one
 * span of the width, measures it with its decorations and margins, then sums the tallest height of
 * each row and keeps the widest row. The measuredSize array seeds and carries the last measured
 * child size, setOrientation clears it, and markInsetsDirty sets a private RecyclerView flag by
 * reflection so decoration insets are recomputed for each child.
 */
package com.valvario.mobile.bud.common;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * A custom <code>GridLayout</code> class that takes advantage of all wrap content, by measuring
 * all columns inside a gridview layout
 */
public class WrappableGridLayoutManager extends GridLayoutManager {

    /**
     * Holds the last measured child width and height; it is seeded when both are zero and reused
     * for any position whose view cannot be obtained.
     */
    private final int[] measuredSize = new int[2];
    private final RecyclerView recyclerView;
    /**
     * Fallback size along the scrolling axis used to seed measuredSize, e.g. 100 for the child
     * height of a vertical grid.
     */
    private int defaultSize = 100;
    private int overScrollState = RecyclerView.OVER_SCROLL_ALWAYS;
    /**
     * Shared by all instances; once the reflective write fails it turns false and reflection is
     * never tried again.
     */
    private static boolean reflectionEnabled = true;
    private static Field insetsDirtyField = null;
    private final Rect decorationRect = new Rect();
    private int spanCount;

    public WrappableGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        this.spanCount = spanCount;
        recyclerView = null;
    }

    public WrappableGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout, RecyclerView recyclerView) {
        super(context, spanCount, orientation, reverseLayout);
        this.spanCount = spanCount;
        this.recyclerView = recyclerView;
    }

    public WrappableGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, RecyclerView recyclerView) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        boolean horizontalScrollEnabled = false;
        boolean verticalScrollEnabled = false;

        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);

        if (widthMode != View.MeasureSpec.UNSPECIFIED) {
            horizontalScrollEnabled = true;
        }
        if (heightMode != View.MeasureSpec.UNSPECIFIED) {
            verticalScrollEnabled = true;
        }

        boolean hasExactWidth = (widthMode == View.MeasureSpec.EXACTLY);
        boolean hasExactHeight = (heightMode == View.MeasureSpec.EXACTLY);

        final int unspecifiedHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        // With both dimensions exact the superclass measures as usual; otherwise this pass
        // computes the content size itself.
        if (!hasExactWidth || !hasExactHeight) {
            final boolean vertical = (getOrientation() == OrientationHelper.VERTICAL);
            int childrenHeight = 0;
            int childrenWidth = 0;
            int rowWidth = 0;
            // Seeds the fallback size only on the first pass or after setOrientation has zeroed
            // it: a vertical grid starts at the full width by defaultSize.
            if(measuredSize[0] == 0 && measuredSize[1] == 0) {
                if(vertical) {
                    measuredSize[0] = widthSize;
                    measuredSize[1] = defaultSize;
                } else {
                    measuredSize[0] = defaultSize;
                    measuredSize[1] = heightSize;
                }
            }
            // Clears the recycler's scrap before views are fetched for every position.
            recycler.clear();
            final int itemCount = state.getItemCount();
            final int childItemCount = getItemCount();
            int[] childrenHeights = new int[getSpanCount()];
            for (int i = 0; i < itemCount; i++) {

                // At the first column of each row the previous row's tallest height is added and
                // the row buffers reset; at i == 0 the buffer is still all zeros, so nothing is
                // added.
                if (i % getSpanCount() == 0) {

                    //Sorting is not required. Just get the highest value of the heights of the element in the row.
                    Arrays.sort(childrenHeights);
                    // Example with two spans and heights 40, 60, 50: at i == 2 the sorted row [40,
                    // 60] adds 60, and the leftover row [50, 0] is added after the loop, giving
                    // 110.
                    childrenHeight = childrenHeight + childrenHeights[childrenHeights.length - 1];
                    childrenHeights = new int[getSpanCount()];
                    rowWidth = 0;
                }
                // Measure the child at this position; a position without a view keeps the last size
                int[] measuredDimensions = measuredSize;

                View view;
                // Any exception while getting the view, such as a position outside the adapter's
                // range, leaves view null and the previous size is counted instead.
                try {
                    view = recycler.getViewForPosition(i);
                } catch (Exception e) {
                    view = null;
                }
                if (view != null) {
                    RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                    // Sizes each child to one span of the width, and this writes to the child's
                    // real layout params.
                    p.width = widthSize / getSpanCount();
                    view.setLayoutParams(p);

                    final int widthPadding = getPaddingLeft() + getPaddingRight();
                    final int heightPadding = getPaddingTop() + getPaddingBottom();
                    final int horizontalMargin = p.leftMargin + p.rightMargin;
                    final int verticalMargin = p.topMargin + p.bottomMargin;
                    //Mark the insets dirty so the item decorations are recalculated
                    markInsetsDirty(p);
                    // The dirty mark just before makes this recompute the decoration insets, so
                    // the decoration widths and heights read below are fresh for this child.
                    calculateItemDecorationsForChild(view, decorationRect);
                    final int widthUsed = widthPadding + horizontalMargin + getRightDecorationWidth(view) +
                            getLeftDecorationWidth(view);

                    final int heightUsed = heightPadding + verticalMargin + getTopDecorationHeight(view) +
                            getBottomDecorationHeight(view);

                    // Because p.width is non-negative, the child gets an exact width of its
                    // one-span share, e.g. 300 pixels over 3 spans gives 100.
                    final int childWidthSpec = getChildMeasureSpec(widthSize,
                            widthUsed, p.width, canScrollHorizontally());
                    // Built from a zero-size unspecified parent height, so the child's height
                    // comes from its own layout params or content rather than the parent's bound.
                    final int childHeightSpec = getChildMeasureSpec(unspecifiedHeight,
                            heightUsed, p.height, canScrollVertically());
                    view.measure(childWidthSpec, childHeightSpec);

                    // measuredDimensions is the same array as measuredSize, so this updates the
                    // size read just below and reused as the fallback for later positions.
                    measuredDimensions[0] = getDecoratedMeasuredWidth(view) + p.leftMargin + p.rightMargin;
                    measuredDimensions[1] = getDecoratedMeasuredHeight(view) + p.bottomMargin + p.topMargin;
                    // Marks the insets dirty again before the view goes back to the recycler, so
                    // its next layout recomputes them.
                    markInsetsDirty(p);

                    recycler.recycleView(view);
                }

                // Records this child's height in its column slot and adds its width to the running
                // row width; childrenWidth keeps the widest row seen.
                final int measuredRowIndex = i % getSpanCount();
                childrenHeights[measuredRowIndex] = measuredSize[1];
                rowWidth = rowWidth + measuredSize[0];
                childrenWidth = Math.max(childrenWidth, rowWidth);
            }
            // Adds the last row, which the loop never closes; with no items every slot is zero and
            // the total stays 0. The test reads only the row's first slot.
            if (childrenHeights[0] > 0) {
                Arrays.sort(childrenHeights);
                childrenHeight = childrenHeight + childrenHeights[childrenHeights.length - 1];
            }
            int width;
            int height;
            if (hasExactWidth) {
                width = widthSize;
            } else {
                // A wrap width is padding plus the widest row of children.
                width = getPaddingLeft() + getPaddingRight() + childrenWidth;
                // When the width spec bounds the size, the content width is capped, e.g. 620 of
                // content under an AT_MOST 500 spec gives 500.
                if (horizontalScrollEnabled) {
                    width = Math.min(width, widthSize);
                }
            }

            if (hasExactHeight) {
                height = heightSize;
            } else {
                // Height is padding plus the summed row heights, capped by heightSize whenever the
                // height spec is not UNSPECIFIED.
                height = getPaddingTop() + getPaddingBottom() + childrenHeight;
                if (verticalScrollEnabled) {
                    height = Math.min(height, heightSize);
                }
            }
            setMeasuredDimension(width, height);
            //Disable overscrolling when the content fits in the view
            if (recyclerView != null && overScrollState == RecyclerView.OVER_SCROLL_IF_CONTENT_SCROLLS) {
                boolean canScrollView = (vertical && (!verticalScrollEnabled || height < heightSize)) ||
                        (!vertical && (!horizontalScrollEnabled || width < widthSize));
                ViewCompat.setOverScrollMode(recyclerView, canScrollView ? RecyclerView.OVER_SCROLL_NEVER : RecyclerView.OVER_SCROLL_ALWAYS);
            }
        } else {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }
    }

    @Override
    public void setOrientation(int orientation) {
        // If the superclass constructor calls this override, measuredSize is still null, which
        // this check covers; an orientation change zeroes it so the next onMeasure reseeds it for
        // the new axis.
        if (measuredSize != null && getOrientation() != orientation) {
            measuredSize[0] = 0;
            measuredSize[1] = 0;
        }
        super.setOrientation(orientation);
    }

    /**
     * Sets the private mInsetsDirty flag of RecyclerView.LayoutParams through a Field looked up
     * once and cached for all instances.
     */
    private static void markInsetsDirty(RecyclerView.LayoutParams lp) {
        if (reflectionEnabled) {
            try {
                if (insetsDirtyField == null) {
                    insetsDirtyField = RecyclerView.LayoutParams.class.getDeclaredField("mInsetsDirty");
                    insetsDirtyField.setAccessible(true);
                }

                insetsDirtyField.set(lp, true);
            } catch (NoSuchFieldException | IllegalAccessException ignored) {
                // Stops further attempts after the lookup or write fails; decorations then keep
                // whatever insets RecyclerView has cached.
                reflectionEnabled = false;
            }
        }
    }
}
