/*
 * Per-day open and close times plus a late flag, bound straight into fields by Simple XML; with no
 * setters, both stay null unless the payload supplies them.
 */
package com.valvario.mobile.webservices.models.locator;

import com.valvario.mobile.shared.GsonStatic;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;

@Default(value = DefaultType.FIELD, required = false)
public class CsrHours implements Serializable {

	private List<OpenCloseDays> days;
	private Boolean late;
	
	public List<OpenCloseDays> getDays(){
		return days;
	}
	
	public Boolean getLate(){
		return late;
	}

	@Override
	public String toString() {
		return GsonStatic.toJson(this);
	}

}
