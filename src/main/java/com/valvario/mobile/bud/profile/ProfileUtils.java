/*
 * Tells whether the current time is Sunday evening in the customer's processing centre time zone.
 */
package com.valvario.mobile.bud.profile;

import com.valvario.mobile.shared.service.mobilizer.DefaultCredentialTokenManager;

import java.util.Calendar;

public class ProfileUtils {

    public static boolean isSundayEvening() {

        boolean isSun7to11 = true;

        String clientId = DefaultCredentialTokenManager.getInstance().clientId;
        ProcessingCentre pc = ProcessingCentreRouter.getProcessingCentre(clientId);

        Calendar calendar = Calendar.getInstance();

        // An unknown centre leaves the calendar in the device's default time zone.
        if (pc.isBCCC()) {
            calendar.setTimeZone(ProcessingCenterEnum.BCCC.getTimeZone());
        } else if (pc.isOCC()) {
            calendar.setTimeZone(ProcessingCenterEnum.OCC.getTimeZone());
        } else if (pc.isQCC()) {
            calendar.setTimeZone(ProcessingCenterEnum.QCC.getTimeZone());
        }

        // Hours 19 through 23 count, so Sunday 19:00 to 23:59 gives true, while Sunday 18:59 or
        // Monday 20:00 gives false.
        if ((Calendar.SUNDAY != calendar.get(Calendar.DAY_OF_WEEK))
                || (calendar.get(Calendar.HOUR_OF_DAY) < 19 || calendar.get(Calendar.HOUR_OF_DAY) > 23)) {
            isSun7to11 = false;
        }

        return isSun7to11;
    }
}
