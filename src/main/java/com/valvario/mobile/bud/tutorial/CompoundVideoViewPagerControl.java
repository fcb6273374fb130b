/*
 * Hosts a five-page tutorial in a ViewPager, where pages 0 to 3 are TutorialVideoFragment videos
 * and page 4 (MAX_PAGE_INDEX) is a TutorialImageFragment. The constructor inflates the layout into
 * this frame, binds views and loads one accessibility title per page. It adds the page-change
 * listener before setting the adapter, so the first scroll callback can start page 0. On each
 * selection the listener moves the highlighted indicator, swaps Next and Skip for Got It on the
 * last page, stops the previous video and starts the new one. Both Got It and the image page's
 * start click end in gotItListener.onHideTutorial().
 */
package com.valvario.mobile.bud.tutorial;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.analytics.Analytics;
import com.valvario.mobile.bud.common.UtilsAccessibility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Custom control view that allows managing multiple video player views.
 *
 */
public class CompoundVideoViewPagerControl extends FrameLayout {


    /**
     * Listener to notify when Got It button clicked.
     *
     */
    public interface GotItListener
    {
        /** Called on got it click. */
        void onHideTutorial();
    }

    /** Index of the last page (the closing image page). */
    private static final int MAX_PAGE_INDEX = 4;

    /**
     * Called directly from gotIt and from the image page's start listener, so the owner needs to
     * set it before either click can happen.
     */
    public GotItListener gotItListener;
    @Bind(R.id.tutorial_viewpager)
    protected ViewPager mTutorialFragmentViewPager;
    @Bind(R.id.nextTutorialButton)
    protected ImageButton mNextTutorialButton;
    @Bind(R.id.gotItButton)
    protected Button mGotItButton;
    @Bind(R.id.skipTutorialButton)
    protected Button mSkipButton;
    @Bind(R.id.tutorialScreenIndicators)
    protected LinearLayout mTutorialScreenIndicatorContainer;

    @Bind({R.id.tutorialScreenIndicator1,  R.id.tutorialScreenIndicator2,
            R.id.tutorialScreenIndicator3, R.id.tutorialScreenIndicator4, R.id.tutorialScreenIndicator5})
    protected List<ImageView> mTutorialScreenIndicators;

    /**
     * One title per page, indexed by pager position when the indicator container's content
     * description is built.
     */
    private List<String> tutorialTitles = new ArrayList<>();
    /**
     * Holds the position selected before the current one; onPageSelected reads it to find the
     * video to stop and overwrites it last.
     */
    private int currentPage = 0;

    private VideoTutorialPagerAdapter pagerAdapter;

    /**
     * Stays true until the first onPageScrolled at position 0 has started page 0's video, and it
     * is saved and restored so that start and its screen tracking run only once.
     */
    private boolean firstTimeIn = true;

    /**
     * Constructor.
     *
     * @param context
     *            context
     */
    public CompoundVideoViewPagerControl(final Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this frame as root attaches the layout and returns this frame, so the
        // bind below fills this control's own fields.
        View layout = inflater.inflate(R.layout.compound_video_viewpager, this);
        ButterKnife.bind(layout);

        this.tutorialTitles.addAll(Arrays.asList(context.getString(R.string.access_tutorial1),
                context.getString(R.string.access_tutorial2), context.getString(R.string.access_tutorial3),
                context.getString(R.string.access_tutorial4), context.getString(R.string.access_tutorial5)));
        // The context has to be an AppCompatActivity; getFragment uses the same support fragment
        // manager for its tag lookups.
        this.pagerAdapter = new VideoTutorialPagerAdapter(((AppCompatActivity) getContext())
                .getSupportFragmentManager());
        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels)
            {
                // Page 0 is shown without a selection event, so the scroll callback from the first
                // layout is where page 0's video gets started.
                Fragment fragment = getFragment(position);

                // fragment != null waits until the adapter has added page 0 under its tag, and
                // firstTimeIn keeps the block from running again.
                if (firstTimeIn && (position == 0) && (fragment != null)) {
                    ((TutorialVideoFragment) fragment).startVideo();
                    String label = Analytics.buildLabel(fragment.getClass()
                            .getSimpleName(), String.valueOf(position));
                    Analytics.trackScreen(label);
                    for (ImageView tutorialScreenIndicator : mTutorialScreenIndicators)
                    {
                        setIndicatorState(tutorialScreenIndicator, false);
                    }
                    setIndicatorState(mTutorialScreenIndicators.get(0), true);
                    // The description is the page-indicator string formatted with position + 1,
                    // then ". " and the title; position 0 gives the string for 1 followed by the
                    // first title.
                    mTutorialScreenIndicatorContainer.setContentDescription(getResources().getString(R.string.access_tutorial_page_indicator, position + 1) + ". "
                            + tutorialTitles.get(0));
                    firstTimeIn = false;
                    UtilsAccessibility.sendShortDelayedAccessibilityEvent(mTutorialScreenIndicatorContainer);
                }

            }

