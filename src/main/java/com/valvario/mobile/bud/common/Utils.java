package com.valvario.mobile.bud.common;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.shared.CurrencyFormat;
import com.valvario.mobile.shared.service.mobilizer.DefaultCredentialTokenManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Utils {
	private static String TAG = "Utils";

	/**
	 * Use this method in Activity or Fragment to copy to device clipboard
	 *
	 * @param context
	 * @param text
	 */
	@SuppressWarnings("deprecation")
	public static void copyToClipboard(Context context, String text) {
		// The Toast repeats the copied text, so long or sensitive values are shown on screen as
		// well.
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(text);

		String message = text + " " + context.getResources().getString(R.string.copied_to_clipboard);
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Use this method in Activity or Fragment to copy to device clipboard
	 *
	 * @param context
	 * @param contentToCopy
	 * @param displayMessage
	 */
	@SuppressWarnings("deprecation")
	public static void copyToClipboardWithMessage(Context context, String contentToCopy, String displayMessage) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(contentToCopy);
		Toast.makeText(context, displayMessage, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Dials a phone call
	 *
	 * @param context     the current context
	 * @param phoneNumber the number to dial
	 */
	public static void dialPhone(Context context, String phoneNumber) {
		// ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
		// needed.
		Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
		context.startActivity(callIntent);
	}

	/**
	 * Opens a URL in the user's web browser
	 *
	 * @param context the current context
	 * @param url     the URL to open
	 */
	public static void openUrl(Context context, String url) {
		// Throws ActivityNotFoundException if no app handles the URI, for example when the scheme
		// is missing.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		context.startActivity(intent);
	}

	/**
	 * Returns the metrics of the activity's default display.
	 *
	 * @param activity
	 * @return
	 */
	public static DisplayMetrics getDisplayMetrics(Activity activity) {
		Display display = activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		return metrics;
	}

	/**
	 * Convenience method to return a {@link List} that is not {@code null}
	 *
	 * @param list - the {@link List} to search
	 * @param <T>  The class of object objects in the list
	 * @return If {@code list} is not {@code null}, return it; otherwise, return
	 * an empty {@link List}
	 */
	public static <T> List<T> emptyIfNull(List<T> list) {
		// The empty list returned is immutable, so callers must not add to the result.
		return list == null ? Collections.<T>emptyList() : list;
	}

    /**
     * Extract the numeric digits from a phone number string.
     * Android has a similar method, see {@link android.telephony.PhoneNumberUtils#normalizeNumber(String)}.
     * A leading '1' is dropped from the result.
     *
     * @param phoneNumber the string representation of a phone number from which to extract digits
     * @return only the numeric digits from the string. Always returns a valid non-null String.
     */
    public static String normalizePhoneNumber(final String phoneNumber) {
        // No number. Ignore.
        if (TextUtils.isEmpty(phoneNumber)) return "";
        // A '+' is kept only before the first digit, so "+1 (416) 555-0100" gives "+14165550100".
        StringBuilder digits = new StringBuilder();
        final int len = phoneNumber.length();
        for (int i = 0; i < len; i++) {
            char ch = phoneNumber.charAt(i);
            // Special case the '+' prefix.
            int digit = Character.digit(ch, 10);
            if (digit != -1) {
                digits.append(digit);
            } else if (digits.length() == 0 && ch == '+') {
                digits.append(ch);
            }
        }

        String normalizedPhone = digits.toString();
        // Drops one leading '1' only, with or without a '+' before it, so "+1416..." and "1416..."
        // both give "416...".
        if (normalizedPhone.startsWith("1") || normalizedPhone.startsWith("+1")) {
            normalizedPhone = normalizedPhone.substring(normalizedPhone.indexOf('1') + 1);
        }
        // Removes anything but digits and '.', in practice the '+', so a '+'-prefixed result
        // keeps only its digits.
        if (!TextUtils.isDigitsOnly(normalizedPhone)) {
            normalizedPhone = normalizedPhone.replaceAll("[^\\d.]", "");
        }
        return normalizedPhone;
    }

    /**
     * Sanitize user input string by removing the whitespaces present in the input string.
     *
     * @param userInputText to be sanitized. It holds user input.
     * @return prepared string by removing the whitespaces present in the input string.
     * In case inputText is null, It returns : ""
     */
    public static String removeWhitespace(String userInputText) {
        String sanitizedString;
        if (TextUtils.isEmpty(userInputText)) {
            sanitizedString = "";
        } else {
            // Digit-only input cannot hold whitespace, so the regex is skipped.
            if (TextUtils.isDigitsOnly(userInputText)) {
                sanitizedString = userInputText;
            } else {
                sanitizedString = userInputText.replaceAll("\\s", "");
            }
        }
        return sanitizedString;
    }

    public static Date parseDate(String pattern, String dateStr) {
        return parseDate(pattern, dateStr, CurrencyFormat.getLocale());
    }

    /**
     * Returns null when the text does not match the pattern. SimpleDateFormat is lenient by
     * default, so out-of-range fields like month 13 roll over instead of failing.
     */
    public static Date parseDate(String pattern, String dateStr, Locale locale) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, locale);
        Date date = null;
        try {
            date = formatter.parse(dateStr);
        } catch (ParseException e) {
            // Fall through
        }
        return date;
    }

    /**
     * Creates a string filter that does not allow strings containing the given
     * invalid characters
     *
     * @param invalidChar The characters not allowed in the input string
     * @return A {@link InputFilter} instance
     */
    public static InputFilter blockCharsFilter(final char[] invalidChar) {
        // Checks the whole inserted chunk. If any blocked char is present, the entire insertion,
        // such as a paste, is rejected, not just that char.
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source != null) {
                    boolean blockString = false;
                    for (char c : invalidChar) {
                        if (source.toString().contains(String.valueOf(c))) {
                            blockString = true;
                            break;
                        }
                    }
                    if (blockString)
                        return "";
                    else
                        return null;
                } else {
                    // Returning null accepts the input unchanged, per InputFilter.
                    return null;
                }
            }
        };
    }

    /**
     * Reads the given file in the 'assets' folder of the apk, and returns a String
     * @param fileName
     * @param context
     * @return
     * @throws IOException
     */
    public static String readAssetAsString(String fileName, Context context) throws IOException {
        StringBuilder returnString = new StringBuilder();
        InputStream fIn = null;
        InputStreamReader isr = null;
        BufferedReader input = null;
        fIn = context.getAssets().open(fileName);
        // Uses the platform default charset. Only fIn is closed, and it is skipped if readLine
        // throws.
        isr = new InputStreamReader(fIn);
        input = new BufferedReader(isr);
        String line = "";
        while ((line = input.readLine()) != null) {
            // Every line, the last one too, ends with "\n", even when the file itself has no
            // trailing newline.
            returnString.append(line + "\n");
        }
        fIn.close();
        return returnString.toString();
    }

	/**
	 * @param activity - An Activity object that provides access to the KeyguardManager,
	 *                 responsible for managing the device security state and retrieving security state
	 *                 information from the lock screen
	 * @return true if KeyguardManager reports that the current keyguard is secured and returns false
	 *              if KeyguardManager is null or reports that keyguard is not secured.
	 */
	public static boolean isDeviceSecure(Activity activity) {
		KeyguardManager mKeyguardManager = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
		// True only with a PIN, pattern or password lock; swipe-only locks count as not secure.
		return mKeyguardManager != null ? mKeyguardManager.isKeyguardSecure() : false;
	}

    /**
     * Only finds a bar that cuts into height, such as a portrait bottom bar. A side bar in
     * landscape gives (0,0).
     */
    public static Point getNavigationBarSize(Activity activity) {
        DisplayMetrics dm = Utils.getDisplayMetrics(activity);
        Point realSize = getRealScreenSize(activity);

        // Real size includes system decorations and metrics excludes them. Example: 1920 real
        // minus 1794 usable gives a bar height of 126.
        if (dm.heightPixels < realSize.y) {
            return new Point(dm.widthPixels, realSize.y - dm.heightPixels);
        } else {
            return new Point();
        }
    }

    public static Point getRealScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point realSize = new Point();
        display.getRealSize(realSize);

        return realSize;
    }

    /**
     * Returns the token stored in the GlobalData instance, or the client id of the
     * credential token manager when none is stored.
     * @return
     */
    public static String getToken(){
        // The account id is preferred; the credential manager's clientId is used only when none is
        // stored.
        String token = (String)GlobalData.getInstance().get(GlobalData.accountIdKey);
        if(token == null) {
            token = DefaultCredentialTokenManager.getInstance().clientId;
        }
        return token;
    }
}
