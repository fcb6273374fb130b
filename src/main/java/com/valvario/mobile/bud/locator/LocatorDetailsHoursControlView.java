/*
 * A compound view that shows a location's public opening hours: a one-line summary for today and a
 * collapsible list with one row per weekday. Construction inflates the layout, binds its views,
 * labels the weekday rows with localized names and starts a background lookup of the location's
 * time zone, which later fills timeZoneId. updateHours reads the location's hours and writes each
 * weekday row. It then colours today's summary by comparing the current time, moved into the
 * fetched zone when one is known, with today's closing time. Clicking the summary or the arrow
 * swaps between the summary and the expanded list.
 */
package com.valvario.mobile.bud.locator;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.webservices.models.locator.OpenCloseDays;
import com.valvario.mobile.webservices.models.locator.RBCLocation;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

public class LocatorDetailsHoursControlView extends RelativeLayout {
    /**
     * Today's entry from the hours list, picked by updateHours; null means no entry was matched to
     * today, which shows the closed-today message.
     */
    private OpenCloseDays todayHours;
    /**
     * Empty until the time zone lookup succeeds; updateHours treats empty as "use the device
     * zone".
     */
    private String timeZoneId = "";
    /**
     * Keys are lower-case three-letter day names, matched case-insensitively against each
     * OpenCloseDays day, so an entry of "Mon" or "MON" fills txtMonday.
     */
    private HashMap<String, TextView> dayViews = new HashMap<>();
    RBCLocation location;
    private static String TAG = "LocatorDetailControl";

    Context context;

