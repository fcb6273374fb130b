/*
 * A dashboard card that shows a feedback prompt and, when its button is tapped, opens the feedback
 * web page as the top-level screen. It has nothing to reload on refresh and does not count as a
 * tracked screen hit.
 */
package com.valvario.mobile.bud.dashboard.feedback;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.common.DefaultWebViewFragment;
import com.valvario.mobile.bud.dashboard.DashboardSectionFragment;

@FragmentContentView(viewId = R.layout.dashboard_feedback_fragment)
public class DashboardFeedbackFragment extends DashboardSectionFragment {

    @Bind(R.id.feedback_imageview)
    protected ImageView feedbackImageView;

    @Bind(R.id.give_feedback_button)
    protected TextView giveFeedbackButton;

    @Bind(R.id.title_textview)
    protected TextView title_textview;

    public static DashboardFeedbackFragment getNewInstance() {
        return new DashboardFeedbackFragment();
    }

    @Override
    public boolean isTrackedScreenHit() {
        return false;
    }

    @Override
    public void refresh() {

    }

    @OnClick(R.id.give_feedback_button)
    void onFeedbackClicked() {
        // The page address and its title both come from string resources.
        DefaultWebViewFragment fragment = DefaultWebViewFragment.newInstance(getString(R.string.link_opinion_lab_dash), R.string.feedback);
        getParentActivity().setTopLevelFragment(fragment);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passes a fixed 5 and the dashboard's total card count to set the title's accessibility
        // text.
        setAccessibilityForTitle(title_textview, 5, getDataProvider().getTotalDashboardCards());

    }
}
