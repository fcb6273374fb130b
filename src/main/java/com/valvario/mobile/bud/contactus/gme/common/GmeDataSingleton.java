/*
 * Process-wide holder for the contact screens' subject menu and call-back list. updateCallBacks
 * keeps only call-backs whose subject id resolves through findSubjectMenuItem. subjectMenuItems
 * must therefore be set first, or every call-back is dropped. updateCallBacks also stores a
 * dashboard snapshot of the first kept item in preferences.
 */
package com.valvario.mobile.bud.contactus.gme.common;

import android.support.annotation.Nullable;

import com.valvario.mobile.bud.framework.services.IPreferenceManager;
import com.valvario.mobile.gme.models.CallBackItem;
import com.valvario.mobile.gme.models.SubjectMenuItem;
import com.valvario.mobile.gme.models.SubjectSecondMenuItem;
import com.valvario.mobile.shared.session.ClientType;

import java.util.ArrayList;
import java.util.List;

public class GmeDataSingleton {
    // singleton
    private static GmeDataSingleton instance = null;
    public static GmeDataSingleton getInstance() {
        if (instance == null) {
            instance = new GmeDataSingleton();
        }

        return instance;
    }
    /**
     * Does nothing when no instance exists yet. Otherwise it clears all data by swapping in a
     * fresh object, and any code still holding the old instance keeps the old data.
     */
    public static void resetInstance() {
        if (instance != null) {
            instance = new GmeDataSingleton();
        }
    }

    // data
    public List<SubjectMenuItem> subjectMenuItems = null;
    public List<CallBackItem> callBacks = null;
    public ClientType clientType = null;
    public int selectedIndex = 0;
    public boolean loaded = false;
    public boolean loading = false;

    @Nullable
    public final CallBackItem getFirstCallBack() {
        if (callBacks != null && callBacks.size() > 0) {
            return callBacks.get(0);
        }

        return null;
    }

    public final void updateCallBacks(List<CallBackItem> newCallBacks, IPreferenceManager pref) {
        // A null list clears the call-backs and stores a snapshot whose fields are all null.
        if (newCallBacks == null) {
            this.callBacks = null;
            pref.setGmeDashboardItem(new GmeDashboardItem(null));
        }
        else {
            this.callBacks = new ArrayList<>();

            for (CallBackItem item : newCallBacks) {
                SubjectMenuItem subjectItem = findSubjectMenuItem( item.getSubjectMenuItemId() );
                if (subjectItem != null) {
                    this.callBacks.add(item);
                }
            }

            pref.setGmeDashboardItem(new GmeDashboardItem(getFirstCallBack()));
        }
    }

    /**
     * Top-level items with a null or empty id are searched through their second menu, and a hit
     * there is recorded on the item with setSelectedSubject. Other items match on their own id.
     * The first match in list order wins. Null is returned when nothing matches or the menu list
     * is null.
     */
    public final SubjectMenuItem findSubjectMenuItem(String callPurposeId) {
        SubjectMenuItem retVal = null;

        if (this.subjectMenuItems != null) {
            for (SubjectMenuItem subjectItem : subjectMenuItems) {
                if (subjectItem.getCallPurposeId() == null || subjectItem.getCallPurposeId().equals("")) {
                    for (SubjectSecondMenuItem secondItem : subjectItem.getSecondMenu()) {
                        if (secondItem.getCallPurposeId().equals( callPurposeId )) {
                            subjectItem.setSelectedSubject(secondItem);

                            retVal = subjectItem;
                            break;
                        }
                    }
                } else if (subjectItem.getCallPurposeId().equals( callPurposeId )) {
                    retVal = subjectItem;
                    break;
                }

                if (retVal != null) {
                    break;
                }
            }
        }

        return retVal;
    }
}
