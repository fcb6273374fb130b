/*
 * Binds a flat list of contact entries to rows and gives each row a behaviour that depends on one
 * flag fixed per adapter. Domestic rows open the dialer on tap and log an analytics event. Other
 * rows copy the number to the clipboard on long press and show an extra collect-call line. Each
 * bind sets an alternating background colour and an accessibility description. The fragment
 * reference is pushed into each holder so the click handler can check that it is still attached.
 */
package com.valvario.mobile.bud.contactus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.ColorRes;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.analytics.Analytics;
import com.valvario.mobile.bud.common.Utils;
import com.valvario.mobile.shared.session.UserSessionInformation;

import java.util.List;

public class ContactUsAdapter extends RecyclerView.Adapter {

    /**
     * Two shades applied in turn by row position to give striped rows.
     */
    @ColorRes
    private static final int[] backgroundColors = new int[]{
            R.color.list_item_bg_dark,
            R.color.list_item_bg_light
    };

    private List<ContactUsData.DataElement> dataElements;
    private boolean isDomestic;
    private Fragment fragment;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final ContactRowViewHolder rowHolder = (ContactRowViewHolder) holder;
        // Refreshed on every bind because recycled holders may have been created before and must
        // see this adapter's fragment.
        rowHolder.fragment = this.fragment;

        // The position modulo the array length picks the shade, so position 0 gets dark, 1 gets
        // light, and 3 gets index 1, which is light.
        final int colorRes = backgroundColors[position % backgroundColors.length];
        rowHolder.itemView.setBackgroundColor(ContextCompat.getColor(rowHolder.itemView.getContext(), colorRes));

        final ContactUsData.DataElement element = dataElements.get(position);
        rowHolder.title.setText(element.title);
        rowHolder.number.setText(element.number);

        // dial on tap
        if(rowHolder.isDomestic) {
            final Context context = rowHolder.itemView.getContext();

            // Builds a spoken summary of the section label, title, number and dial hint, joined
            // with periods so screen readers pause between the parts.
            final String itemViewDescription = String.format("%s. %s %s. %s",
                    context.getString(R.string.contactus_domestic_Label),
                    element.title,
                    element.number,
                    context.getString(R.string.access_dial));

            // Hides the collect line, which only applies to international rows.
            rowHolder.contactText.setVisibility(View.GONE);
            rowHolder.number.setLinkTextColor(ContextCompat.getColor(context, R.color.theme_primary_dark));

            rowHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skips both the analytics event and the dial intent when the fragment is
                    // detached, so a late tap starts nothing.
                    if(rowHolder.fragment.getActivity() != null) {
                        // A null session ID marks the user as signed out for the analytics label.
                        String userAuthState = (UserSessionInformation.getInstance().getSessionID()) == null
                                ? "Unauthenticated" : "Authenticated";
                        Analytics.trackEvent("Contact Us",
                                "Tap",
                                Analytics.buildLabel("Dial Number", userAuthState)
                        );

                        // ACTION_DIAL only pre-fills the dialer and does not place the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + element.number));
                        context.startActivity(intent);
                    }
                }
            });

            rowHolder.itemView.setContentDescription(itemViewDescription);
        }
        else {
            // copy on long tap
            final Context context = rowHolder.itemView.getContext();

            final String itemViewDescription = String.format("%s. %s %s",
                    context.getString(R.string.access_contact_us_assistance_outside_na),
                    element.title,
                    element.number);

            // International numbers use a plain body colour because they are not tappable links.
            rowHolder.number.setTextColor(ContextCompat.getColor(context, R.color.body_text_3));

            rowHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Utils.copyToClipboardWithMessage(context, element.number, context.getString(R.string.copied_to_clipboard));
                    // Returning true consumes the long press, so no further click handling
                    // follows.
                    return true;
                }
            });
            rowHolder.contactText.setVisibility(View.VISIBLE);
            rowHolder.contactText.setText(context.getString(R.string.contactus_collect));

            // Appends the collect note and the long-press hint to the base description, giving the
            // form "summary. collect. hint".
            String combinedContentDescription = String.format("%s. %s. %s",
                    itemViewDescription,
                    context.getString(R.string.collect),
                    context.getString(R.string.access_contact_us_long_press));

            rowHolder.itemView.setContentDescription(combinedContentDescription);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.contact_us_row, parent, false);
        // Passes the adapter-wide flag into every holder it creates.
        return new ContactRowViewHolder(itemView, isDomestic);
    }

    public ContactUsAdapter(List<ContactUsData.DataElement> list, boolean domestic, Fragment fragment) {
        this.dataElements = list;
        this.isDomestic = domestic;
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        return dataElements.size();
    }
}
