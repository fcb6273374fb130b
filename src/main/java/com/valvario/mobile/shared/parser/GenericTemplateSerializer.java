package com.valvario.mobile.shared.parser;

import android.os.Build;

import com.valvario.mobile.shared.StringUtils;
import com.valvario.mobile.shared.device.DeviceInfo;
import com.valvario.mobile.shared.domain.Request;
import com.valvario.mobile.shared.service.ServiceEnvironments;
import com.valvario.mobile.shared.session.SecureToken;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Converts a request template into the message sent to the backend by replacing its "${...}" placeholders with
 * values taken from the request, its secure token, the device and the service environment.
 */
public class GenericTemplateSerializer implements ServiceSerializer {

    private String language;
    private String version;

    protected DeviceInfo deviceInfo;

    public GenericTemplateSerializer(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /**
     * Provide the API with the current system runtime specific language settings.
     *
     * @param language the language to use; ignored when null
     */
    @Override
    public final void setLanguage(String language) {
        if (language != null) {
            this.language = language;
        }
    }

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
    @Override
    public final String serialize(String template, Request request) {
        // Token values are added first, so request data with the same keys overrides them; the
        // global tags added later override both.
        Map<String, String> values = new HashMap<>();
        // Without a token, token placeholders stay in the output unreplaced.
        if (request.secureToken != null) {
            values.putAll(fillTokenValueMap(request.secureToken));
        }
        if (request.data != null) {
            values.putAll(request.data.getValueMap());
        }
        return fillTemplate(template, values, request.userId);
    }


    /**
     * key for language. This identifies the mobile client language (EN, FR)
     */
    private static final String TAG_LANG = "${lang}";
    /**
     * key for version. This identifies the mobile client version
     */
    private static final String TAG_VERSION = "${version}";
    /**
     * key for the origin. This is a constant value that identifies the channel the client is connected to ("Secure Cloud
     * Android")
     */
    private static final String TAG_ORIGIN = "${origin}";
    /**
     * key for the user ID.
     */
    private static final String TAG_USER_ID = "${userId}";
    /**
     * key for device type. This is the mobile application value
     */
    private static final String TAG_DEVICE_TYPE = "${DeviceType}";
    /**
     * key for the device platform
     */
    private static final String TAG_DEVICE_PLATFORM = "${DevicePlatform}";
    /**
     * key for the device operating system version
     */
    private static final String TAG_DEVICE_OS_VERSION = "${DeviceOSVersion}";
    /**
     * key for the device model identifier
     */
    private static final String TAG_DEVICE_MODEL = "${DeviceModel}";
    /**
     * key for the device carrier
     */
    private static final String TAG_DEVICE_CARRIER = "${DeviceCarrier}";
    /**
     * key for a unique device identifier
     */
    private static final String TAG_UNIQUE_DEVICE_ID = "${UniqueDeviceId}";


    /**
     * Fills the template by iterating on the value map and doing the replacements that are listed. The exception to the
     * map is the set of tags that are globals which are always filled in.
     *
     * @param template the template containing the tags for values and replacements
     * @param values   the list of values to be replaced in the template
     * @param userId   the user id
     * @return the filled template
     */
    private String fillTemplate(String template, Map<String, String> values, String userId) {
        String filledTemplate = template;
        // The language set through setLanguage wins over the environment default.
        if (language != null) {
            values.put(TAG_LANG, language);
        } else {
            values.put(TAG_LANG, ServiceEnvironments.getInstance().language);
        }

        // The version field is never assigned in this class, so the environment's apiVersion is
        // always used.
        if (version != null) {
            values.put(TAG_VERSION, version);
        } else {
            values.put(TAG_VERSION, ServiceEnvironments.getInstance().apiVersion);
        }

        // Put global values into the list
        values.put(TAG_ORIGIN, "Secure Cloud Android");
        values.put(TAG_USER_ID, StringUtils.blankToEmpty(userId));
        values.put(TAG_DEVICE_TYPE, ServiceEnvironments.getInstance().appName);
        values.put(TAG_DEVICE_PLATFORM, "Android");
        values.put(TAG_DEVICE_MODEL, StringUtils.blankToEmpty(deviceInfo.getModel()));
        values.put(TAG_DEVICE_CARRIER, StringUtils.blankToEmpty(deviceInfo.getNetworkCode()));
        // Falls back to "4.4" when the OS release string is blank.
        values.put(TAG_DEVICE_OS_VERSION, StringUtils.defaultIfBlank(Build.VERSION.RELEASE, "4.4"));

        // With logging enabled the second device id is sent instead of the Android id.
        if (ServiceEnvironments.getInstance().loggingEnabled) {
            values.put(TAG_UNIQUE_DEVICE_ID, StringUtils.blankToEmpty(deviceInfo.getDeviceId()));
        } else {
            values.put(TAG_UNIQUE_DEVICE_ID, StringUtils.blankToEmpty(deviceInfo.getAndroidId()));
        }

        // Iterate on the values and replace tags with the values.
        Set<String> tags = values.keySet();
        // Replacement order follows HashMap order, so a value that contains another tag may or may
        // not be replaced in turn.
        for (String tag : tags) {
            String value = values.get(tag);
            // A null value leaves its tag in the output; the message built here is discarded.
            if (value == null) {
                new StringBuilder().append("Value for ").append(tag).append("is null");
            } else {
                filledTemplate = filledTemplate.replace(tag, value);
            }
        }

        return filledTemplate;
    }


    /**
     * key for the secure token type. This value will be filled automatically by the serialize operation
     */
    private static final String TAG_TOKEN_TYPE = "${ecats}";
    /**
     * key for the secure token timestamp. This value will be filled automatically by the serialize operation
     */
    private static final String TAG_TOKEN_TIMESTAMP = "${ecatsTimestamp}";
    /**
     * key for the secure token value. This value will be filled automatically by the serialize operation
     */
    private static final String TAG_TOKEN_VALUE = "${token}";

    /**
     * Blank token fields become empty strings, so the token placeholders are always removed from
     * the template.
     */
    private Map<String, String> fillTokenValueMap(SecureToken secureToken) {
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put(TAG_TOKEN_TYPE, StringUtils.blankToEmpty(secureToken.type));
        valueMap.put(TAG_TOKEN_TIMESTAMP, StringUtils.blankToEmpty(secureToken.id));
        valueMap.put(TAG_TOKEN_VALUE, StringUtils.blankToEmpty(secureToken.value));
        return valueMap;
    }

}
