/*
 * Sets up a web service of type WebServiceName.MCD whose replies are read into MCDResponse. The
 * constructor names the service, and the two factory methods give the parser and the
 * DefaultService built from this builder.
 */
package com.valvario.mobile.webservices.service.DepositCapture;

import android.content.Context;

import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.mobilizer.DefaultService;
import com.valvario.mobile.webservices.WebServiceBuilder;
import com.valvario.mobile.webservices.WebServiceName;

@Deprecated
public class MCDServiceBuilder extends WebServiceBuilder<DefaultService, MCDResponse, WebServiceName> {

   public MCDServiceBuilder(final Context context) {
      super(context);
      // Must run in the constructor so the name is set before any service is created from this
      // builder.
      webServiceName(WebServiceName.MCD);
   }

   @Override
   public ServiceDeserializer<MCDResponse> createDeserializer() {
      // Uses the prefix-stripping parser instead of a generic XML one, since MCDResponse paths
      // have no prefixes.
      return new MCDServiceParser();
   }

   @Override
   public DefaultService<MCDRequest, MCDResponse, WebServiceName> createService() {
      return new DefaultService<>(this);
   }
}
