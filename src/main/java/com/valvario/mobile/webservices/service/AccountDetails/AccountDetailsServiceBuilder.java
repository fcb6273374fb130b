/*
 * Deprecated builder that sets the AccountDetails web service name and parses replies with the
 * same XML parser class as AccountDetailsService.
 */
package com.valvario.mobile.webservices.service.AccountDetails;

import android.content.Context;

import com.valvario.mobile.shared.parser.GenericXMLParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.mobilizer.DefaultService;
import com.valvario.mobile.webservices.WebServiceBuilder;
import com.valvario.mobile.webservices.WebServiceName;

@Deprecated
public class AccountDetailsServiceBuilder extends WebServiceBuilder<DefaultService, AccountDetailsResponse, WebServiceName> {

  public AccountDetailsServiceBuilder(Context application) {
    super(application);
    this.webServiceName(WebServiceName.AccountDetails);
  }

  @Override
  public ServiceDeserializer<AccountDetailsResponse> createDeserializer() {
    return new GenericXMLParser<>(AccountDetailsResponse.class);
  }

  @Override
  public DefaultService createService() {
    // Built from this builder, so the service name set in the constructor is already in place when
    // the service is created.
    return new DefaultService<>(this);
  }

}
