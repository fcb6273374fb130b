/*
 * Queries a locator service over XML and turns the reply into a LocatorMessage for a UI completion
 * handler. runMapAsync and runLocateAsync differ only in the index window they request and in
 * whether the reply is shaped for a map. Each builds a LocatorRequest and posts it through the
 * base Service, which uses the URL, raw body template and content type from the overrides here and
 * decodes the reply with the XML parser. Callback is a second route that does the same list
 * shaping inside a BaseServiceCallback.
 */
package com.valvario.mobile.webservices.service.Locator;

import android.content.Context;
import android.support.annotation.RawRes;

import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.parser.GenericXMLParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.BaseServiceCallback;
import com.valvario.mobile.shared.service.ServiceCallback;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.shared.service.mobilizer.Service;
import com.valvario.mobile.webservices.R;
import com.valvario.mobile.webservices.models.locator.RBCLocation;

import java.util.ArrayList;

public final class LocatorService extends Service<LocatorRequest, LocatorResponse> {
    public LocatorService(Context context) {
        super(context);
    }

    /**
     * Example: a starting index of 0 sends an ending index of 12. The reply goes to LocatorMessage
     * with isMap true, so the list is merged or trimmed for the map according to the filter.
     */
    public final void runMapAsync(String latitude, String longitude, String filter, int startingIndex, final ServiceCompletionHandler<LocatorMessage> uiCallback) {
        final LocatorRequest request = new LocatorRequest(latitude, longitude, filter, startingIndex, startingIndex + 12);
        post(request, new ServiceCallback<Response<LocatorResponse>, ResponseStatusCode>() {
            @Override
            public void onSuccess(Response<LocatorResponse> result) {
                // The filter is read from the request captured above, so the shaping follows the
                // same filter that was sent.
                LocatorMessage message = new LocatorMessage(true, request.getFilter(), result);
                // On success the handler gets a message and a null error; onFailure below does the
                // reverse.
                uiCallback.complete(message, null);
            }

            @Override
            public void onFailure(ServiceError<ResponseStatusCode> error) {
                uiCallback.complete(null, error);
            }
        });
    }

    public final void runLocateAsync(String latitude, String longitude, String filter, int startingIndex, final ServiceCompletionHandler<LocatorMessage> uiCallback) {
        // Example: a starting index of 25 sends an ending index of 75. isMap is false, so the list
        // is passed on without merging or trimming.
        final LocatorRequest request = new LocatorRequest(latitude, longitude, filter, startingIndex, startingIndex + 50);
        post(request, new ServiceCallback<Response<LocatorResponse>, ResponseStatusCode>() {
            @Override
            public void onSuccess(Response<LocatorResponse> result) {

                LocatorMessage message = new LocatorMessage(false, request.getFilter(), result);
                uiCallback.complete(message, null);
            }

            @Override
            public void onFailure(ServiceError<ResponseStatusCode> error) {
                uiCallback.complete(null, error);
            }
        });
    }

    @Override
    protected final String createServiceUrl() {
        return context.getString(R.string.atm_branch_locator_request);
    }

    @Override
    @RawRes
    protected final int createBodyTemplate() {
        return R.raw.atmbranchlocatorrequest;
    }

    @Override
    protected final String getContentType() {
        return "application/xml; charset=utf-8";
    }

    @Override
    protected final ServiceDeserializer<LocatorResponse> createDeserializer() {
        return new GenericXMLParser<>(LocatorResponse.class);
    }

    /**
     * Does the same shaping as LocatorMessage's three-argument constructor but writes into the
     * message given to the base callback. Keep the two in step if both routes are to give the same
     * list.
     */
    public static class Callback extends BaseServiceCallback<LocatorMessage, LocatorResponse> {
        private boolean isMap = false;
        private String filter = "";

        public Callback(ServiceCompletionHandler<LocatorMessage> completionHandler, boolean isMap, String filter) {
            super(new LocatorMessage(), completionHandler);
            this.isMap = isMap;
            this.filter = filter;
        }

        @Override
        public void onSuccess(Response<LocatorResponse> result) {
            if (result.body.getLocationList() != null) {
                ArrayList<RBCLocation> locationList = null;
                LocatorResponse locatorResponse = result.body;
                // A copy, so trimming leaves the reply's list alone, but the entries are shared
                // and the merge below alters them.
                locationList = new ArrayList<RBCLocation>(locatorResponse.getLocationList());

                if (isMap) {
                    if (this.filter.equalsIgnoreCase("all")) {
                        // merge adjacent entries at the same coordinates into one branch with its ATM attached
                        ArrayList<RBCLocation> tmpList = new ArrayList<RBCLocation>();
                        // Adjacent entries with equal latitude and longitude text, compared
                        // ignoring case, are folded into one. If the first entry is flagged as a
                        // branch, it keeps the second as its ATM; otherwise the second keeps the
                        // first. Either way, i then jumps past the pair.
                        for (int i = 0; i < locationList.size(); i++) {
                            if (i == locationList.size() - 1) {
                                tmpList.add(locationList.get(i));
                            } else if (locationList.get(i).getLatitude().equalsIgnoreCase(locationList.get(i + 1).getLatitude())
                                    && locationList.get(i).getLongitude().equalsIgnoreCase(locationList.get(i + 1).getLongitude())) {
                                if (Boolean.parseBoolean((locationList.get(i).getIsBranch()))) {
                                    tmpList.add(locationList.get(i));
                                    locationList.get(i).setIsBranch(null);
                                    locationList.get(i).setAtmLocation(locationList.get(i + 1));
                                } else {
                                    tmpList.add(locationList.get(i + 1));
                                    locationList.get(i + 1).setIsBranch(null);
                                    locationList.get(i + 1).setAtmLocation(locationList.get(i));
                                }
                                i++;
                            } else {
                                tmpList.add(locationList.get(i));
                            }
                        }
                        locationList = tmpList;
                    } else {
                        // Ten or more entries are cut to the first ten.
                        if (locationList.size() >= 10) {
                            locationList = new ArrayList<RBCLocation>(locationList.subList(0, 10));
                        }
                    }
                }

                getResponse().setLocationList(locationList);
            }
            // The status code is recorded even when the list is absent, and before the base
            // callback runs.
            getResponse().setStatusCode(String.valueOf(result.statusCode));
            super.onSuccess(result);
        }
    }
}
