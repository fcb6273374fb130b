/*
 * Two date pattern constants, each holding its SimpleDateFormat pattern text. fromString finds a
 * constant by that text.
 */
package com.dorvonor.mobile.securecontainer.utils;

public enum DateTimeFormat   {   
	YYYY_MM_DDS("yyyyMMdd"),
	YYYY_MM_DD_HH_MM_SS("yyyy-MM-dd HH:mm:ss");
    private String text;   
	
    DateTimeFormat(String text) {   
        this.text = text;
    }

          
    public final String getText() {   
        return this.text;
    }   
       
    public static DateTimeFormat fromString(String text) {
        if (text != null) {
          for (DateTimeFormat format : DateTimeFormat.values()) {
            // The match ignores case, so "YYYYMMDD" maps to YYYY_MM_DDS. Null or unmatched text
            // gives null.
            if (text.equalsIgnoreCase(format.text)) {     
              return format; 
            } 
          } 
        } 
        return null;
    }
     
}
