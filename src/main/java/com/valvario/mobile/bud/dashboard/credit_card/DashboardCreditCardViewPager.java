package com.valvario.mobile.bud.dashboard.credit_card;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class DashboardCreditCardViewPager extends ViewPager  {
    public DashboardCreditCardViewPager(Context context) {
        super(context);
    }

    /**
     * Only the XML-inflated constructor installs the fade transformer; code using the one-argument
     * constructor gets plain sliding.
     */
    public DashboardCreditCardViewPager(Context context, AttributeSet attrs){
        super(context, attrs);
        setPageTransformer(false, new FadePageTransformer());
    }

    /**
     * A plain pager fills its parent; this measures each child with unlimited height and fixes the
     * pager to the tallest, so it wraps its content.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for(int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int measuredHeight = child.getMeasuredHeight();
            if(measuredHeight > height) {
                height  = measuredHeight;
            }

        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * Adjust the opacity of a page depending on how visible the element is on the screen.
     */
    public class FadePageTransformer implements PageTransformer {

        /**
         * Adjust the opacity of the current view.
         * @param view the current view, the reference in the recycler views list
         * @param position view's distance position from the center
         */
        @Override
        public void transformPage(View view, float position) {

            // Pages more than one width away are hidden entirely.
            if (position < -1 || position > 1) {
                // [-Infinity,-1)
                // (1,+Infinity]
                view.setAlpha(0);
            } else if (position == 0) {
                // [0]
                view.setAlpha(1);
            } else if (position < 0 || position <= 1) {
                // [-1,0)
                // (0,1]
                view.setAlpha(Math.max(0, 1 - Math.abs(position) * 1.9f));
            }
        }
    }
}
