/*
 * A serializable data holder for the fields of a push-registration request: device and app
 * identifiers, tokens, platform and version strings, timezone, tags, key/value attributes and
 * counters. It holds only state. Every accessor is final and performs no validation or copying, so
 * an object is filled through setters and read back as given.
 */
package com.valvario.mobile.bud.alert_notification;

import java.io.Serializable;

public class ETRegistrationRequest implements Serializable{

	/**
	 * A fixed id keeps serialized forms compatible while this stays the same. If it changes, older
	 * serialized instances fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -6881816591824855933L;

	private String deviceID;

	private String etappid;

	private String device_token;

	private String provider_token;

	private String subscriberKey;

	/**
	 * The primitive booleans and badge default to false and 0 when unset. seconds_in_app is an
	 * Integer, so it can stay null.
	 */
	private boolean push_enabled;

	private boolean dst;

	private String timezone;

	private String platform_version;

	private String platform;

	/**
	 * Stored by reference. Changing the array after setTags also changes this request.
	 */
	private String[] tags;

	/**
	 * Every element must be Serializable for the whole request to serialize, which is why
	 * ETKeyValue implements it.
	 */
	private ETKeyValue[] attributes;

	private int badge;

	private Integer seconds_in_app;

	private String sdk_version;

	private String app_version;

	private String message_id;


    public final String getPlatform_version() {
        return platform_version;
    }

    public final void setPlatform_version(String platform_version) {
        this.platform_version = platform_version;
    }


	public final String getDeviceID() {
		return deviceID;
	}

	public final void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}

	public final String getEtappid() {
		return etappid;
	}

	public final void setEtappid(String etappid) {
		this.etappid = etappid;
	}

	public final String getDevice_token() {
        return device_token;
    }

    public final void setDevice_token(String device_token) {
        this.device_token = device_token;
    }

	public final String getSubscriberKey() {
        return subscriberKey;
    }

    public final void setSubscriberKey(String subscriberKey) {
        this.subscriberKey = subscriberKey;
    }

	public final boolean isDst() {
        return dst;
    }

    public final void setDst(boolean dst) {
        this.dst = dst;
    }

	public final String getTimezone() {
        return timezone;
    }

    public final void setTimezone(String timezone) {
        this.timezone = timezone;
    }

	public final String[] getTags() {
        return tags;
    }

    public final void setTags(String[] tags) {
        this.tags = tags;
    }

    public final String getPlatform() {
        return platform;
    }

    public final void setPlatform(String platform) {
        this.platform = platform;
    }

    public final ETKeyValue[] getAttributes() {
        return attributes;
    }

    public final void setAttributes(ETKeyValue[] attributes) {
        this.attributes = attributes;
    }

    public final int getBadge() {
        return badge;
    }

    public final void setBadge(int badge) {
        this.badge = badge;
    }

    public final Integer getSeconds_in_app() {
        return seconds_in_app;
    }

    public final void setSeconds_in_app(Integer seconds_in_app) {
        this.seconds_in_app = seconds_in_app;
    }

    public final String getMessage_id() {
        return message_id;
    }

    public final void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public final String getProvider_token() {
        return provider_token;
    }

    public final void setProvider_token(String provider_token) {
        this.provider_token = provider_token;
    }

    public final String getSdk_version() {
        return sdk_version;
    }

    public final void setSdk_version(String sdk_version) {
        this.sdk_version = sdk_version;
    }

    public final String getApp_version() {
        return app_version;
    }

    public final void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public final boolean isPush_enabled() {
        return push_enabled;
    }

    public final void setPush_enabled(boolean push_enabled) {
        this.push_enabled = push_enabled;
    }

    /**
     * A serializable name/value pair used as one element of the attributes array. Both strings may
     * be null.
     */
    public static class ETKeyValue implements Serializable {

        private static final long serialVersionUID = -6814387430342350218L;

        private String key;

        private String value;

        public final String getKey() {
            return key;
        }

        public final void setKey(String key) {
            this.key = key;
        }

        public final String getValue() {
            return value;
        }

        public final void setValue(String value) {
            this.value = value;
        }
    }
}
