/*
 * Maps each AuthServiceName to two Android resources. A string resource holds the path that is
 * appended to the shared environment's base URL, and a raw resource holds the request template
 * text. Both public methods cast their argument, so anything other than an AuthServiceName throws
 * ClassCastException.
 */
package com.valvario.mobile.authentication.components.service;

import android.content.Context;

import com.valvario.mobile.authentication.R;
import com.valvario.mobile.shared.service.ServiceConfigurationSource;
import com.valvario.mobile.shared.service.ServiceEnvironments;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Implementation of ServiceConfigurationSource that is used by various Authentication services in this package.
 */
@Deprecated
public class AuthenticationServiceConfigurationSource implements ServiceConfigurationSource {

    /**
     * The base URL and the resource string are joined with no separator added. For example, if
     * baseUrl is B and the SignIn string is P, the result is B immediately followed by P.
     */
    @Override
    public final String getServiceUrl(Object serviceName) {
        AuthServiceName theServiceName = (AuthServiceName) serviceName;
        return ServiceEnvironments.getInstance().baseUrl + context.getResources().getString(stringResIds.get(theServiceName));
    }

    /**
     * Despite the method name, the value returned is the full template text read from the raw
     * resource, not a file name. It is null when reading fails.
     */
    @Override
    public final String getTemplateName(Object serviceName) {
        AuthServiceName theServiceName = (AuthServiceName) serviceName;
        return readRawResource(theServiceName);
    }

    //Mobilizer Templates
    private Map<AuthServiceName, Integer> stringResIds = new HashMap<AuthServiceName, Integer>() {{
    	put(AuthServiceName.SignIn, R.string.mobile_authorisation_request);
        put(AuthServiceName.Pvq, R.string.pvq_request);
        put(AuthServiceName.Wtm, R.string.wtm_request);
        put(AuthServiceName.SignOut, R.string.signout_request);
        put(AuthServiceName.RememberMe, R.string.rememberMe);
        put(AuthServiceName.CheckSession, R.string.check_session);
        put(AuthServiceName.AnswerEAA, R.string.answereaa_request);
        put(AuthServiceName.PvqQuestions, R.string.pvqquestions_request);
        put(AuthServiceName.PvqSetup, R.string.pvqsetup_request);
    }};
    
    private Map<AuthServiceName, Integer> rawResIds = new HashMap<AuthServiceName, Integer>() {{
    	put(AuthServiceName.SignIn, R.raw.mobile_authorisation_request);
        put(AuthServiceName.Pvq, R.raw.pvq_request);
        put(AuthServiceName.Wtm, R.raw.wtm_request);
        put(AuthServiceName.SignOut, R.raw.signout_request);
        put(AuthServiceName.RememberMe, R.raw.remember_id);
        put(AuthServiceName.CheckSession, R.raw.check_session);
        put(AuthServiceName.AnswerEAA, R.raw.answereaa_request);
        put(AuthServiceName.PvqQuestions, R.raw.pvqquestions_request);
        put(AuthServiceName.PvqSetup, R.raw.pvqsetup_request);
    }};

    private final Context context;

    /**
     * Constructor used to initialize context.
     * @param context Android context
     */
    public AuthenticationServiceConfigurationSource(Context context) {
        // The map fields above are initialised before this constructor body runs. They do not
        // depend on context.
        this.context = context;
    }
    
    /**
     * Reads raw resource template content and returns it in String format.
     * @param serviceName service whose template is read
     * @return String template, or null if reading fails
     */
    private String readRawResource(AuthServiceName serviceName) {
        String content = null;
        InputStream inputStream = context.getResources().openRawResource(rawResIds.get(serviceName));
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int i;
        try {
            // Reads the stream one byte at a time into memory until read returns -1. toString then
            // decodes the collected bytes with the platform's default charset.
            i = inputStream.read();
            while (i != -1) {
            	outputStream.write(i);
                i = inputStream.read();
            }
            inputStream.close();
        } catch (IOException e) {
            // On an IOException, null is returned instead of a partially read template.
            return content;
        }
        content = outputStream.toString();
        return content;
    }
}
