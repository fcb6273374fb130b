/*
 * Holds the details of one cheque deposit (front and rear image data with their byte lengths, an
 * amount in cents, a target account and a request id) and turns them into a map from ${name}
 * placeholder keys to string values. The object is filled once through the eight-argument
 * constructor, then getValueMap reads every field to build a fresh map, and toString renders the
 * same fields as JSON through GsonStatic.
 */
package com.valvario.mobile.webservices.service.DepositCapture;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.domain.RequestData;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;

import java.util.HashMap;
import java.util.Map;

public class MCDRequest implements RequestData {
    /**
     * Keys of the map built by getValueMap, written in the ${name} placeholder form.
     */
    static final String UID = "${UID}";
    static final String ACCOUNT_ID = "${account_id}";
    static final String BRANCH_ID = "${branch_id}";
    static final String ACCOUNT_TYPE = "${account_type}";
    static final String SECONDARY_TYPE = "${secondary_type}";
    static final String SHORT_NUMBER = "${short_number}";
    static final String CHECK_AMOUNT = "${cheque_amount}";
    static final String FRONT_BINARY_LENGTH = "${front_binary_length}";
    static final String FRONT_BINARY_DATA = "${front_binary_data}";
    static final String REAR_BINARY_LENGTH = "${rear_binary_length}";
    static final String REAR_BINARY_DATA = "${rear_binary_data}";

    private String frontImage;
    private int frontByteLength;
    private String backImage;
    private int backByteLength;
    private String clientId;
    /**
     * Amount in cents, since getValueMap splits it into whole units and a two-digit remainder.
     */
    private long amount;
    private RBCAccount account;
    private String sessionId;
    private String guid;

    /**
     * Leaves every field at its default, so getValueMap then yields null images, "0" lengths,
     * "0.00", no account keys and the fallback UID.
     */
    public MCDRequest() {
    }
    public MCDRequest(String frontImage, int frontByteLength, String backImage, int backByteLength, String clientId, long amount, RBCAccount account, String guid) {
        this.frontImage = frontImage;
        this.frontByteLength = frontByteLength;
        this.backImage = backImage;
        this.backByteLength = backByteLength;
        this.clientId = clientId;
        this.amount = amount;
        this.account = account;
        this.guid = guid;
    }

    @Override
    public String toString() {
        return GsonStatic.toJson(this);
    }

    @Override
    public Map<String, String> getValueMap() {
        // A new map on each call, so a caller that changes it does not affect later calls.
        Map<String, String> mapEntryValue = new HashMap<String, String>();
        // These six entries are fixed and do not depend on any field.
        mapEntryValue.put("${client_app_name}", "skl0");
        mapEntryValue.put("${client_app_version}", "a0.79.4");
        mapEntryValue.put("${asset_id}", "2N2P943R");
        mapEntryValue.put("${auth_type}", "VerifiedCheckDeposit");
        mapEntryValue.put("${legacy_id}", "123456789");
        mapEntryValue.put("${encryption_type}", "None");

        // HashMap accepts null values, so a missing image is stored as null rather than failing
        // here.
        mapEntryValue.put(REAR_BINARY_DATA, backImage);
        mapEntryValue.put(REAR_BINARY_LENGTH, String.valueOf(backByteLength));
        mapEntryValue.put(FRONT_BINARY_DATA, frontImage);
        mapEntryValue.put(FRONT_BINARY_LENGTH, String.valueOf(frontByteLength));
        // Formats cents as a decimal string, for example 12345 gives "123" and "45", so "123.45",
        // and 5 gives "0.05".
        mapEntryValue.put(CHECK_AMOUNT, String.format("%d.%02d", amount / 100, amount % 100));

        // With no account, the five account keys are left out of the map entirely rather than
        // mapped to null.
        if (account != null) {
            mapEntryValue.put(ACCOUNT_ID, account.getId());
            // A null type name on the account would throw NullPointerException here.
            mapEntryValue.put(ACCOUNT_TYPE, account.getTypeName().getCode());
            mapEntryValue.put(BRANCH_ID, account.getBranchId());
            mapEntryValue.put(SHORT_NUMBER, account.getShortNumber());
            mapEntryValue.put(SECONDARY_TYPE, account.getSecondaryType());
        }

        // A null guid is replaced by a fixed default id, so the UID key is always present.
        mapEntryValue.put(UID, guid == null ? "83D20425-3D91-42A7-9A7C-6D17008A313A" : guid);

        return mapEntryValue;
    }

    @Override
    public Map<String, String> getHeaderMap() {
        // Returns null rather than an empty map, so this request adds no headers of its own.
        return null;
    }
}
