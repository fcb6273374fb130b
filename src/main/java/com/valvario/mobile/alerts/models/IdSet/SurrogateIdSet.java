/*
 * Holds an XML-mapped set of tag-to-id pairs and looks up an id by its tag, returning null when
 * the tag is absent.
 */
package com.valvario.mobile.alerts.models.IdSet;

import java.util.HashMap;
import java.util.Map;

import org.simpleframework.xml.ElementMap;

public class SurrogateIdSet {

    @ElementMap(entry = "id", key = "key", attribute = false,
            inline = true, value = "value", required = false)
    private Map<String, String> entries = new HashMap<>();

    public final String getId(String tag) {
        return entries.get(tag);
    }
}
