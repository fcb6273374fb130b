package com.valvario.mobile.bud.movemoney.common;

import java.util.Date;

// Holds the number of occurrences and the endDate once the inputs are provided
public class FrequencyResult {

    Date endDate;
    Date startDate;
    int numberOfTimes;

    /**
     * Both dates are taken to the start of the day again, so callers may pass dates with any time.
     */
    public FrequencyResult(int numberOfTimes, Date endDate, Date startDate) {
        this.numberOfTimes = numberOfTimes;
        this.endDate = FrequencyHelper.startOfDay(endDate);
        this.startDate = FrequencyHelper.startOfDay(startDate);
    }

}
