/*
 * Holds a snapshot of one call-back (timestamp, subject id and type) that GmeDataSingleton passes
 * to the preference manager. Every field stays null when the snapshot is built from null.
 */
package com.valvario.mobile.bud.contactus.gme.common;

import android.support.annotation.Nullable;

import com.valvario.mobile.gme.Utils;
import com.valvario.mobile.gme.models.CallBackItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GmeDashboardItem {
    @Nullable
    public Long timestamp;
    @Nullable
    public String subjectMenuItemId;
    @Nullable
    public CallBackItem.CallBackTypeEnum type;

    GmeDashboardItem(CallBackItem callBack) {
        if (callBack != null) {
            Date callTime = callBack.getDate();
            if (callTime == null) {
                timestamp = null;
            } else {
                // The time is formatted with a literal Z, passed through Utils.localToGmt, and
                // parsed back with the same pattern in the default time zone. If parsing fails,
                // the exception is swallowed and timestamp stays null.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                String gmtTime = Utils.localToGmt(sdf.format(callTime));
                try {
                    timestamp = sdf.parse(gmtTime).getTime();
                } catch (ParseException e) {
                }
            }
            subjectMenuItemId = callBack.getSubjectMenuItemId();
            type = callBack.getType();
        }
    }
}
