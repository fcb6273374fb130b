package com.valvario.mobile.authentication.API.SignIn;

import com.valvario.mobile.authentication.API.BaseMessage;
import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.session.ClientType;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Result of signIn; date is filled only through parseDate.
 */
public class SignInMessage extends BaseMessage {
    private static final String logTag = SignInMessage.class.getSimpleName();

    public SignInResponseCode responseCode;
    public String sessionId;
    public String token;
    public String passcode;
    public String lobCode;
    public String userId;
    public ClientType clientType;
    public boolean isTemporary;
    public String lastName;
    public String firstName;
    public String email;
    public Date date;

    /**
     * Null input is not handled here: replace throws a NullPointerException, which is not caught.
     */
    public final void parseDate(String rawDate) {
        Date parsed = null;
        // For example "Monday, 3 Mar 2014 at 9:5:7 EST" is parsed after " at " is dropped; single
        // letters allow unpadded fields.
        String webServiceDateFormat = "EEEE, d MMM yyyy k:m:s zzz"; // simple date format to parse the date from the service
        try {
            // hack on the date string coming from the service, because we need to remove "at"
            rawDate = rawDate.replace(" at ", " ");

            // using simple date format to parse the date
            DateFormat formatter = new SimpleDateFormat(webServiceDateFormat, Locale.CANADA);
            // Locale.CANADA keeps English day and month names parseable on any device locale.
            parsed = formatter.parse(rawDate);
        } catch (ParseException exception) {
            // an unparseable date leaves the date null
        }
        // Always overwrites date, so an unparseable value leaves it null.
        this.date = parsed;
    }

    @Override
    public String toString() {
        return GsonStatic.toJson(this);
    }
}
