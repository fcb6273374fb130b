/*
 * Adapts the generic service builder to the legacy WebServiceName set. It returns itself as the
 * fluent self type, accepts only a WebServiceConfigSource as its configuration source, and by
 * default creates the shared WebServiceConfigSource tied to the builder's context. Subclasses fix
 * the types A, O and W.
 */
package com.valvario.mobile.webservices;

import android.content.Context;

import com.valvario.mobile.shared.service.ServiceConfigurationSource;
import com.valvario.mobile.shared.service.mobilizer.AbstractServiceBuilder;
import com.valvario.mobile.shared.service.mobilizer.DefaultService;

/**
 * <strong> Use this class instead
 * </strong> {@link com.valvario.mobile.shared.service.mobilizer.AbstractServiceBuilder}
 * 
 */
@Deprecated
public abstract class WebServiceBuilder<A extends DefaultService, O, W>
		extends AbstractServiceBuilder<A, O, W, WebServiceBuilder<A, O, W>> {
	public WebServiceBuilder(Context context) {
		super(context);
	}

	@Override
	protected WebServiceBuilder<A, O, W> self() {
		return this;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final WebServiceBuilder webServiceConfigurationSource(
			ServiceConfigurationSource webServiceConfigSource) {
		try {
			// A source of any other type makes this cast throw. The exception is swallowed and the
			// builder comes back unchanged, so the call then sets nothing.
			return (WebServiceBuilder) super.webServiceConfigurationSource(
					(WebServiceConfigSource) webServiceConfigSource);
		} catch (ClassCastException cce) {
			// Sources other than WebServiceConfigSource are ignored
			cce.getMessage();
		}
		return self();
	}

	@Override
	public final ServiceConfigurationSource createServiceConfigurationSource() {
		return WebServiceConfigSource.getInstance(getContext());
	}

	/**
	 * Returns the configured web service source.
	 * 
	 * @return - ServiceConfigurationSource<WebServiceName>
	 */
	public final ServiceConfigurationSource<WebServiceName> getWebServiceSource() {
		return (WebServiceConfigSource) super.getServiceConfigurationSource();
	}
}
