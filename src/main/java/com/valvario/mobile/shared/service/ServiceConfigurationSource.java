/*
 * Maps a web-service key to its request URL and body template name.
 */
package com.valvario.mobile.shared.service;

@Deprecated
public interface ServiceConfigurationSource<T> {
    String getServiceUrl(T webServiceName);
    String getTemplateName( T webServiceName );
}
