package com.valvario.mobile.shared.domain;

import java.util.Map;

/**
 * Supplies the values the template serializer substitutes into a request template.
 */
public interface RequestData {

    /**
     * Returns a map of placeholder-values used to fill in the request template.
     *
     * @return a map of parameter-values
     */
    Map<String, String> getValueMap();

    /**
     * Returns a map of header values for the service request.
     *
     * @return a map of parameter-values
     * @deprecated
     */
    @Deprecated
    Map<String, String> getHeaderMap();

}
