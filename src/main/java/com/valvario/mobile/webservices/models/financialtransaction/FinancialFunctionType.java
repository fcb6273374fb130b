/*
 * Ties each enum constant to a short code; a map filled once at class load lets get turn a code
 * back into its constant.
 */
package com.valvario.mobile.webservices.models.financialtransaction;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum FinancialFunctionType {
    MBSFunctionPayBill("PB"),
    MBSFunctionEMT("EMT"),
    MBSFunctionTransfer("TF"),
    MBSFunction3PP("3PP");

    private static final Map<String, FinancialFunctionType> lookup = new HashMap<String, FinancialFunctionType>();

    static {
        for (FinancialFunctionType s : EnumSet.allOf(FinancialFunctionType.class))
            lookup.put(s.getCode(), s);
    }

    private String code;
    private FinancialFunctionType(final String code) {
        this.code = code;
    }

    /**
     * The lookup is exact and case-sensitive: get("TF") gives MBSFunctionTransfer, while "tf" or
     * any unknown code gives null.
     */
    public static FinancialFunctionType get(String code) {
        return lookup.get(code);
    }

    public final String getCode() {
        return code;
    }
}
