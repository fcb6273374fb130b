package com.valvario.mobile.bud.tutorial;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvario.mobile.bud.R;

/**
 * This class is used to display image at the end of all tutorials with
 * text 'Let's get started'.
 *
 */
public class TutorialImageFragment extends Fragment {

    /**
     * Notifies that the user tapped either the text or the image on the closing page.
     */
    public interface LetsGetStartedClickListener
    {
        void onLetsGetStarted();
    }
    /**
     * Set by the pager control when this page is selected; a click before that throws
     * NullPointerException.
     */
    private LetsGetStartedClickListener mLetsGetStartedClickListener;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_image, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    /**
     * Gets a new instance of this fragment.
     *
     * @return a new instance of this fragment
     */
    public static TutorialImageFragment getNewInstance() {
        return new TutorialImageFragment();
    }

    /** @param l sets listener for 'lets get started' click*/
    public void setLetsGetStartedClickListener(LetsGetStartedClickListener l) {
        this.mLetsGetStartedClickListener = l;
    }

    /** notifies the listener on lets get started click. */
    @OnClick(R.id.letsGetStartedTxt)
    protected void onClickLetsGetStartedClick()
    {
        this.mLetsGetStartedClickListener.onLetsGetStarted();
    }

    /**
     * Tapping the image anywhere does the same as the 'Let's get started' text.
     */
    @OnClick(R.id.fm_tutorial_imageview)
    protected void onClickRootImageClick()
    {
        this.mLetsGetStartedClickListener.onLetsGetStarted();
    }
}
