/*
 * Lets a RecyclerView size itself to its content like a wrapping LinearLayout by measuring its
 * items during onMeasure. When either axis is not EXACTLY, onMeasure walks the items in position
 * order and calls measureChild for each one. measureChild takes a view from the recycler, measures
 * it with its margins and decorations, writes the size into the shared childSizes array, and
 * recycles the view. That array also holds the fallback size for any item that is not measured.
 * The loop stops once the summed main-axis size reaches the bound. setOrientation clears the array
 * so the defaults apply again, and markInsetsDirty is called around each measurement so decoration
 * insets are recomputed.
 */
package com.valvario.mobile.bud.framework.controls;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;

import java.lang.reflect.Field;

/**
 * This specialization of LinearLayoutManager measures all of its children so that a RecyclerView
 * can be used like a simple LinearLayout that wraps its content.
 * <p/>
 * If both axes are EXACTLY we just fall back to LinearLayoutManager's implementation of onMeasure.
 * <p/>
 * Children that haven't been measured yet use a default child size of 100.
 */
public class LinearLayoutManager extends android.support.v7.widget.LinearLayoutManager {
    /**
     * Null when built from a Context, in which case onMeasure never changes the over-scroll mode.
     */
    private final RecyclerView recyclerView;
    /**
     * Index 0 is width and index 1 is height, both including margins. The array holds the most
     * recent measured child, or the defaults, and is counted for any item whose measurement is
     * skipped.
     */
    private final int[] childSizes = new int[2];
    /**
     * Applied only while both entries of childSizes are zero, that is before the first measurement
     * or after an orientation change.
     */
    private int defaultChildSize = 100;
    /**
     * When true, no child is measured and every item counts as the current childSizes value.
     */
    private boolean measureDisabled;
    /**
     * Read once from the RecyclerView. onMeasure later changes the view's mode but not this field,
     * so the IF_CONTENT_SCROLLS check still holds on later passes.
     */
    private int overScrollMode = View.OVER_SCROLL_ALWAYS;
    /**
     * Scratch rect reused by every measureChild call.
     */
    private final Rect decorInsets = new Rect();

    public LinearLayoutManager(Context context) {
        super(context);
        recyclerView = null;
    }

    public LinearLayoutManager(RecyclerView recyclerView) {
        super(recyclerView.getContext());
        this.recyclerView = recyclerView;
        overScrollMode = ViewCompat.getOverScrollMode(recyclerView);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        recyclerView = null;
    }

