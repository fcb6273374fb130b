/*
 * Connects an AccessibilityRatingBar to its five star views through ButterKnife. For each star id,
 * bind finds the view and attaches a click listener that casts the tapped view to ImageView and
 * calls onClickRatingStar. It then fills mStars in order from one star to five stars. unbind only
 * nulls mStars; the click listeners set in bind stay on the star views.
 */
package com.valvario.mobile.bud.common.controls;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvario.mobile.bud.R;

public class AccessibilityRatingBar$$ViewBinder<T extends com.valvario.mobile.bud.common.controls.AccessibilityRatingBar> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.one_star_rating, "method 'onClickRatingStar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        // castParam checks that the clicked view is an ImageView and throws an error naming
        // onClickRatingStar's first parameter if it is not.
        target.onClickRatingStar(finder.<ImageView>castParam(clickedView, "doClick", 0, "onClickRatingStar", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.two_stars_rating, "method 'onClickRatingStar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onClickRatingStar(finder.<ImageView>castParam(clickedView, "doClick", 0, "onClickRatingStar", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.three_stars_rating, "method 'onClickRatingStar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onClickRatingStar(finder.<ImageView>castParam(clickedView, "doClick", 0, "onClickRatingStar", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.four_stars_rating, "method 'onClickRatingStar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onClickRatingStar(finder.<ImageView>castParam(clickedView, "doClick", 0, "onClickRatingStar", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.five_stars_rating, "method 'onClickRatingStar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onClickRatingStar(finder.<ImageView>castParam(clickedView, "doClick", 0, "onClickRatingStar", 0));
      }
    });
    // The list order is the star order, so index 0 is the one-star view and index 4 the five-star
    // view; setRating relies on this to select stars by count.
    target.mStars = ButterKnife.Finder.listOf(
        finder.<ImageView>findRequiredView(source, R.id.one_star_rating, "field 'mStars'"), 
        finder.<ImageView>findRequiredView(source, R.id.two_stars_rating, "field 'mStars'"), 
        finder.<ImageView>findRequiredView(source, R.id.three_stars_rating, "field 'mStars'"), 
        finder.<ImageView>findRequiredView(source, R.id.four_stars_rating, "field 'mStars'"), 
        finder.<ImageView>findRequiredView(source, R.id.five_stars_rating, "field 'mStars'"));
  }

  @Override public void unbind(T target) {
    target.mStars = null;
  }
}
