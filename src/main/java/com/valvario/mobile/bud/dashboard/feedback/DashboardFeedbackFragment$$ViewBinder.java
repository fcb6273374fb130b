/*
 * Wires the feedback fragment's image, button and title views to their layout views after the base
 * binder has run. It also routes taps on the button to onFeedbackClicked, and it clears all three
 * fields on unbind.
 */
package com.valvario.mobile.bud.dashboard.feedback;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;

/**
 * Can only bind {@link DashboardFeedbackFragment}
 */
public class DashboardFeedbackFragment$$ViewBinder<T extends DashboardFeedbackFragment> extends BaseFragment$$ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        target.feedbackImageView = finder.castView((View) finder.findRequiredView(source, R.id.feedback_imageview, "field 'feedbackImageView'"), R.id.feedback_imageview, "field 'feedbackImageView'");
        // The button view is found once and used both for the field and for the click listener;
        // the description names both, so a missing id reports them together.
        View view = (View) finder.findRequiredView(source, R.id.give_feedback_button, "field 'giveFeedbackButton' and method 'onFeedbackClicked'");
        target.giveFeedbackButton = finder.castView(view, R.id.give_feedback_button, "field 'giveFeedbackButton'");
        // ButterKnife's debouncing listener drops a further tap that arrives before the first has
        // been handled, so a quick burst of taps opens one page.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onFeedbackClicked();
            }
        });
        target.title_textview = finder.castView((View) finder.findRequiredView(source, R.id.title_textview, "field 'title_textview'"), R.id.title_textview, "field 'title_textview'");

    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // Nulled so the fragment holds no views from a destroyed layout.
        target.feedbackImageView = null;
        target.giveFeedbackButton = null;
        target.title_textview = null;
    }

}
