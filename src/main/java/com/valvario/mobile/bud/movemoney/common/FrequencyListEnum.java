/*
 * Defines the payment frequencies. Each has a value code, a step size, a count per year and a
 * Calendar field constant, and each can give its localized display name. The step is added to the
 * Calendar field returned by type(): 2 is Calendar.MONTH and 5 is Calendar.DATE. So MONTHLY
 * advances 1 month, QUARTERLY 3 months, WEEKLY 7 days and TWICEMONTHLY 15 days. getIsMonthly is
 * true only for type 2.
 */
package com.valvario.mobile.bud.movemoney.common;

import android.content.res.Resources;

import com.valvario.mobile.bud.R;

public enum FrequencyListEnum
{
    /**
     * The constructor arguments are value, separation, frequency per year and type, in that order.
     */
    MONTHEND(0, 1, 12, 2),
    WEEKLY(1, 7, 52, 5),
    BIWEEKLY(2, 14, 26, 5),
    MONTHLY(3, 1, 12, 2),
    QUARTERLY(4, 3, 4, 2),
    SEMIANNUALLY(5, 6, 2, 2),
    ANNUALLY(6, 12, 1, 2),
    BIMONTHLY(7, 2, 6, 2),
    TWICEMONTHLY(8, 15, 24, 5),
    ONCE(9, 0, 0, 5);

    private final int type;
    private int value;
    private int separation;
    private int frequency;

    FrequencyListEnum(int value, int separation, int frequency, int type)
    {
        this.value = value;
        this.separation = separation;
        this.frequency = frequency;
        this.type = type;
    }

    public final int getValue()
    {
        return this.value;
    }

    public final String toString(Resources resources)
    {
        String name = null;
        switch (this)
        {
            // Each of the ten constants has its own string resource, so the default branch is
            // reached only for a constant that is not listed.
            case ONCE:         name = resources.getString(R.string.once);break;
            case MONTHLY:      name = resources.getString(R.string.monthly);break;
            case WEEKLY:       name = resources.getString(R.string.weekly);break;
            case BIMONTHLY:    name = resources.getString(R.string.bimonthly);break;
            case BIWEEKLY:     name = resources.getString(R.string.biweekly);break;
            case TWICEMONTHLY: name = resources.getString(R.string.twicemonthly);break;
            case MONTHEND:     name = resources.getString(R.string.monthend);break;
            case ANNUALLY:     name = resources.getString(R.string.annually);break;
            case SEMIANNUALLY: name = resources.getString(R.string.semiannually);break;
            case QUARTERLY:    name = resources.getString(R.string.quarterly);break;

            default:
                name = super.toString();
                break;
        }

        return name;
    }

    public final int getSeparation()
    {
        return this.separation;
    }

    public final Boolean getIsMonthly()
    {
        return this.type == 2;
    }

    public final int getFrequency()
    {
        return this.frequency;
    }



    public final int type()
    {
        return this.type;
    }

    public static FrequencyListEnum getPosition(int position){
        // Looks up a constant by its value code, 0 to 9. Any other number returns null, so callers
        // must check the result.
        switch (position) {
            case 0: return MONTHEND;
            case 1: return WEEKLY;
            case 2: return BIWEEKLY;
            case 3: return MONTHLY;
            case 4: return QUARTERLY;
            case 5: return SEMIANNUALLY;
            case 6: return ANNUALLY;
            case 7: return BIMONTHLY;
            case 8: return TWICEMONTHLY;
            case 9: return ONCE;
        }
        return null;
    }
}
