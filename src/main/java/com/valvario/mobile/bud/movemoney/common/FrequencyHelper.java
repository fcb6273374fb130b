package com.valvario.mobile.bud.movemoney.common;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Works out the end date and occurrence count of a recurring transfer, with the first date no
 * earlier than tomorrow and the last no later than three years from today.
 */
public class FrequencyHelper {

    private Date today;
    private Date minDate;
    private Date maxDate;
    private Date startDate;
    private Date endDate;
    private Date untilDate;
    private FrequencyListEnum frequency;
    private int numberOfTimes;
    private int occurrenceCount;

    /**
     * A single shared instance whose today, minDate and maxDate are fixed when it is first
     * created.
     */
    private static FrequencyHelper instance = null;

    public FrequencyHelper() {
        // init fields
        this.today = new Date();
        // The earliest allowed start is tomorrow at the start of the day.
        this.minDate = FrequencyHelper.addDays(this.today, 1);
        this.maxDate = FrequencyHelper.startOfDay(FrequencyHelper.threeYearsAfter(this.today));
        this.startDate = minDate;
        this.untilDate = maxDate;
        this.frequency = FrequencyListEnum.ONCE;
        this.numberOfTimes = 0;
        occurrenceCount = 0;
    }

    /**
     * Lazily created without synchronization, so it expects calls from a single thread.
     */
    public static FrequencyHelper getInstance() {
        if(instance == null) {
            instance = new FrequencyHelper();
        }
        return instance;
    }

    /**
     * Returns null for ONCE; otherwise a result carrying the start date, end date and number of
     * occurrences, all clamped to maxDate.
     */
    public final FrequencyResult calculate(Date whenDate, Date untilDate, FrequencyListEnum frequency, int numberOfTimes){

        // WhenDate received from user. It can't be before minDate. If it is, set it to minDate.
        startDate = FrequencyHelper.startOfDay(whenDate);
        if (startDate.before(minDate)) {
            startDate = minDate;
        }

        // end date defaults to 3 years after whendate
        endDate = FrequencyHelper.startOfDay(FrequencyHelper.threeYearsAfter(startDate));

        // if UntilDate selected
        if (untilDate != null){
            this.untilDate = FrequencyHelper.startOfDay(untilDate);
            // UntilDate received from user. It can't be after max date. If it is, set it to maxDate.
            if (this.untilDate.after(this.maxDate)) {
                this.untilDate = this.maxDate;
            }
        } else {
            this.untilDate = this.maxDate;
        }

        // frequency code
        this.frequency = frequency;

        // number of occurrence
        this.occurrenceCount = this.frequency.getFrequency() * 3 + 1;
        // number of occurrences required by user
        this.numberOfTimes = numberOfTimes;
        // A one-time transfer has no range to calculate.
        if (this.frequency == FrequencyListEnum.ONCE) {
            return null;
        }

        // This text is built but never written anywhere.
        StringBuilder sbLog = new StringBuilder();
        sbLog.append("selectedWhenDate:")
                .append(startDate)
                .append("    selectedUntilDate:")
                .append(this.untilDate)
                .append("   numberOfTimes:")
                .append(this.numberOfTimes)
                .append("    frequencyCode:")
                .append(this.frequency)
                .append("    maxEndDate:")
                .append(maxDate);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);

        // Go to month end instead of whendate month end
        if (this.frequency == FrequencyListEnum.MONTHEND) {
            // Moves to day 1, forward one month, then back one day; for example Feb 10 becomes Feb
            // 28 or Feb 29.
            calendar.set(Calendar.DATE, 1);
            calendar.add(Calendar.MONTH, 1);
            calendar.add(Calendar.DATE, -1);

            // startDate at this point will be the last day of the month
            startDate = FrequencyHelper.startOfDay(calendar.getTime());
        }

        // period (months/weeks) between selected when date and maxDate.
        int periods;

