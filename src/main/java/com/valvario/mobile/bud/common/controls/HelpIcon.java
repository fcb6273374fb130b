package com.valvario.mobile.bud.common.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.InformationFragment;

/**
 * HelpIcon is a question mark icon.
 *
 * Displays the info dialogue containing details from the passed in string resource
 */
public class HelpIcon extends RelativeLayout
{
    /**
     * Delegates to the two-argument constructor so init still runs.
     */
    public HelpIcon(Context context)
    {
        this(context, null);
    }

    public HelpIcon(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public HelpIcon(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    // Control user provided variables
    public BaseFragment fragment;

    // Internal Variables
    private int infoId;

    /**
     * Makes the icon visible and sets the help information displayed in response to the clicking of the icon
     *
     * @param infoId String ID representing the information message displayed to the user
     */
    public final void show(int infoId)
    {
        this.setVisibility(VISIBLE);
        this.infoId = infoId;
    }

    /**
     * Configure the information message to be shown
     *
     * @param infoId String ID representing the information message displayed to the user
     */
    public HelpIcon(Context context, int infoId) {
        // The cast selects the AttributeSet constructor rather than this one.
        this(context, (AttributeSet)null);
        this.infoId = infoId;
    }

    /**
     * Initializes the control with a layout and handler
     *
     * @param context Context to be used for inflating layout and fetching resources
     */
    private void init(Context context){
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.help_icon, this);
        // A new InformationFragment with the help title is created on every tap.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(fragment != null) {
                    InformationFragment info = InformationFragment.getNewInstance(infoId, R.string.help_title);
                    fragment.replaceFragment(info);
                }
            }
        });
    }
}
