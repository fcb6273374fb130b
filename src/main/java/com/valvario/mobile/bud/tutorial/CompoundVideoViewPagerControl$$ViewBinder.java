/*
 * Wires a CompoundVideoViewPagerControl's fields and click handlers to views found by id in a
 * source, and clears those fields again on unbind. bind looks up each view, casts it to the
 * field's type and stores it on the target. The next, got-it and skip buttons also get debouncing
 * click listeners that call nextTutorial, gotIt and skipTutorial. The five indicator images are
 * gathered into one list whose order the control relies on when it indexes by page position.
 */
package com.valvario.mobile.bud.tutorial;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvario.mobile.bud.R;

public class CompoundVideoViewPagerControl$$ViewBinder<T extends CompoundVideoViewPagerControl> implements ButterKnife.ViewBinder<T> {
  /**
   * The string passed with each lookup names the field or method the view is for, and it appears
   * in the error findRequiredView or castView raises when a view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tutorial_viewpager, "field 'mTutorialFragmentViewPager'");
    target.mTutorialFragmentViewPager = finder.<ViewPager>castView(view, R.id.tutorial_viewpager, "field 'mTutorialFragmentViewPager'");
    // The found view stays in view so the click listener goes on the same object just stored in
    // the field.
    view = finder.findRequiredView(source, R.id.nextTutorialButton, "field 'mNextTutorialButton' and method 'nextTutorial'");
    target.mNextTutorialButton = finder.<ImageButton>castView(view, R.id.nextTutorialButton, "field 'mNextTutorialButton'");
    // DebouncingOnClickListener forwards an accepted click to doClick, so each handler only calls
    // the matching target method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.nextTutorial();
      }
    });
    view = finder.findRequiredView(source, R.id.gotItButton, "field 'mGotItButton' and method 'gotIt'");
    target.mGotItButton = finder.<Button>castView(view, R.id.gotItButton, "field 'mGotItButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.gotIt();
      }
    });
    view = finder.findRequiredView(source, R.id.skipTutorialButton, "field 'mSkipButton' and method 'skipTutorial'");
    target.mSkipButton = finder.<Button>castView(view, R.id.skipTutorialButton, "field 'mSkipButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.skipTutorial();
      }
    });
    view = finder.findRequiredView(source, R.id.tutorialScreenIndicators, "field 'mTutorialScreenIndicatorContainer'");
    target.mTutorialScreenIndicatorContainer = finder.<LinearLayout>castView(view, R.id.tutorialScreenIndicators, "field 'mTutorialScreenIndicatorContainer'");
    // The id order fixes the list indices: index 0 is indicator1 and index 4 is indicator5,
    // matching pager positions 0 to 4 that the control passes to
    // mTutorialScreenIndicators.get(position).
    target.mTutorialScreenIndicators = ButterKnife.Finder.listOf(
        finder.<ImageView>findRequiredView(source, R.id.tutorialScreenIndicator1, "field 'mTutorialScreenIndicators'"),
        finder.<ImageView>findRequiredView(source, R.id.tutorialScreenIndicator2, "field 'mTutorialScreenIndicators'"),
        finder.<ImageView>findRequiredView(source, R.id.tutorialScreenIndicator3, "field 'mTutorialScreenIndicators'"),
        finder.<ImageView>findRequiredView(source, R.id.tutorialScreenIndicator4, "field 'mTutorialScreenIndicators'"),
        finder.<ImageView>findRequiredView(source, R.id.tutorialScreenIndicator5, "field 'mTutorialScreenIndicators'")
        );
  }

  /**
   * Nulls every field that bind set; the click listeners stay attached to the views.
   */
  @Override public void unbind(final T target) {
    target.mTutorialFragmentViewPager = null;
    target.mNextTutorialButton = null;
    target.mGotItButton = null;
    target.mSkipButton = null;
    target.mTutorialScreenIndicatorContainer = null;
    target.mTutorialScreenIndicators = null;
  }
}
