/*
 * Wraps the categories element. Simple XML collects each repeated category child, placed inline
 * with no extra wrapper, into a list of BudgetCategory objects in document order.
 */
package com.valvario.mobile.alerts.models.alertbody;

import com.valvario.mobile.shared.GsonStatic;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

@Element(name = "categories", required = false)
public class BudgetCategories implements Serializable{
    @ElementList(entry = "category", inline = true, required = false, name = "categories")
    private List<BudgetCategory>    category;

    //Getters
    public List<BudgetCategory> getCategoryList() {
        return category;
    }

    //Response Utilities
    public String toString() {
        return GsonStatic.toJson(this);
    }
}
