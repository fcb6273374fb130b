/*
 * A FrameLayout that inflates its own row layout and shows one contact method with an icon, a
 * title and a wait time. bindContactMethod and setWaitTime fill it in. Each of them rebuilds the
 * accessibility description on the inner layout from the current title and wait-time text.
 */
package com.valvario.mobile.bud.contactus.gme.common;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.gme.models.ContactMethod;

public class GmeContactMethodItem extends FrameLayout {
    ImageView icon;
    public TextView title;
    public TextView waitTime;
    ProgressBar progressBar;
    public LinearLayout layout;

    public GmeContactMethodItem(Context context) {
        // Passes null attributes, so items created in code follow the same inflate path as items
        // created from XML.
        this(context, null);
    }

    public GmeContactMethodItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.gme_contact_method_item, this);

        layout = (LinearLayout) findViewById(R.id.contactMethodItemLayout);
        icon = (ImageView) findViewById(R.id.itemImage);
        title = (TextView) findViewById(R.id.itemTitle);
        waitTime = (TextView) findViewById(R.id.itemWaitTime);
        progressBar = (ProgressBar) findViewById(R.id.loadingBar);
    }

    public final void bindContactMethod(ContactMethod.ContactMethodType type) {
        // Types other than CallNow and ScheduleCall make the view visible but keep whatever icon
        // and title it already had.
        setVisibility(View.VISIBLE);

        if (type == ContactMethod.ContactMethodType.CallNow) {
            icon.setImageResource(R.drawable.gme_call_now_icon);
            title.setText(getResources().getString(R.string.gme_contact_method_call_now));
        }
        else if (type == ContactMethod.ContactMethodType.ScheduleCall) {
            icon.setImageResource(R.drawable.gme_schedule_call_icon);
            title.setText(getResources().getString(R.string.gme_contact_method_schedule_call));
        }

        updateContentDescription();
    }

    public final void setWaitTime(String wait) {
        waitTime.setText(wait);
        waitTime.setVisibility(View.VISIBLE);

        updateContentDescription();
    }

    /**
     * Replaces the title with a bold heading, e.g. the confirmation of a scheduled call.
     */
    public final void setHeaderFont(String text) {
        // Unlike the other setters, this does not call updateContentDescription. The spoken
        // description keeps the previous title until the next bind or setWaitTime.
        title.setText(text);
        title.setTypeface(null, Typeface.BOLD);
    }

    public final void updateContentDescription() {
        // Joins the title, the wait time and the access_button string with ". " between them. For
        // example, title "Call now" with wait "5 min" gives "Call now. 5 min. " followed by the
        // access_button string. A wait time that was never set gives an empty middle part.
        String desc = title.getText() + ". " + waitTime.getText() + ". " + this.getResources().getString(R.string.access_button);
        layout.setContentDescription(desc);
    }
}