        // if user selected number of times
        if (this.numberOfTimes != 0)
        {
            // Number of occurrence starting from what user selected as the date till the max end date (3 yrs after)
            this.occurrenceCount = (this.countPeriods(maxDate, this.frequency == FrequencyListEnum.MONTHEND) / this.frequency.getSeparation()) + 1;

            // if no of occurrence required by user is more than what is available, set it to max possible number of occurrence
            if (this.numberOfTimes > this.occurrenceCount) {
                this.numberOfTimes = this.occurrenceCount;
            }

            // if we need numberOfTimes = 3 with monthly frequency, we need to add numberOfTimes - 1 month
            periods = (this.numberOfTimes - 1) * this.frequency.getSeparation();
            //for safety round to smaller separation
            periods = (periods / this.frequency.getSeparation()) * this.frequency.getSeparation();
        }
        // if user selected until date (or we just selected maxdate in case the number of occurrence >max possible number of times)
        else // number of periods (months/weeks) between selected when date and max date
        {
            // With no count given, the span runs to untilDate, which defaults to maxDate.
            periods = this.countPeriods(this.untilDate, this.frequency == FrequencyListEnum.MONTHEND);
        }

        // handle frequency monthly/weekly separate
        if (this.frequency.getIsMonthly())
        {
            // For monthly kinds, type() is 2, which is Calendar.MONTH, so periods are added as
            // months.
            calendar.add(this.frequency.type(), periods);

            // if monthend, go to last day of month
            if (this.frequency == FrequencyListEnum.MONTHEND)
            {
                calendar.set(Calendar.DATE, 1);
                calendar.add(Calendar.MONTH, 1);
                calendar.add(Calendar.DATE, -1);
            }

            this.endDate = calendar.getTime();

            sbLog = new StringBuilder();
            sbLog.append("EndDate:")
                    .append(this.endDate.toString());

            // if endDate crosses maxDate boundary, one less period than number required by user
            if (this.endDate.after(this.maxDate))
            {
                calendar.setTime(startDate);
                // Steps back by one unit of the calendar field, not by one separation, so for
                // multi-month frequencies this is one month earlier.
                calendar.add(this.frequency.type(), periods - 1);

                // if monthend, go to last day of month
                if (this.frequency == FrequencyListEnum.MONTHEND) {
                    calendar.set(Calendar.DATE, 1);
                    calendar.add(Calendar.MONTH, 1);
                    calendar.add(Calendar.DATE, -1);
                }

                this.endDate = calendar.getTime();

            }
            if (this.frequency != FrequencyListEnum.MONTHEND)
            {
                // If the start day does not exist in the end month, the date rolls to the 1st of
                // the next month; for example May 31 plus one month gives June 30, which becomes
                // July 1.
                this.endDate = adjustToNextMonth(startDate, calendar.getTime()); //check that day is valid for next month (31st May is not valid for June)
            }

            // if adjusting endDate to next month can possibly push it beyond the max date, further reduce by 1 month
            if (this.endDate.after(this.maxDate))
            {
                calendar.setTime(startDate);
                calendar.add(this.frequency.type(), periods - 1);
                this.endDate =  FrequencyHelper.startOfDay(calendar.getTime());
                if (this.frequency != FrequencyListEnum.MONTHEND)
                {
                    //check that day is valid for next month (31st May is not valid for June)
                    this.endDate = adjustToNextMonth(startDate, calendar.getTime());
                }
            }
            // The count is recomputed from the final dates, so it may be lower than the number the
            // user asked for.
            this.numberOfTimes = (monthsBetween(startDate, this.endDate,this.frequency == FrequencyListEnum.MONTHEND) / this.frequency.getSeparation())+1;

        } else {
            // handle weekly, biweekly, twicemonthly
            calendar.add(this.frequency.type(), periods);
            this.endDate =  FrequencyHelper.startOfDay(calendar.getTime());
            // no additional adjustment here because if we need 2 weekly occurrences starting from 2015-10-31, the end date is 2015-11-07
            // 2015-11-07 is valid for weekly hence no need to make another date adjustment. Compare this to
            // monthly if you need only 2 occurrences starting from 2015-10-31, then the end date should be 2015-11-15 because day 31 is
            // not valid for November, so we need to make another date adjustment and hence numberOfTimes + 1 (when user defines until date) and a
            // period - 1 (when user defines numberOfTimes)
            this.numberOfTimes = (daysBetween(startDate, this.endDate) + 1)/this.frequency.getSeparation()+1;
        }
        return new FrequencyResult(this.numberOfTimes, FrequencyHelper.startOfDay(endDate), FrequencyHelper.startOfDay(startDate));
    }

    /**
     * Despite its name, iDays is a number of years; the result is at the start of the day.
     */
    public static Date addYears(Date inDate, int iDays){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(inDate);
        calendar.add(Calendar.YEAR, iDays);
        return FrequencyHelper.startOfDay(calendar.getTime());
    }

    /**
     * For monthly kinds this is whole months; for others it is days, rounded down to a multiple of
     * the separation.
     */
    private int countPeriods(Date date, Boolean isMonthEnd){
        // determine number of separation months/weeks between startDate and the selected date
        return this.frequency.getIsMonthly() ? monthsBetween(startDate, date, isMonthEnd) : daysBetween(startDate, date) / this.frequency.getSeparation() * frequency.getSeparation();

    }

    /**
     * Counts whole months, and subtracts one when the end day of month is earlier than the start
     * day, except for month-end.
     */
    private static int monthsBetween(Date startDate, Date endDate, Boolean isMonthEnd) {

        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(startDate);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(endDate);

        int yearsInBetween = cal2.get(Calendar.YEAR) - cal1.get(Calendar.YEAR);
        int monthsDiff = cal2.get(Calendar.MONTH) - cal1.get(Calendar.MONTH);
        // if less than the day of month - its not a month in between. for ex. Aug 28 to Sep 25 is not a month in between.
        // The only exception is month end.
        boolean beforeDayOfMonth = cal2.get(Calendar.DAY_OF_MONTH) - cal1.get(Calendar.DAY_OF_MONTH) < 0;
        int monthsDeviation = (beforeDayOfMonth && !isMonthEnd)?-1:0;
        return yearsInBetween * 12 + monthsDiff + monthsDeviation;
    }


    /**
     * Both dates are taken to the start of the day first; a DST shift makes the millisecond
     * difference one hour off, so it is rounded to whole days.
     */
    public static int daysBetween(Date startDate, Date endDate) {
        long diff =  FrequencyHelper.startOfDay(endDate).getTime() -  FrequencyHelper.startOfDay(startDate).getTime();
        return (int) Math.round((double) diff / TimeUnit.DAYS.toMillis(1));
    }

    /**
     * Returns resultDate unchanged when its day of month matches whenDate, otherwise the 1st of
     * the month after it.
     */
    private static Date adjustToNextMonth(Date whenDate, Date resultDate)
    {
        Calendar result = Calendar.getInstance();
        result.setTime(whenDate);
        Calendar calendarTillDate = Calendar.getInstance();
        calendarTillDate.setTime(resultDate);

        // check if day of the month is the same for both dates
        if(result.get(Calendar.DAY_OF_MONTH) !=  calendarTillDate.get(Calendar.DAY_OF_MONTH)){
            // move to the first day of the following month
            calendarTillDate.add(Calendar.MONTH, 1);
            calendarTillDate.set(Calendar.DAY_OF_MONTH, 1);
        }
        return FrequencyHelper.startOfDay(calendarTillDate.getTime());
    }

    /**
     * Clears HOUR and AM_PM instead of HOUR_OF_DAY, so afternoon times also end up at midnight.
     */
    public static Date startOfDay( Date date ) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.AM_PM, 0);
        return calendar.getTime();
    }

    public static Date addDays(Date inDate, int days){

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(inDate);
        calendar.add(Calendar.DATE, days);

        return FrequencyHelper.startOfDay(calendar.getTime());

    }

    private static Date threeYearsAfter(Date date){
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.YEAR, 3);
        return FrequencyHelper.startOfDay(c.getTime());
    }

}
