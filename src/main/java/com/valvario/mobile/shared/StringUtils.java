/*
 * Static string helpers with no shared state. Null and whitespace-only strings count as blank, and
 * the defaulting helpers build on that check. Encoding uses URLEncoder with ISO-8859-1, either
 * word by word or on the whole input. A case-insensitive search looks for a host among name pairs.
 */
package com.valvario.mobile.shared;

import java.net.URLEncoder;
import java.util.Collection;
import java.util.List;

public class StringUtils {
    public static String blankToEmpty(String str) {
        return defaultIfBlank(str, "");
    }

    public static String defaultIfBlank(String str, String defaultStr) {
        return isBlank(str) ? defaultStr : str;
    }

    public static boolean isBlank(String str) {
        // Trimming makes whitespace-only input blank, so "  " gives true.
        return str == null || str.trim().length() == 0;
    }
    
	// URL-encodes each whitespace-separated word and joins them with single spaces
	public static String encodeWords(String input)
	{
		String parsedInput = "";
		
		if (input != null)
		{
			// Leading whitespace makes an empty first element: " a b" splits to ["", "a", "b"] and
			// builds " a b ", which is trimmed to "a b".
			String[] inputParts = input.split("\\s+");

			try
			{
				for (String word : inputParts)
				{
					parsedInput += URLEncoder.encode(word,"ISO-8859-1");
					parsedInput += " ";
				}
			}
			catch (Exception e){
			}
			parsedInput = parsedInput.trim();
		}
		else
		{
			// A null input returns null, while urlEncode would return an empty string.
			parsedInput = null;
		}
		
		return parsedInput;
	}
	
	public static String urlEncode(String input)
	{
		String parsedInput = "";
		
		try
		{
			parsedInput += URLEncoder.encode(input,"ISO-8859-1");
		}
		catch (Exception e){
		}
		
		return parsedInput;
	}
	
	// Each entry is a name pair whose second element holds the name compared with the host
	public static boolean containsDnsMatch(Collection<List<?>> altNames, String lastHost)
	{
        boolean dnsExists = false;

        for (List<?> altName : altNames)
        {
            // The loop stops at the first match. An empty collection returns false.
            if (altName.get(1).toString().equalsIgnoreCase((lastHost)))
            {
                dnsExists = true;
                break;
            }
        }
		
		return dnsExists;
	}
	
	
}