            @Override
            public void onPageSelected(final int position) {
                Fragment fragment = getFragment(position);

                // When the fragment is not found yet, the whole update is skipped, including the
                // write to currentPage.
                if (fragment != null) {
                    for (ImageView tutorialScreenIndicator : mTutorialScreenIndicators)
                    {
                        setIndicatorState(tutorialScreenIndicator, false);
                    }
                    // Every indicator is cleared first, so only the one for position ends up
                    // highlighted.
                    setIndicatorState(mTutorialScreenIndicators.get(position), true);
                    mTutorialScreenIndicatorContainer.setContentDescription(getResources().getString(R.string.access_tutorial_page_indicator, position + 1) + ". "
                            + tutorialTitles.get(position));
                    // Next and Skip show on pages 0 to 3 and Got It shows only on page 4;
                    // INVISIBLE keeps each button's space in the layout.
                    if (position != MAX_PAGE_INDEX) {
                        mNextTutorialButton.setVisibility(View.VISIBLE);
                        mSkipButton.setVisibility(View.VISIBLE);
                        mGotItButton.setVisibility(View.INVISIBLE);
                    } else {
                        mNextTutorialButton.setVisibility(View.INVISIBLE);
                        mSkipButton.setVisibility(View.INVISIBLE);
                        mGotItButton.setVisibility(View.VISIBLE);
                    }
                    Analytics.trackScreen(fragment.getClass().getSimpleName(),
                            String.valueOf(position));

                    // Entering the last page stops the previous video and hooks the image page's
                    // start click. Leaving the last page only starts the new video, because the
                    // image page has no video to stop. Any other move stops the old video and
                    // starts the new one. For example, moving from 2 to 4 stops page 2, and moving
                    // from 4 to 3 starts page 3.
                    if (position == MAX_PAGE_INDEX) {
                        
                        ((TutorialVideoFragment) getFragment(currentPage)).stopVideo();
                        ((TutorialImageFragment) fragment)
                        .setLetsGetStartedClickListener(new TutorialImageFragment.LetsGetStartedClickListener() {
                            @Override
                            public void onLetsGetStarted() {
                                gotItListener.onHideTutorial();
                            }
                        });
                        UtilsAccessibility.sendShortDelayedAccessibilityEvent(mTutorialFragmentViewPager);
                    } else {
                        if (currentPage == MAX_PAGE_INDEX) {
                            ((TutorialVideoFragment) fragment).startVideo();
                            UtilsAccessibility.sendShortDelayedAccessibilityEvent(mTutorialScreenIndicatorContainer);
                        } else {
                            if (position != MAX_PAGE_INDEX) {
                                ((TutorialVideoFragment) getFragment(currentPage)).stopVideo();
                                ((TutorialVideoFragment) fragment).startVideo();
                                UtilsAccessibility.sendShortDelayedAccessibilityEvent(mTutorialScreenIndicatorContainer);
                            }
                        }
                    }
                    // Written last so that every branch above still sees the previous page.
                    currentPage = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(final int state) {
            }
        };
        // The listener goes in before setAdapter so it receives the scroll callbacks from the
        // first layout.
        this.mTutorialFragmentViewPager.addOnPageChangeListener(listener);
        this.mTutorialFragmentViewPager.setAdapter(pagerAdapter);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        super.onSaveInstanceState();
        // The parent's state is wrapped in a Bundle under "superState", with firstTimeIn beside
        // it; onRestoreInstanceState reads back the same two keys.
        final Bundle bundle = new Bundle();
        bundle.putParcelable("superState", super.onSaveInstanceState());
        bundle.putBoolean("firstTimeIn", firstTimeIn);
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) // implicit null check
        {
            Bundle bundle = ((Bundle) state);
            firstTimeIn = bundle.getBoolean("firstTimeIn");
        }

