/*
 * Reformats the field as phone-style groups whenever its text changes, keeping only digits and
 * moving the cursor past inserted punctuation. onTextChanged strips non-digits, compares them with
 * the previous digits in lastText to tell deleting from typing, calls setText with the formatted
 * string, then sets the selection. setText re-enters onTextChanged, so settingText marks that
 * nested call, which only clears the flag.
 */
package com.valvario.mobile.bud.common.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Formats phone number strings as digits are input/deleted.
 */
@SuppressWarnings({"CanBeFinal", "unused"})
public class PhoneNumberEditText extends EditText {

	private boolean deleting = false;
	private String lastText, digits;
	private boolean settingText = false;

	public PhoneNumberEditText(Context context) {
		super(context);
	}

	public PhoneNumberEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start,
								 int lengthBefore, int lengthAfter) {
		//Strip non-digits
		digits = stripNonDigits(text.toString());

		// On the first change lastText is null, so this is false.
		deleting = lastText != null && digits.length() < lastText.length();

		if (!settingText) {
			// Fewer than four digits, or unchanged digits (only punctuation edited), leave the
			// text as typed.
			if (!digits.isEmpty() && digits.length() >= 4 && !digits.equals(lastText)) {
				//If lastText is null, they've pasted in a block of text
				if (lastText == null) {
					lastText = digits.substring(0, 3);
				}

				int length = digits.length();

				// For example "5551234" becomes "555-1234" and "5551234567" becomes "(555)
				// 123-4567".
				if (length >= 4 && length <= 7) {
					settingText = true;
					setText(digits.substring(0, 3) + "-" + digits.substring(3));
				} else if (length >= 8) {
					settingText = true;
					setText("(" + digits.substring(0, 3) + ") " +
							digits.substring(3, 6) + "-" + digits.substring(6));
				}

				int pos = commonPrefixLength(lastText, digits);

				String str = digits;
				boolean del = deleting;

				//Move the cursor past the inserted formatting characters

				int newPos = pos;
				int l = str.length();

				// Offsets add the punctuation before pos, plus one when typing. With lastText
				// "555123456" and digits "5551234567", pos is 9 and newPos 14, the end of "(555)
				// 123-4567".
				if (l < 4) {
					/* Our work here is done. */
				} else if (l <= 7) {
					if (pos < 3) {
						newPos = del ? pos : pos + 1;
					} else {
						newPos = del ? pos + 1 : pos + 2;
					}
				} else if (l > 7) {
					if (pos < 3) {
						newPos = del ? pos + 1 : pos + 2;
					} else if (pos < 6) {
						newPos = del ? pos + 3 : pos + 4;
					} else {
						newPos = del ? pos + 4 : pos + 5;
					}
				}

				setSelection(newPos);
			}

			// Updated even below four digits, so the next change compares against it.
			lastText = digits;
		} else {
			settingText = false;
		}
	}

	public static String stripNonDigits(String str) {
		// \D matches everything except 0-9, so the result is ASCII digits only, possibly empty.
		return str.replaceAll("[\\D]", "");
	}

	// Returns the first differing index, or the longer length minus one when one string prefixes
	// the other: "555" versus "5551" gives 3.
	private static int commonPrefixLength(String a, String b) {
		int pos = -1;
		byte[] a1 = a.getBytes();
		byte[] b1 = b.getBytes();

		if (a1.length > b1.length) {
			for (int i = 0; i < b1.length; ++i) {
				if (a1[i] != b1[i]) {
					pos = i;
					break;
				}
			}

			if (pos == -1)
				pos = a1.length - 1;
		} else {
			for (int i = 0; i < a1.length; ++i) {
				if (a1[i] != b1[i]) {
					pos = i;
					break;
				}
			}

			if (pos == -1)
				pos = b1.length - 1;
		}

		return pos;
	}
}
