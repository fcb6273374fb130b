/*
 * Wraps a locator reply for callers and reshapes its location list for map display before storing
 * it. With isMap set and filter "all" in any case, neighbouring entries that share latitude and
 * longitude are folded into one entry that keeps the branch and carries the other entry as its
 * ATM. With isMap set and any other filter, the list is cut to its first ten entries. Without
 * isMap the list is kept as it is, and the reply's status code is copied as text in every case.
 */
package com.valvario.mobile.webservices.service.Locator;

import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.webservices.models.locator.RBCLocation;

import java.util.ArrayList;
import java.util.List;

public class LocatorMessage extends BaseMessage {
    List<RBCLocation> locationLists;

    /**
     * Leaves the list null; LocatorService.Callback starts from this empty message and fills it
     * through the setter.
     */
    public LocatorMessage() {

    }
    public LocatorMessage(boolean isMap, String filter, Response<LocatorResponse> result) {
        if (result.body.getLocationList() != null) {
            ArrayList<RBCLocation> locationList = null;
            LocatorResponse locatorResponse = result.body;
            // Copies into a new list so that trimming or replacing it never changes the list the
            // reply holds. The entries themselves are shared, so setIsBranch and setAtmLocation
            // below do change them.
            locationList = new ArrayList<RBCLocation>(locatorResponse.getLocationList());

            if (isMap) {
                if (filter.equalsIgnoreCase("all")) {
                    // merge adjacent entries at the same coordinates into one branch with its ATM attached
                    ArrayList<RBCLocation> tmpList = new ArrayList<RBCLocation>();
                    // Example: entries A and B at one point with A a branch, then C elsewhere. A
                    // is kept with B as its ATM, i skips past B, and C is added as the last
                    // element, giving [A, C]. Only directly adjacent pairs are compared, so three
                    // entries at one point give one merged entry plus the third left on its own.
                    for (int i = 0; i < locationList.size(); i++) {
                        if (i == locationList.size() - 1) {
                            tmpList.add(locationList.get(i));
                        } else if (locationList.get(i).getLatitude().equalsIgnoreCase(locationList.get(i + 1).getLatitude()) && locationList.get(i).getLongitude().equalsIgnoreCase(locationList.get(i + 1).getLongitude())) {
                            // When the first entry is not flagged as a branch, the second entry is
                            // kept and the first becomes its ATM. In both cases the kept entry's
                            // branch flag is cleared.
                            if (Boolean.parseBoolean((locationList.get(i).getIsBranch()))) {
                                tmpList.add(locationList.get(i));
                                locationList.get(i).setIsBranch(null);
                                locationList.get(i).setAtmLocation(locationList.get(i + 1));
                            } else {
                                tmpList.add(locationList.get(i + 1));
                                locationList.get(i + 1).setIsBranch(null);
                                locationList.get(i + 1).setAtmLocation(locationList.get(i));
                            }
                            // Skips the partner entry that has just been attached, so it is not
                            // added again.
                            i++;
                        } else {
                            tmpList.add(locationList.get(i));
                        }
                    }
                    locationList = tmpList;
                } else {

                    // Lists of ten or more entries keep only the first ten; shorter lists pass
                    // through unchanged.
                    if (locationList.size() >= 10) {
                        locationList = new ArrayList<RBCLocation>(locationList.subList(0, 10));
                    }
                }
            }

            setLocationList(locationList);
        }
        // Set even when the reply has no location list, in which case the list stays null.
        setStatusCode(String.valueOf(result.statusCode));
    }


    public void setLocationList(ArrayList<RBCLocation> locationList) {
        this.locationLists = locationList;
    }

    public List<RBCLocation> getLocationList() {
        return this.locationLists;
    }

}