        // Hands back to the parent the state that onSaveInstanceState stored under "superState".
        super.onRestoreInstanceState(((Bundle) state).getParcelable("superState"));
    }

    /**
     * Gets a fragment by index.
     *
     * @param index
     *            index
     * @return a fragment
     */
    private Fragment getFragment(final int index) {
        // FragmentPagerAdapter tags each fragment "android:switcher:<pager id>:<position>", so
        // this finds a page's fragment by that tag, or gives null if it has not been added.
        return ((AppCompatActivity) getContext()).getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + mTutorialFragmentViewPager.getId() + ":" + index);
    }

    /**
     * Go to next fragment.
     */
    @OnClick(R.id.nextTutorialButton)
    protected void nextTutorial() {
        // Does nothing on the last page: from 4, 4 + 1 is greater than MAX_PAGE_INDEX.
        if ((mTutorialFragmentViewPager.getCurrentItem() + 1) <= MAX_PAGE_INDEX) {
            mTutorialFragmentViewPager.setCurrentItem(mTutorialFragmentViewPager.getCurrentItem() + 1);
        }
    }

    /**
     * Goes back to the previous fragment, if any.
     *
     * @return true if the fragment changed
     */
    public final boolean previousTutorial() {
        boolean fragmentChanged = false;
        // Returns false on page 0, where there is no previous page to move to.
        if (mTutorialFragmentViewPager.getCurrentItem() > 0) {
            mTutorialFragmentViewPager.setCurrentItem(mTutorialFragmentViewPager.getCurrentItem() - 1);
            fragmentChanged = true;
        }
        return fragmentChanged;
    }

    /**
     * Skips to image fragment if clicked.
     */
    @OnClick(R.id.skipTutorialButton)
    protected void skipTutorial() {
        // The cast expects a video page, and onPageSelected shows Skip only on pages 0 to 3.
        TutorialVideoFragment fragment = (TutorialVideoFragment) getFragment(mTutorialFragmentViewPager
                .getCurrentItem());

        if (fragment != null) {
            fragment.stopVideo();
        }

        // Selecting page 4 runs onPageSelected, whose stop on currentPage then does nothing,
        // because stopVideo checks its playing flag, which was just cleared.
        mTutorialFragmentViewPager.setCurrentItem(MAX_PAGE_INDEX);
    }

    /**
     * Sets indicator state.
     * 
     * @param indicator
     *            indicator
     * @param visited
     *            visited
     */
    private static void setIndicatorState(final ImageView indicator, final boolean visited) {
        // A visited indicator gets the yellow background and the selected state; any other gets
        // the gray background and is unselected.
        if (visited) {
            indicator.setBackgroundResource(R.drawable.walkthrough_carousel_yellow);
        } else {
            indicator.setBackgroundResource(R.drawable.walkthrough_carousel_gray);
        }
        indicator.setSelected(visited);
    }

    /**
     * Pager adapter for video tutorial.
     *
     */
    private class VideoTutorialPagerAdapter extends FragmentPagerAdapter {

        /**
         * Constructor.
         *
         * @param fm
         *            fm
         */
        public VideoTutorialPagerAdapter(final FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Five pages, at positions 0 to MAX_PAGE_INDEX.
            return MAX_PAGE_INDEX + 1;
        }

        @Override
        public Fragment getItem(final int position) {
            // Positions 0 to 3 map to a video and overlay pair and position 4 to the image page;
            // any other position returns null, and getCount keeps such positions from being
            // requested.
            Fragment fragment = null;
            /**
             * video tutorials raw id and
             * overlay drawables id
             */
            switch (position) {
            case 0:
                fragment = TutorialVideoFragment.getNewInstance(R.raw.video1,
                        R.drawable.tutorial_overlay1);
                break;
            case 1:
                fragment = TutorialVideoFragment.getNewInstance(R.raw.video2, R.drawable.tutorial_overlay2);
                break;
            case 2:
                fragment = TutorialVideoFragment.getNewInstance(R.raw.video3, R.drawable.tutorial_overlay3);
                break;
            case 3:
                fragment = TutorialVideoFragment.getNewInstance(R.raw.video4, R.drawable.tutorial_overlay4);
                break;
            case MAX_PAGE_INDEX:
                fragment = TutorialImageFragment.getNewInstance();
                break;
            default:
                break;
            }

            return fragment;
        }
    }

    /**
     * Hides tutorial once completed.
     */
    @OnClick(R.id.gotItButton)
    protected void gotIt() {
        // This is the same callback that the image page's start click reaches through
        // onPageSelected.
        this.gotItListener.onHideTutorial();
    }
}
