/*
 * Saves a user's credit-card alert preferences with a SOAP Update call. updatePreferences turns
 * the three flags into "TRUE"/"FALSE" text and builds a CCAlertUpdateRequest. It posts the request
 * with a handler that wraps the caller's completion handler. The post goes to the alert-list
 * address with an Update SOAPAction and an XML body from a raw template, and the reply is parsed
 * into an UpdateAlertPrefResponse. The handler fills a fresh CCAlertSetupMessage from that reply
 * before the base callback reaches the caller.
 */
package com.valvario.mobile.alerts.impl.creditcardalert_setup;

import android.content.Context;

import com.valvario.mobile.alerts.ExactTargetServiceParser;
import com.valvario.mobile.alerts.R;
import com.valvario.mobile.alerts.models.alertlist.AlertResults;
import com.valvario.mobile.alerts.models.creditcardalert_setup.CCAlertDetails;
import com.valvario.mobile.alerts.services.UpdateAlertPreferene.UpdateAlertPrefResponse;
import com.valvario.mobile.alerts.services.creditcardalert_setup.CCAlertUpdateRequest;
import com.valvario.mobile.shared.domain.Request;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.BaseServiceCallback;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.shared.service.mobilizer.Service;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CCAlertSetupUpdateService extends Service<CCAlertUpdateRequest, UpdateAlertPrefResponse> {


    /**
     * The context is needed later, because getHost reads the alert-list path from its string
     * resources.
     */
    public CCAlertSetupUpdateService(Context context) {
        super(context);
    }

    /**
     * Amounts, ids, email and subscriber key pass through unchanged; only the booleans are
     * converted. Example: lowBalanceAlert true, creditCardPaperLess false and creditCardInbox true
     * put "TRUE", "FALSE" and "TRUE" in those request slots.
     */
    public final void updatePreferences(String accountId, String userId,
                                  boolean lowBalanceAlert, String lowBalAmount, boolean creditCardPaperLess, boolean creditCardInbox,
                                  String email, String subscriberKey, ServiceCompletionHandler<CCAlertSetupMessage> handler) {
        CCAlertUpdateRequest request = new CCAlertUpdateRequest(accountId, userId, lowBalanceAlert ? "TRUE" : "FALSE", lowBalAmount,
                creditCardPaperLess ? "TRUE" : "FALSE", creditCardInbox ? "TRUE" : "FALSE", email, subscriberKey);

        // A new handler is made for each call, so each update reports through its own message to
        // the given completion handler.
        post(request, new CCAlertSetUpUpdateServiceHandler(handler));
    }



    @Override
    protected Map<String, String> createHeaders(Request<CCAlertUpdateRequest> request) {
        // Adds SOAPAction "Update" to the base headers; this header and the body template are what
        // set this call apart from the retrieve service.
        Map<String, String> headerMap = super.createHeaders(request);
        String headerValue = "Update";
        headerMap.put("SOAPAction", headerValue);

        return headerMap;
    }

    @Override
    protected int createBodyTemplate() {
        // Raw resource holding the XML envelope for the update request.
        return R.raw.cc_update_alerts;
    }

    @Override
    protected String createServiceUrl() {
        // No path is appended, so the post goes to the host that getHost returns.
        return "";
    }

    @Override
    protected String getHost() {
        // The host is the base URL followed by the alert-list path resource, the same address the
        // retrieve service builds.
        return super.getHost() + context.getString(R.string.alert_list);
    }

    @Override
    protected ServiceDeserializer<UpdateAlertPrefResponse> createDeserializer() {
        // The update reply is parsed from XML into UpdateAlertPrefResponse.
        return new ExactTargetServiceParser<>(UpdateAlertPrefResponse.class);
    }

    @Override
    protected String getContentType() {
        return "text/xml; charset=utf-8";
    }


    /**
     * Private callback that turns an UpdateAlertPrefResponse into the CCAlertSetupMessage handed
     * to the caller's completion handler.
     */
    private class CCAlertSetUpUpdateServiceHandler extends BaseServiceCallback<CCAlertSetupMessage, UpdateAlertPrefResponse> {


        public CCAlertSetUpUpdateServiceHandler(ServiceCompletionHandler<CCAlertSetupMessage> completionHandler) {
            // A new message is created for each handler, so separate updates never share result
            // state.
            super(new CCAlertSetupMessage(), completionHandler);
        }

        @Override
        public void onSuccess(Response<UpdateAlertPrefResponse> response) {
            if (response.body != null) {
                UpdateAlertPrefResponse responseDetails = response.body;
                // Status here comes from statusCode, where the retrieve reply uses overallStatus.
                getResponse().status = responseDetails.statusCode;
                // Alerts are set only when the update reply carries results; otherwise the new
                // message's list stays null.
                if (responseDetails.results != null) {
                    StringBuilder resultCount = new StringBuilder().append("Alerts parsed:").append(response.body.results.size());
                    List<CCAlertDetails> alertList = new ArrayList<>();

                    // Each returned result becomes one CCAlertDetails, keeping the reply's order.
                    for (AlertResults alertResults : responseDetails.results) {
                        CCAlertDetails alertDetails = new CCAlertDetails(alertResults);
                        alertList.add(alertDetails);
                    }

                    getResponse().alerts = alertList;
                }

            }
            // Runs whether or not a body arrived, after the message fields are filled.
            super.onSuccess(response);
        }


        @Override
        public void onFailure(ServiceError<ResponseStatusCode> serviceError) {

            // Failures go straight to the base callback; the message stays empty.
            super.onFailure(serviceError);
        }
    }

}
