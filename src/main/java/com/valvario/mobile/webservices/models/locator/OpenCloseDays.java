/*
 * One day's entry in a schedule list: the day and its open and close times, kept as the raw
 * strings from the payload with no parsing, each null when its element is absent.
 */
package com.valvario.mobile.webservices.models.locator;

import com.valvario.mobile.shared.GsonStatic;

import java.io.Serializable;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;

@Default(value = DefaultType.FIELD, required = false)
public class OpenCloseDays implements Serializable {
	
	private String close;
	private String day;
	private String open;

	public String getClose(){
		return close;
	}
	
	public String getOpen(){
		return open;
	}
	
	public String getDay(){
		return day;
	}

	@Override
	public String toString() {
		return GsonStatic.toJson(this);
	}

}
