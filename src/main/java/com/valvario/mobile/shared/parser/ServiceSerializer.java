package com.valvario.mobile.shared.parser;

import com.valvario.mobile.shared.domain.Request;

/**
 * Turns a request and its template into the text sent to the service.
 */
public interface ServiceSerializer {

    /**
     * Provide the API with the current system runtime specific language settings.
     *
     * @param language the language to use
     */
    void setLanguage(String language);

    /**
     * Compose the request string from the template.
     * <p>
     * The service definition will have string place holders for variable names, the place holder can be any valid
     * string, it is advised to use the style of "${PlaceHolderName}" because it is harder to have non intentional
     * mis-interpretation.
     *
     * @param template the xml template used to generate fill in the data in request and serialize into the body message
     * @param request  the request object that contains the required information to authenticate/fill in to the request
     *                 body
     * @return the serialized request xml string.
     */
    String serialize(String template, Request request);
}
