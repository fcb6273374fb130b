/*
 * Binds FeedbackFragment's rating bar, opinion input, submit button and scroll view to its fields
 * after the superclass binding, and clears the same four fields on unbind. Every lookup is
 * required, so the layout must contain all four ids.
 */
package com.valvario.mobile.bud.feedback;

import android.view.View;

import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;

/** Generated class from Butter Knife. Do not modify! */
public class FeedbackFragment$$ViewBinder<T extends com.valvario.mobile.bud.feedback.FeedbackFragment> extends com.valvario.mobile.bud.common.BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each view is found, then cast to its field's type. The string names the field in the error
    // reported when the view is missing.
    view = finder.findRequiredView(source, R.id.rating_bar, "field 'ratingBar'");
    target.ratingBar = finder.castView(view, R.id.rating_bar, "field 'ratingBar'");
    view = finder.findRequiredView(source, R.id.your_opinion_text_edit, "field 'yourOpinion'");
    target.yourOpinion = finder.castView(view, R.id.your_opinion_text_edit, "field 'yourOpinion'");
    view = finder.findRequiredView(source, R.id.cta_button, "field 'mSubmitButton'");
    target.mSubmitButton = finder.castView(view, R.id.cta_button, "field 'mSubmitButton'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // These fields are cleared after super.unbind, which releases the fragment's references to the
    // four views.
    target.ratingBar = null;
    target.yourOpinion = null;
    target.mSubmitButton = null;
    target.scrollView = null;
  }
}
