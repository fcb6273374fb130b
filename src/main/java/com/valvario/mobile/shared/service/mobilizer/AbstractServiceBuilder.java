/*
 * Fluent builder that collects a service's collaborators. On build(), it gives each one still
 * unset a default, then hands off to the subclass's createService(). The recursive type parameter
 * S lets each setter return the concrete builder through self(), so chained calls keep the
 * subclass's methods. Subclasses supply the deserializer, the configuration source and the service
 * itself. createService() reads the finished values back through the getters.
 */
package com.valvario.mobile.shared.service.mobilizer;

import android.content.Context;

import com.valvario.mobile.shared.device.DeviceInfo;
import com.valvario.mobile.shared.device.impl.DefaultDeviceInfo;
import com.valvario.mobile.shared.parser.GenericTemplateSerializer;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.parser.ServiceSerializer;
import com.valvario.mobile.shared.restclient.RestClient;
import com.valvario.mobile.shared.restclient.impl.DefaultRestClient;
import com.valvario.mobile.shared.service.CredentialTokenManager;
import com.valvario.mobile.shared.service.ServiceConfigurationSource;

public abstract class AbstractServiceBuilder<T, O, W, S extends AbstractServiceBuilder<T, O, W, S>> {

	private final Context context;
	private RestClient restClient;
	private DeviceInfo deviceInfo;
	private W webServiceName;
	private ServiceConfigurationSource<W> serviceConfigurationSource;
	private CredentialTokenManager credentialTokenManager;
	private ServiceDeserializer<O> deserializer;
	private ServiceSerializer serializer;

	public AbstractServiceBuilder(Context context) {
		// Only the application context is kept, so a builder made from an Activity does not hold
		// on to that Activity.
		this.context = context.getApplicationContext();
	}

	public S restClient(RestClient client) {
		this.restClient = client;
		return self();
	}

	public S deviceInfo(DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
		return self();
	}

	public S serializer(ServiceSerializer serializer) {
		this.serializer = serializer;
		return self();
	}

	public S deserializer(ServiceDeserializer deserializer) {
		this.deserializer = deserializer;
		return self();
	}

	public S webServiceConfigurationSource(ServiceConfigurationSource serviceConfigurationSource) {
		this.serviceConfigurationSource = serviceConfigurationSource;
		return self();
	}

	public S credentialTokenManager(CredentialTokenManager credentialTokenManager) {
		this.credentialTokenManager = credentialTokenManager;
		return self();
	}

	public S webServiceName(W webServiceName) {
		this.webServiceName = webServiceName;
		return self();
	}

	/**
	 * Mutates this builder: defaults replace null fields, so the getters return them afterwards
	 * and a second build() reuses them. The web-service name has no default and may stay null.
	 */
	public T build() {
		if (restClient == null) {
			restClient = new DefaultRestClient();
		}

		if (deviceInfo == null) {
			deviceInfo = DefaultDeviceInfo.getInstance(context);
		}

		if (credentialTokenManager == null) {
			credentialTokenManager = DefaultCredentialTokenManager.getInstance();
		}

		if (serviceConfigurationSource == null) {
			serviceConfigurationSource = createServiceConfigurationSource();
		}

		if (deserializer == null) {
			deserializer = createDeserializer();
		}

		// Runs after the device-info default, so the serializer gets the resolved deviceInfo
		// rather than an unset field.
		if (serializer == null) {
			serializer = new GenericTemplateSerializer(deviceInfo);
		}
					
		return createService();
	}

	protected abstract ServiceDeserializer<O> createDeserializer();
	
	public abstract ServiceConfigurationSource createServiceConfigurationSource();
	
	public abstract T createService();

	/**
	 * Returns this as S; every setter returns it so chains stay typed as the subclass.
	 */
	protected abstract S self();
	

	public Context getContext() {
		return context;
	}

	public RestClient getRestClient() {
		return restClient;
	}

	public DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	public W getWebServiceName() {
		return webServiceName;
	}

	public ServiceConfigurationSource<W> getServiceConfigurationSource() {
		return serviceConfigurationSource;
	}

	public CredentialTokenManager getCredentialTokenManager() {
		return credentialTokenManager;
	}

	public ServiceDeserializer<O> getDeserializer() {
		return deserializer;
	}

	public ServiceSerializer getSerializer() {
		return serializer;
	}


}