    public LinearLayoutManager(RecyclerView recyclerView, int orientation, boolean reverseLayout) {
        super(recyclerView.getContext(), orientation, reverseLayout);
        this.recyclerView = recyclerView;
        overScrollMode = ViewCompat.getOverScrollMode(recyclerView);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = MeasureSpec.getMode(widthSpec);
        int heightMode = MeasureSpec.getMode(heightSpec);
        int widthSize = MeasureSpec.getSize(widthSpec);
        int heightSize = MeasureSpec.getSize(heightSpec);
        // True for both AT_MOST and EXACTLY, that is for any spec that bounds the size.
        boolean widthAtMost = widthMode != MeasureSpec.UNSPECIFIED;
        boolean heightAtMost = heightMode != MeasureSpec.UNSPECIFIED;
        boolean widthExactly = widthMode == MeasureSpec.EXACTLY;
        boolean heightExactly = heightMode == MeasureSpec.EXACTLY;

        if (widthExactly && heightExactly) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        } else {
            // The cross axis receives the raw size and the main axis receives this unbounded spec,
            // so children measure freely along the scroll direction.
            widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

            boolean vertical = getOrientation() == VERTICAL;

            // set default child size for all children that don't have a value yet
            if (childSizes[0] == 0 && childSizes[1] == 0) {
                if (vertical) {
                    childSizes[0] = widthSize;
                    childSizes[1] = defaultChildSize;
                } else {
                    childSizes[0] = defaultChildSize;
                    childSizes[1] = heightSize;
                }
            }

            int contentWidth = 0;
            int contentHeight = 0;
            // Clears the recycler's scrap and cached views before views are fetched by position
            // below.
            recycler.clear();

            int itemCount = state.getItemCount();
            // Positions at or beyond the state's item count are not measured and reuse the last
            // stored size.
            int childCount = getItemCount();
            for (int i = 0; i < childCount; i++) {
                if (vertical) {
                    if (!measureDisabled && i < itemCount) {
                        measureChild(recycler, i, widthSize, widthSpec, childSizes);
                    }
                    contentHeight += childSizes[1];
                    if (i == 0) {
                        // The cross-axis size comes from the first item only.
                        contentWidth = childSizes[0];
                    }
                    // Example: heightSize 500 and items 100 tall each; the loop stops after the
                    // fifth item with contentHeight 500.
                    if (heightAtMost && contentHeight >= heightSize) {
                        break;
                    }
                } else {
                    if (!measureDisabled && i < itemCount) {
                        measureChild(recycler, i, widthSpec, heightSize, childSizes);
                    }
                    contentWidth += childSizes[0];
                    if (i == 0) {
                        contentHeight = childSizes[1];
                    }
                    if (widthAtMost && contentWidth >= widthSize) {
                        break;
                    }
                }
            }

            // Padding is added after the loop, so the break check above compares item sizes alone
            // against the bound.
            contentWidth += getPaddingLeft();
            contentWidth += getPaddingRight();

            contentHeight += getPaddingTop();
            contentHeight += getPaddingBottom();

            int desiredWidth = widthExactly ? widthSize : contentWidth;
            int desiredHeight = heightExactly ? heightSize : contentHeight;

            // Example: AT_MOST height 500 with content 520 including padding gives desiredHeight
            // 500.
            if (widthAtMost && !widthExactly) {
                desiredWidth = Math.min(desiredWidth, widthSize);
            }
            if (heightAtMost && !heightExactly) {
                desiredHeight = Math.min(desiredHeight, heightSize);
            }

            setMeasuredDimension(desiredWidth, desiredHeight);

            // disable over scrolling while the content fits, enable it otherwise
            if (recyclerView != null && overScrollMode == View.OVER_SCROLL_IF_CONTENT_SCROLLS) {
                // The content counts as fitting when the main axis is unbounded or the clamped
                // size is still below the bound. Example: 400 < 500 fits and sets
                // OVER_SCROLL_NEVER, while 500 does not fit and sets ALWAYS.
                boolean contentFitsVertically = vertical && (!heightAtMost || desiredHeight < heightSize);
                boolean contentFitsHorizontally = !vertical && (!widthAtMost || desiredWidth < widthSize);
                ViewCompat.setOverScrollMode(recyclerView, (contentFitsVertically || contentFitsHorizontally
                        ? View.OVER_SCROLL_NEVER : View.OVER_SCROLL_ALWAYS));
            }
        }
    }

    @Override
    public void setOrientation(int orientation) {
        // The null check covers a call made by the superclass constructor, which runs before this
        // class's field initializers.
        if (childSizes != null && getOrientation() != orientation) {
            childSizes[0] = 0;
            childSizes[1] = 0;
        }
        super.setOrientation(orientation);
    }

    /**
     * Measures the child at the given position and stores its decorated size, including margins, in sizes.
     */
    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] sizes) {
        View child;
        try {
            // If this throws, the method returns and sizes keep their previous values, so the
            // caller counts the last known size for this item.
            child = recycler.getViewForPosition(position);
        } catch (IndexOutOfBoundsException e) {
            // the view does not exist, skip over the child
            return;
        }

        RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) child.getLayoutParams();

        // The RecyclerView's padding, the margins and the decorations count as used space when the
        // child's spec is derived.
        int hPadding = getPaddingLeft() + getPaddingRight();
        int vPadding = getPaddingTop() + getPaddingBottom();

        int hMargin = p.leftMargin + p.rightMargin;
        int vMargin = p.topMargin + p.bottomMargin;

        // Marking the insets dirty makes calculateItemDecorationsForChild recompute them instead
        // of returning cached values.
        markInsetsDirty(p);
        calculateItemDecorationsForChild(child, decorInsets);
        int hDecoration = getRightDecorationWidth(child) + getLeftDecorationWidth(child);
        int vDecoration = getTopDecorationHeight(child) + getBottomDecorationHeight(child);
        child.measure(
                getChildMeasureSpec(widthSpec, hPadding + hMargin + hDecoration, p.width, canScrollHorizontally()),
                getChildMeasureSpec(heightSpec, vPadding + vMargin + vDecoration, p.height, canScrollVertically())
        );

        // The decorated sizes already include the decoration insets, so only the margins are added
        // here.
        sizes[0] = getDecoratedMeasuredWidth(child) + p.leftMargin + p.rightMargin;
        sizes[1] = getDecoratedMeasuredHeight(child) + p.bottomMargin + p.topMargin;

        // Marked dirty again so the real layout pass recomputes insets rather than trusting the
        // ones from this measurement.
        markInsetsDirty(p);

        // Returns the view to the pool so the real layout can reuse it.
        recycler.recycleView(child);
    }

    /**
     * Static and shared by all instances; it turns false for good after the first reflection
     * failure.
     */
    private static boolean reflectionAllowed = true;
    /**
     * Looked up once and then reused for all later calls.
     */
    private static Field insetsDirtyField = null;

    // sets the hidden mInsetsDirty flag of the layout params through reflection
    private static void markInsetsDirty(RecyclerView.LayoutParams params) {
        if (reflectionAllowed) {
            try {
                if (insetsDirtyField == null) {
                    insetsDirtyField = RecyclerView.LayoutParams.class.getDeclaredField("mInsetsDirty");
                    insetsDirtyField.setAccessible(true);
                }
                insetsDirtyField.set(params, true);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                // the field is not available, so disallow future attempts
                reflectionAllowed = false;
            }
        }
    }
}
