/*
 * Draws one descendant tagged "pinned" fixed at the top of the viewport once scrolling carries it
 * past the top. Tagged views are gathered from the single child when views are added and rebuilt
 * at every layout. updatePinnedView, run on layout and on each scroll change, picks the pin and
 * widens its padding while pulling in its bottom margin; dispatchDraw paints it over the content.
 * Pinned views must have LinearLayout.LayoutParams, as those are cast.
 */
package com.valvario.mobile.bud.common.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.valvario.mobile.bud.R;

import java.util.ArrayList;

public class PinnedScrollView extends ScrollView {

	/**
	 * overlap is keyline0 rounded to pixels; the two padding fields keep the pinned view's
	 * original padding for restoring.
	 */
	private int overlap, pinnedPaddingTop, pinnedPaddingBottom, shadowHeight;
	/**
	 * Drawn below the pinned view only when set.
	 */
	Drawable shadow;
	private ArrayList<View> pinnableViews;
	private View pinnedView;

	public PinnedScrollView(Context context) {
		this(context, null);
	}

	public PinnedScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.scrollViewStyle);
	}

	public PinnedScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = context.getResources().getDisplayMetrics().density;
		// 3dp in pixels, rounded: density 2.0 gives 6.5, cast to 6.
		shadowHeight = (int) (density * 3 + 0.5f);
		// The dimension is already in pixels.
		overlap = (int) (getResources().getDimension(R.dimen.keyline0) + 0.5f);
		pinnableViews = new ArrayList<>();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Unpinning first restores padding and margin before the list is rebuilt from child 0,
		// which also drops views added earlier by addView but since removed.
		if (pinnedView != null) {
			unpinView();
		}
		pinnableViews.clear();
		collectPinnedViews(getChildAt(0));
		updatePinnedView();
		invalidate();
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	public void addView(View child) {
		super.addView(child);
		collectPinnedViews(child);
	}

	@Override
	public void addView(View child, int index) {
		super.addView(child, index);
		collectPinnedViews(child);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		collectPinnedViews(child);
	}

	@Override
	public void addView(View child, int width, int height) {
		super.addView(child, width, height);
		collectPinnedViews(child);
	}

	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		super.addView(child, params);
		collectPinnedViews(child);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (pinnedView != null) {
			canvas.save();
			// Moves the origin to the top of the visible area so the pinned view draws there.
			canvas.translate(getPaddingLeft(), getScrollY());
			if (shadow != null) {
				int w = pinnedView.getWidth(),
						h = pinnedView.getHeight(),
						b = pinnedView.getHeight() + shadowHeight;
				shadow.setBounds(0, h, w, b);
				shadow.draw(canvas);
			}
			// The clip reaches half the overlap above the view; the white fill stops scrolled
			// content showing through it.
			canvas.clipRect(0, -(overlap / 2), getWidth(), pinnedView.getHeight());
			canvas.drawARGB(0xFF, 0xFF, 0xFF, 0xFF);
			pinnedView.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldX, int oldY) {
		super.onScrollChanged(x, y, oldX, oldY);
		updatePinnedView();
	}

	/**
	 * Sums getTop up the parent chain until the parent is child 0, giving the offset inside the
	 * scrolled content.
	 */
	private int computeTopOffset(View child) {
		int offset = child.getTop();
		while (child.getParent() != getChildAt(0)) {
			child = (View) child.getParent();
			offset += child.getTop();
		}
		return offset;
	}

	private void updatePinnedView() {
		View newPin = null;
		// update pinned views
		for (View v : pinnableViews) {
			// At scroll 0 the method returns without touching the current pin.
			if (getScrollY() == 0) {
				return;
			}
			// With overlap 16 and scrollY 200, a view at 150 gives -58 and qualifies; one at 300
			// gives 92 and does not. Among qualifying views the larger offset wins.
			int top = computeTopOffset(v) - getScrollY() - overlap / 2;
			if (top <= 0 && (newPin == null || top > computeTopOffset(newPin) - getScrollY())) {
				newPin = v;
			}
		}

		if (newPin != null) {
			if (newPin != pinnedView) {
				if (pinnedView != null) {
					unpinView();
				}
				pinnedView = newPin;
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) pinnedView.getLayoutParams();
				pinnedPaddingTop = pinnedView.getPaddingTop();
				pinnedPaddingBottom = pinnedView.getPaddingBottom();
				// The negative margin offsets the padding added below, so content after the pinned
				// view keeps its position.
				lp.bottomMargin = -overlap;
				pinnedView.setPadding(pinnedView.getPaddingLeft(),
						pinnedView.getPaddingTop() + overlap / 2,
						pinnedView.getPaddingRight(),
						pinnedView.getPaddingBottom() + overlap / 2);
			}
		} else if (pinnedView != null) {
			unpinView();
		}
	}

	private void unpinView() {
		restorePinnedPadding();
		pinnedView = null;
	}

	/**
	 * Reverts applied pinned padding adjustments.
	 */
	public final void restorePinnedPadding() {
		// Does nothing when no view is pinned; the margin is set back to 0.
		if (pinnedView != null) {
			pinnedView.setPadding(pinnedView.getPaddingLeft(),
					pinnedPaddingTop,
					pinnedView.getPaddingRight(),
					pinnedPaddingBottom);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) pinnedView.getLayoutParams();
			lp.bottomMargin = 0;
		}
	}

	private void collectPinnedViews(View v) {
		// Groups are searched recursively; a tagged group is added by its own call through the
		// check below.
		if (v instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) v;
			for (int i = 0; i < vg.getChildCount(); i++) {
				if (vg.getChildAt(i) instanceof ViewGroup) {
					collectPinnedViews(vg.getChildAt(i));
				}
				else if (isPinned(vg.getChildAt(i))) {
					// A tagged leaf is pinned itself, as a tagged group is.
					pinnableViews.add(vg.getChildAt(i));
				}
			}
		}
		if (isPinned(v)) {
			pinnableViews.add(v);
		}
	}

	private static boolean isPinned(View v) {
		// The tag must be a String or null, or the cast throws.
		String tag = (String) v.getTag();
		return tag != null && tag.equals("pinned");
	}

}
