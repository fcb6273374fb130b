package com.valvario.mobile.bud.common.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.InstanceState;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.InformationFragment;

/**
 * InformationIcon is an information icon.
 *
 * Displays the info dialogue containing details from the passed in string resource
 */
public class InformationIcon extends RelativeLayout
{
    /**
     * Delegates to the two-argument constructor so init still runs.
     */
    public InformationIcon(Context context)
    {
        this(context, null);
    }

    public InformationIcon(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    public InformationIcon(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    // Convenience variables
    public BaseFragment fragment;
    public OnClickListener clickListener;

    // Internal Variables
    @InstanceState
    private int infoId;

    /**
     * Makes the icon visible and sets the information displayed in response to the clicking of the icon
     *
     * @param infoId String ID representing the information message displayed to the user
     */
    public final void show(int infoId)
    {
        setVisibility(VISIBLE);
        this.infoId = infoId;
    }

    /**
     * Configure the information message to be shown
     *
     * @param infoId String ID representing the information message displayed to the user
     */
    public InformationIcon(Context context, int infoId) {
        // The cast selects the AttributeSet constructor; infoId is set after init, so it replaces
        // the styled or default value.
        this(context, (AttributeSet)null);
        this.infoId = infoId;
    }

    /**
     * Initializes the control with a layout and handler
     *
     * @param context Context to be used for inflating layout and fetching resources
     */
    private void init(Context context, AttributeSet attrs){
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.information_icon, this);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.InformationIcon);
        if (ta != null) {
            // When the attribute is missing, info_default is used.
            infoId = ta.getResourceId(R.styleable.InformationIcon_infoText, R.string.info_default);
            ta.recycle();
        }

        // Clicks are handled by the inner info_icon layout rather than the outer view, so that
        // layout is the focusable, described target for accessibility.
        LinearLayout layout = (LinearLayout) this.findViewById(R.id.info_icon);
        layout.setFocusable(true);
        layout.setContentDescription(getResources().getString(R.string.info_accessibility));
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replace fragment
                if(fragment != null) {
                    InformationFragment info = InformationFragment.getNewInstance(infoId);
                    fragment.replaceFragment(info);
                }

                // Call click method
                if(clickListener != null){
                    clickListener.onClick(view);
                }
            }
        });
    }
}