    public LocatorDetailsHoursControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context);
    }

    public LocatorDetailsHoursControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    /**
     * Delegates with null attributes, so initView still runs exactly once.
     */
    public LocatorDetailsHoursControlView(Context context) {
        this(context, null);
    }

    @Bind(R.id.txtTodayOpenHours)
    TextView txtTodayOpenHours;

    @Bind(R.id.llOpenCloseDays)
    LinearLayout llOpenCloseDays;

    @Bind(R.id.txtMonday)
    TextView txtMonday;

    @Bind(R.id.txtTuesday)
    TextView txtTuesday;

    @Bind(R.id.txtWednesday)
    TextView txtWednesday;

    @Bind(R.id.txtThursday)
    TextView txtThursday;

    @Bind(R.id.txtFriday)
    TextView txtFriday;

    @Bind(R.id.txtSaturday)
    TextView txtSaturday;

    @Bind(R.id.txtSunday)
    TextView txtSunday;

    @Bind(R.id.txtDay01)
    TextView txtDay01;

    @Bind(R.id.txtDay02)
    TextView txtDay02;

    @Bind(R.id.txtDay03)
    TextView txtDay03;

    @Bind(R.id.txtDay04)
    TextView txtDay04;

    @Bind(R.id.txtDay05)
    TextView txtDay05;

    @Bind(R.id.txtDay06)
    TextView txtDay06;

    @Bind(R.id.imgArrow)
    ImageView imgArrow;

    private void initView(Context context) {
        // Inflating with this as root attaches the layout's children directly to this
        // RelativeLayout.
        View view = ((LayoutInflater) context.getSystemService (Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.locator_hours_control,this);
        // Binding must come before the map is filled, otherwise the map would store null views.
        ButterKnife.bind(view, this);

        dayViews.put("mon", txtMonday);
        dayViews.put("tue", txtTuesday);
        dayViews.put("wed", txtWednesday);
        dayViews.put("thu", txtThursday);
        dayViews.put("fri", txtFriday);
        dayViews.put("sat", txtSaturday);
        dayViews.put("sun", txtSunday);

        // getWeekdays returns eight entries in the default locale, with index 0 empty and 1 to 7
        // running Sunday to Saturday, so the loop starts at 1.
        String[] days = new DateFormatSymbols().getWeekdays();

        for (int i = 1; i < days.length; i = i + 1) {
            // An i of 1 gives the id name txtDay01, which in an English locale is labelled
            // "Sunday: ". The id is resolved by name at run time through getIdentifier.
            String id = String.format("txtDay0%s", i);

            ((TextView) view.findViewById(this.getResources().getIdentifier(id, "id", context.getPackageName()))).setText(days[i] + ": ");
        }

        // The lookup runs off the main thread; until it finishes, timeZoneId stays empty and
        // updateHours uses the device zone.
        getLocationTimezoneAsyncTask getTimeZone = new getLocationTimezoneAsyncTask();
        getTimeZone.execute();
    }

    /**
     * Needs location set with public hours; when the day list is null, nothing on screen changes.
     * Each of the seven map entries scans the whole list, so a day missing from the list is shown
     * with the closed string.
     */
    final void updateHours() {
        //Find today hours
        if (location.getPublicHours().getDays() != null) {
            // "EEE" with Locale.US yields English abbreviations such as "Mon" whatever the device
            // language, so they line up with the map keys and the list's day names.
            String today = new SimpleDateFormat("EEE", Locale.US).format(Calendar.getInstance().getTime());

            List<OpenCloseDays> days = location.getPublicHours().getDays();
            for(Map.Entry<String, TextView> entry : dayViews.entrySet()) {
                TextView view;
                boolean dayOpen = false;
                String dayName = entry.getKey();

                // A day matching dayName is never also checked against today, so todayHours is
                // taken from a different map entry's pass through the list.
                for (OpenCloseDays day : days) {
                    if  (day.getDay().equalsIgnoreCase(dayName)) {
                        dayOpen = true;
                        view = entry.getValue();
                        //Open day
                        String hours = "";

                        // An empty open time marks the day closed. Otherwise, for open "09:00" and
                        // close "17:00", the row reads "09:00 - 17:00".
                        if (day.getOpen().length() > 0) {
                            hours = day.getOpen() + " - " + day.getClose();
                            view.setText(hours);
                        } else {
                            view.setText("Closed");
                        }
                    } else if (day.getDay().equalsIgnoreCase(today)) {
                        this.todayHours = day;
                    }
                }

                // Reached when no list entry names this day.
                if (!dayOpen) {
                    view = entry.getValue();
                    view.setText(context.getString(R.string.locator_closed));
                }
            }

            if (this.todayHours == null) {
                //No public hours today
                txtTodayOpenHours.setText(context.getString(R.string.locator_closed_today));
                txtTodayOpenHours.setTextColor(ContextCompat.getColor(getContext(), R.color.public_hours_red));
            } else {

                SimpleDateFormat format = new SimpleDateFormat("kk:mm");

                txtTodayOpenHours.setText(context.getString(R.string.locator_open_today) + ": " + this.todayHours.getOpen() + " - " + this.todayHours.getClose());
                // The spoken description says "to" instead of the dash.
                txtTodayOpenHours.setContentDescription(context.getString(R.string.locator_open_today) + ": " + this.todayHours.getOpen() + " to " + this.todayHours.getClose());

                try {
                    Calendar currentTime = Calendar.getInstance();

                    // The device time is moved into the location's zone only when a zone id was
                    // fetched and differs from the device's; the open and close times below are
                    // set in the same zone.
                    if (this.timeZoneId.length() > 0) {
                        if (!this.timeZoneId.equalsIgnoreCase(currentTime.getTimeZone().getID())) {
                            currentTime.setTimeZone(TimeZone.getTimeZone(this.timeZoneId));
                        }
                    }

                    // Both times must be in "HH:mm" form: "09:30" splits into 9 and 30, while a
                    // missing colon or a non-digit part throws and jumps to the catch below.
                    String[] openHours = this.todayHours.getOpen().split(":");
                    String[] closeHours = this.todayHours.getClose().split(":");

                    Calendar openTime = Calendar.getInstance(currentTime.getTimeZone());
                    // The five-field set fixes date, hour and minute in the location's zone and
                    // keeps the seconds of the moment the calendar was created.
                    openTime.set(currentTime.get(Calendar.YEAR), currentTime.get(Calendar.MONTH), currentTime.get(Calendar.DAY_OF_MONTH), Integer.parseInt(openHours[0]), Integer.parseInt(openHours[1]));

                    Calendar closeTime = Calendar.getInstance(currentTime.getTimeZone());
                    closeTime.set(currentTime.get(Calendar.YEAR), currentTime.get(Calendar.MONTH), currentTime.get(Calendar.DAY_OF_MONTH), Integer.parseInt(closeHours[0]), Integer.parseInt(closeHours[1]));

                    // Only the closing time decides the colour, so any time up to close, including
                    // before opening, shows green. For a close of "17:00", 17:05 is red and 16:00
                    // is green.
                    if (currentTime.after(closeTime)) {
                        //Closed
                        txtTodayOpenHours.setTextColor(ContextCompat.getColor(getContext(), R.color.public_hours_red));
                    } else {
                        txtTodayOpenHours.setTextColor(ContextCompat.getColor(getContext(), R.color.public_hours_green));
                    }

                    // Subtracting one hour and comparing only hour fields marks the whole clock
                    // hour before closing. For a close of "17:30" the check hour is 16, so 16:00
                    // to 16:59 turns orange, while 17:10 stays green.
                    closeTime.add(Calendar.HOUR_OF_DAY, -1);

                    if (closeTime.get(Calendar.HOUR_OF_DAY) == currentTime.get(Calendar.HOUR_OF_DAY)) {
                        //branch closing within an hour
                        txtTodayOpenHours.setText(context.getString(R.string.locator_closing_soon) + ": " + this.todayHours.getOpen() + " - " + this.todayHours.getClose());
                        txtTodayOpenHours.setContentDescription(context.getString(R.string.locator_closing_soon) + ": " + this.todayHours.getOpen() + " to " + this.todayHours.getClose());
                        // Orange replaces the red or green colour set above.
                        txtTodayOpenHours.setTextColor(ContextCompat.getColor(getContext(), R.color.public_hours_orange));
                    }
                } catch (Exception error) {
                    //Unparseable hours leave the default text and colour
                }

            }
        }
    }

    /**
     * Both click handlers share one toggle, so the summary text and the arrow behave alike.
     */
    @OnClick(R.id.txtTodayOpenHours)
    public void txtTodayOpenHoursClick() { toggleHoursVisibility(); }

    @OnClick(R.id.imgArrow)
    public void imgArrowClick() {
        toggleHoursVisibility();
    }

    private void toggleHoursVisibility() {

        // Any visibility other than GONE counts as expanded, so the next click collapses the list.
        if (llOpenCloseDays.getVisibility() == View.GONE) {
            //show open/close hours
            llOpenCloseDays.setVisibility(View.VISIBLE);
            // Sends a focus event on txtDay02 so accessibility services announce the newly shown
            // list.
            txtDay02.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);

            // The summary is hidden while the full list is shown and reappears on collapse.
            txtTodayOpenHours.setVisibility(View.GONE);
            imgArrow.setImageResource(R.drawable.location_details_collapse);
            // The arrow's icon and spoken label flip with each toggle, describing what the next
            // click will do.
            imgArrow.setContentDescription(context.getString(R.string.show_less_btn));
        } else {
            //hide open/close hours
            llOpenCloseDays.setVisibility(View.GONE);
            txtTodayOpenHours.setVisibility(View.VISIBLE);
            imgArrow.setImageResource(R.drawable.location_details_expand);
            imgArrow.setContentDescription(context.getString(R.string.show_more_btn));
        }
    }

    /**
     * Results pass between threads through fields. doInBackground fills connection and builder on
     * a worker thread, and onPostExecute reads them on the main thread and stores the zone id in
     * the outer view's timeZoneId.
     */
    public class getLocationTimezoneAsyncTask extends AsyncTask<Void, Void, Void> {
        String url;
        JSONObject json;
        HttpURLConnection connection;
        BufferedReader reader;
        StringBuilder builder;

        @Override
        protected Void doInBackground(Void... ignore) {
            return requestTimezone();
        }

        @Override
        protected void onPostExecute(Void ignore) {
            try {
                // Any failure here, including a request that never opened a connection or a body
                // that is not JSON, is swallowed and leaves timeZoneId as it was.
                int resCode = this.connection.getResponseCode();

                if (resCode == 200) {
                    //Valid response
                    json = new JSONObject(builder.toString());

                    // optString returns an empty string when the key is missing, which keeps the
                    // device zone in use.
                    timeZoneId = json.optString("timeZoneId");
                }
            } catch (Exception e) {

            }
            super.onPostExecute(ignore);
        }

        private Void requestTimezone() {
            Void respValue = null;

            try {
                // Coordinates come from location, and the timestamp is the current time in whole
                // seconds, so 5999 milliseconds becomes 5.
                this.url = "https://maps.googleapis.com/maps/api/timezone/json?location=" + location.getLatitude() + "," + location.getLongitude() + "&sensor=false&timestamp=" + (System.currentTimeMillis() / 1000L);

                URL geocodeUrl = new URL(url);
                connection = (HttpURLConnection) geocodeUrl.openConnection();
                connection.setRequestMethod("GET");
                connection.setDoInput(true);
                connection.connect();

                reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                builder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    // Lines are rejoined with newlines, which the JSON parser ignores.
                    builder = builder.append(line).append("\n");
                }
            } catch (Exception error) {
                //Error requesting timezone
            }

            // Always null; the response is handed over through fields, not the return value.
            return respValue;
        }
    }
}
