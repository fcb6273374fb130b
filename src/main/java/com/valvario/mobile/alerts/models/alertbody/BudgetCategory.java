/*
 * Maps one category element of a budget alert into nine optional string fields, including current,
 * goal, average, threshold and thresholdAmount. Each getter returns its value exactly as read,
 * with no number parsing. Callers that convert these amounts must handle null and non-numeric text
 * themselves.
 */
package com.valvario.mobile.alerts.models.alertbody;

import com.valvario.mobile.shared.GsonStatic;

import java.io.Serializable;

import org.simpleframework.xml.Element;

@Element(name = "category", required = false)
public class BudgetCategory implements Serializable{

    @Element(name = "average", required = false)
    private String average;

    @Element(name = "categoryId", required = false)
    private String categoryId;

    @Element(name = "currencyCode", required = false)
    private String currencyCode;

    @Element(name = "current", required = false)
    private String current;

    /**
     * goal, threshold and thresholdAmount are separate elements, and nothing here relates them or
     * derives one from another.
     */
    @Element(name = "goal", required = false)
    private String goal;

    @Element(name = "name", required = false)
    private String name;

    @Element(name = "threshold", required = false)
    private String threshold;

    @Element(name = "thresholdAmount", required = false)
    private String thresholdAmount;

    @Element(name = "type", required = false)
    private String type;

    //Getters
    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getThresholdAmount() {
        return thresholdAmount;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public String getCurrent() {
        return current;
    }

    public String getType() {
        return type;
    }

    public String getGoal() {
        return goal;
    }

    public String getAverage() {
        return average;
    }

    public String getThreshold() {
        return threshold;
    }

    public String toString() {
        return GsonStatic.toJson(this);
    }



}
