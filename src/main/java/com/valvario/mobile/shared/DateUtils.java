package com.valvario.mobile.shared;

import android.content.res.Resources;

public class DateUtils {
    /**
     * Maps a month number to its name from the string resources.
     */
    public static String getMonthName(Resources resources, int month) {
        String monthName;

        // Months run from 1 to 12. The value 12 and any out-of-range value, such as 0 or 13, fall
        // to the default and return the December string.
        switch (month) {
            case 1:
                monthName = resources.getString(R.string.jan);
                break;
            case 2:
                monthName = resources.getString(R.string.feb);
                break;
            case 3:

                monthName = resources.getString(R.string.march);
                break;
            case 4:
                monthName = resources.getString(R.string.apr);
                break;
            case 5:
                monthName = resources.getString(R.string.may);
                break;
            case 6:
                monthName = resources.getString(R.string.june);
                break;
            case 7:
                monthName = resources.getString(R.string.july);
                break;
            case 8:
                monthName = resources.getString(R.string.augu);
                break;
            case 9:
                monthName = resources.getString(R.string.sept);
                break;
            case 10:
                monthName = resources.getString(R.string.octob);
                break;
            case 11:
                monthName = resources.getString(R.string.nove);
                break;
            case 12:
            default:
                monthName = resources.getString(R.string.dece);
                break;
        }

        return monthName;
    }

}
