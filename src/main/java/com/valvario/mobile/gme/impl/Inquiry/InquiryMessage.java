/*
 * Holds the channel flags and the GCC and SCC lists from an inquiry reply, and derives at most one
 * callback item from them. getCallBackItems builds its list once, on the first call, by running
 * buildCallBackItems over the SCC list and then the GCC list, and caches the result. The two
 * passes share the callBackAdded flag, which is reset only before the first pass. As a result, at
 * most one item is produced, and an SCC match wins over any GCC match.
 */
package com.valvario.mobile.gme.impl.Inquiry;

import android.support.annotation.NonNull;

import com.valvario.mobile.gme.models.BaseCCModel;
import com.valvario.mobile.gme.models.CallBackItem;
import com.valvario.mobile.gme.models.GCC;
import com.valvario.mobile.gme.models.SCC;
import com.valvario.mobile.shared.domain.BaseMessage;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InquiryMessage extends BaseMessage{
    String channelClickToCall;
    String channelImmediateCallback;
    String channelScheduledCallback;

    /**
     * True only for an exact, case-sensitive "Y".
     */
    public final boolean isClickToCallEnabled() {
        return channelClickToCall.equals("Y");
    }

    public final boolean isScheduledCallbackEnabled() {
        return channelScheduledCallback.equals("Y");
    }

    List<GCC> gccList = new ArrayList<>();
    List<SCC> sccList = new ArrayList<>();

    private boolean callBackAdded = false;
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

    List<CallBackItem> callBackItems = null;

    @NonNull
    private List<CallBackItem> buildCallBackItems(List<? extends BaseCCModel> baseCCModelItems) {
        List<CallBackItem> result = new ArrayList<>();
        if (baseCCModelItems != null) {
            for (BaseCCModel baseCCModelItem : baseCCModelItems) {

                // The number needs at least ten characters: "5551234567" becomes "(555) 123-4567",
                // and anything past the tenth character is dropped. Formatting runs for every
                // item, selected or not, so a shorter number throws.
                String rawNumber = baseCCModelItem.getCustomerNumber();
                /*
                 * Pretty print phone number
                 */
                String phoneNumber = String.format("(%s) %s-%s",
                        rawNumber.substring(0, 3),
                        rawNumber.substring(3, 6),
                        rawNumber.substring(6, 10));

                /*
                 * This is where scheduled/queued callbacks must be captured
                 */
                Date desiredTime = null;
                // A reply time that fails to parse leaves desiredTime null, and the item is still
                // built with that null value.
                try {
                    desiredTime = dateFormat.parse(baseCCModelItem.getDesiredTime());
                } catch (ParseException e) {
                    e.getMessage();
                }

                if (baseCCModelItem.isScheduledCallBackState() || baseCCModelItem.isQueuedCallBackState()) {
                    if (baseCCModelItem.getGmsResult().equals("Schedule Call Back") && !callBackAdded) {
                        // An item in both states is typed Schedule.
                        CallBackItem.CallBackTypeEnum callbackType = baseCCModelItem.isScheduledCallBackState() ? CallBackItem.CallBackTypeEnum.Schedule : CallBackItem.CallBackTypeEnum.Queued;

                        result.add(new CallBackItem(baseCCModelItem.getId(),
                                baseCCModelItem.getCallPurposeId(),
                                phoneNumber,
                                desiredTime,
                                callbackType,
                                baseCCModelItem.getCallCenterEnum(),
                                rawNumber));

                        callBackAdded = true;
                    }
                }
            }
        }
        return result;
    }

    public final List<CallBackItem> getCallBackItems() {
        // Once this cache is set, later changes to the lists are not reflected in it.
        if (callBackItems == null) {
            callBackAdded = false;
            callBackItems = buildCallBackItems(sccList);
            callBackItems.addAll(buildCallBackItems(gccList));
        }
        return callBackItems;
    }
}
