/*
 * Five-star rating control: tapping star n selects stars 1 through n, stores n as text in rating
 * and notifies listener. Both constructors inflate the star layout into this view and bind the
 * star list and click handlers. listener must be assigned before the first tap, because setRating
 * calls it without a null check.
 */
package com.valvario.mobile.bud.common.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvario.mobile.bud.R;

import java.util.List;

/**
 * Five-star rating control built from selectable image views.
 * */
public class AccessibilityRatingBar extends LinearLayout {

    public interface onRatingChangedListener {
        void onRatingChanged();
    }

    @Bind({R.id.one_star_rating, R.id.two_stars_rating, R.id.three_stars_rating, R.id.four_stars_rating, R.id.five_stars_rating})
    protected List<ImageView> mStars;

    /**
     * Null until the first tap, then one of "1" to "5".
     */
    public String rating;
    public onRatingChangedListener listener;

    private final int ratingOne = 1;
    private final int ratingTwo = 2;
    private final int ratingThree = 3;
    private final int ratingFour = 4;
    private final int ratingFive = 5;

    public AccessibilityRatingBar(Context context) {
        super(context);
        initViews(context);
    }

    public AccessibilityRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.accessibility_progress_bar, this);
        // Inflating with this as the root attaches the layout and returns this, so the binding
        // target and the source are the same view.
        ButterKnife.bind(view, this);
    }

    @OnClick({R.id.one_star_rating, R.id.two_stars_rating, R.id.three_stars_rating, R.id.four_stars_rating, R.id.five_stars_rating})
    public void onClickRatingStar(ImageView starView) {
        // Maps the tapped star's id to its count; an id outside the five leaves the rating
        // unchanged.
        switch (starView.getId()) {
            case R.id.one_star_rating:
                setRating(ratingOne);
                break;
            case R.id.two_stars_rating:
                setRating(ratingTwo);
                break;
            case R.id.three_stars_rating:
                setRating(ratingThree);
                break;
            case R.id.four_stars_rating:
                setRating(ratingFour);
                break;
            case R.id.five_stars_rating:
                setRating(ratingFive);
                break;
        }
    }

    /**
     * Example: setRating(3) clears all five stars, selects indices 0 to 2 and sets rating to "3".
     * Counts above five would run past the end of mStars, but onClickRatingStar only passes 1 to
     * 5.
     */
    private void setRating(int stars) {
        // deselect all stars
        for (ImageView star : mStars) {
            star.setSelected(false);
        }

        for (int i = 0; i < stars; i++) {
            mStars.get(i).setSelected(true);
        }
        rating = String.valueOf(stars);
        listener.onRatingChanged();
    }
}
