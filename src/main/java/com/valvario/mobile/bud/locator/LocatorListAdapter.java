/*
 * Feeds the locator RecyclerView with one row per location plus a trailing progress row; when that
 * progress row is bound, it asks the owning LocatorListFragment to load more. The adapter reads
 * and writes the fragment's paging state (loading, lastAdapterPosition, hasNoData) and calls its
 * loadLocations with the fragment's currentLocation. Row positions index straight into the list it
 * was given. Each row shows name, address, type icon, US ATM label and distance, and builds a
 * spoken description; tapping a row opens LocatorDetailFragment with the fragment's current
 * filter.
 */
package com.valvario.mobile.bud.locator;

import android.content.Context;
import android.graphics.PorterDuff;
import android.location.Location;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.webservices.models.locator.RBCLocation;

import java.util.List;

public class LocatorListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private static String TAG = "LocatorListAdapter";
    List<RBCLocation> locations;
    Location currentLocation = null;
    /**
     * Shared by every row holder, so the one-second debounce applies across the whole list rather
     * than per row.
     */
    private long lastClickTime = 0;
    private LocatorListFragment fragment;
    /**
     * Holds the most recently inflated footer, which onBindViewHolder uses to show or hide the
     * spinner.
     */
    private View progressView;
    private Context context;

    public LocatorListAdapter(LocatorListFragment fragment, Context context, List<RBCLocation> locations)
    {
        this.fragment = fragment;
        this.locations = locations;
        this.context = context;

        currentLocation = new CurrentLocation(this.context).location;
    }

    @Override
    public int getItemCount()
    {
        // The +1 is the footer; with a null or empty list the count is 1 and only the footer
        // shows. Example: 20 locations give 21 items, with the footer at position 20.
        return (locations != null ? locations.size() : 0) + 1;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Type 1 is the footer and type 0 a location row; onCreateViewHolder inflates the layout
        // according to this value.
        return position == getItemCount() - 1 ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == 0) {
            View locatorListItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.locator_list_item, parent, false);
            viewHolder = new CustomViewHolder(locatorListItemView);
        }

        if (viewType == 1) {
            progressView = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_view, parent, false);
            viewHolder = new ProgressBarViewHolder(progressView);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        try {
            // Binding the footer means the end of the list was reached: the fragment is flagged as
            // loading and remembers the footer position before any request is made.
            if (position == getItemCount() - 1) {
                fragment.loading = true;
                fragment.lastAdapterPosition = getItemCount() - 1;
                // With no network the spinner is hidden and loadLocations is not called.
                if(!NetworkConnectivity.isNetworkAvailable(context)) {
                    progressView.setVisibility(View.GONE);
                } else {
                    int totalItemCount = fragment.locationLists.size();
                    // The fragment's hasNoData flag stops further requests, and the spinner is
                    // hidden once it is set.
                    if (!fragment.hasNoData) {
                        fragment.loadLocations(fragment.currentLocation);
                        progressView.setVisibility(View.VISIBLE);
                    } else {
                        progressView.setVisibility(View.GONE);
                    }
                }
            } else {

                final RBCLocation location = locations.get(position);
                ((CustomViewHolder) holder).nameText.setText(location.getName());
                ((CustomViewHolder) holder).addressText.setText(location.getAddress());
                if (location.isAtmUS()) { //<-- show the ATM US flag
                    ((CustomViewHolder) holder).cashOptionText.setText(context.getResources().getString(R.string.locator_us_atm));
                    ((CustomViewHolder) holder).cashOptionText.setVisibility(View.VISIBLE);
                } else {
                    ((CustomViewHolder) holder).cashOptionText.setVisibility(View.GONE);
                }
                StringBuilder delimitedContent = new StringBuilder();
                // getIsBranch returns a string; anything other than "true" (ignoring case), null
                // included, is shown as an ATM.
                if (Boolean.parseBoolean(location.getIsBranch()) == true) {
                    ((CustomViewHolder) holder).locationImage.setBackgroundResource(R.drawable.location_list_branch);
                    ((CustomViewHolder) holder).locationImage.setContentDescription(context.getString(R.string.locator_branch));

                    delimitedContent.append(context.getString(R.string.locator_branch));
                } else {
                    ((CustomViewHolder) holder).locationImage.setBackgroundResource(R.drawable.location_list_atm);
                    ((CustomViewHolder) holder).locationImage.setContentDescription(context.getString(R.string.locator_atm));

                    delimitedContent.append(context.getString(R.string.access_atm));
                }

                // Even positions get the dark background and odd ones the light, so the rows
                // alternate.
                if (position % 2 == 0) {
                    ((CustomViewHolder) holder).itemLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.list_item_bg_dark));
                } else {
                    ((CustomViewHolder) holder).itemLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.list_item_bg_light));
                }

                // The spoken description reads the type, then name, address and distance, then the
                // double-tap hint.
                delimitedContent.append(" ").append(location.getName());
                delimitedContent.append(" ").append(location.getAddress());

                // Search results recompute the distance; a value of 10000 or more is capped, so
                // "12345.6", for example, shows ">9999.99 km".
                if(fragment.isSearchResult) {
                    fragment.getParentActivity();
                    String distance = LocatorUtils.calculateDistance(location);
                    if(Float.parseFloat(distance) >= 10000){
                        ((CustomViewHolder) holder).distanceText.setText(">9999.99 km");
                    }else {
                        ((CustomViewHolder) holder).distanceText.setText(location.getFormattedDistance(distance));
                    }

                }else {
                    ((CustomViewHolder) holder).distanceText.setText(location.getFormattedDistance(location.getDistance()));
                }
                // Appends the distance text just set on the row, so the spoken description matches
                // what is on screen.
                delimitedContent.append(" ").append(((CustomViewHolder) holder).distanceText.getText()).append(" ");
                delimitedContent.append(context.getResources().getString(R.string.access_double_tap_more_info));
                ((CustomViewHolder)holder).itemLayout.setContentDescription(delimitedContent);

            }
        } catch (Exception e) {
            // binding errors are ignored
        }
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected ImageView locationImage;
        protected TextView nameText;
        protected TextView addressText;
        protected TextView cashOptionText;
        protected TextView distanceText;
        protected RelativeLayout itemLayout;

        public CustomViewHolder(View view) {
            super(view);
            locationImage = (ImageView) view.findViewById(R.id.imgLocation);
            nameText = (TextView) view.findViewById(R.id.txtLocationName);
            addressText = (TextView) view.findViewById(R.id.txtLocationAddress);
            cashOptionText = (TextView) view.findViewById(R.id.txtLocationCashOption);
            distanceText = (TextView) view.findViewById(R.id.txtLocationDistance);
            itemLayout = (RelativeLayout) view.findViewById(R.id.rlLocatorListItem);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // ignore clicks within one second of the previous one
            if ((SystemClock.elapsedRealtime()-lastClickTime)<1000) {
                return;
            }
            // The stamp is updated only on accepted taps: after a tap at 5000 ms, a tap at 5800 ms
            // is dropped and a tap at 6000 ms goes through.
            lastClickTime = SystemClock.elapsedRealtime();

            // getPosition returns the adapter position, which indexes locations directly because
            // the footer is always last.
            LocatorDetailFragment locatorDetailFragment = LocatorDetailFragment.getNewInstance(fragment.getFilter(),null,locations.get(getPosition()));
            fragment.replaceFragment(locatorDetailFragment);
        }
    }

    public class ProgressBarViewHolder extends RecyclerView.ViewHolder {

        /**
         * Tints the indeterminate spinner with the theme primary colour, using MULTIPLY to blend
         * it into the drawable.
         */
        ProgressBarViewHolder(View view) {
            super(view);
            ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

            progressBar.getIndeterminateDrawable()
                    .setColorFilter(ContextCompat
                                    .getColor(context, R.color.theme_primary)
                            , PorterDuff.Mode.MULTIPLY);
        }
    }


}
