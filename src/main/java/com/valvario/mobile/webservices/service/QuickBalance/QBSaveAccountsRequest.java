/*
 * Request data for saving Quick Balance accounts. It holds the account list as one JSON string and
 * returns it in the value map under the placeholder key ${accountList}. It also returns a
 * deviceLanguage header chosen from the default locale.
 */
package com.valvario.mobile.webservices.service.QuickBalance;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.domain.RequestData;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class QBSaveAccountsRequest implements RequestData {

    static final String ACCOUNT_LIST = "${accountList}";


    private String accountList;

    /**
     * Leaves accountList null, so the value map then holds a null value under ${accountList}.
     */
    public QBSaveAccountsRequest() {
    }

    public QBSaveAccountsRequest(String accountList, boolean updateSuccessful, boolean cardLocked,String timeStamp) {
        this.accountList = accountList;
    }

    @Override
    public String toString() {
        return GsonStatic.toJson(this);
    }

    @Override
    public Map<String, String> getValueMap() {
        Map<String, String> hash = new HashMap<String, String>();
        hash.put(ACCOUNT_LIST, accountList);

        return hash;
    }

    @Override
    public Map<String, String> getHeaderMap() {
        Map<String, String> hash = new HashMap<String, String>();
        // Any French locale, whatever its country, sends "fr", matching the serializer language.
        if(Locale.getDefault().getLanguage().startsWith(Locale.FRENCH.getLanguage())) {
            // For example, fr_CA and fr_FR both give "fr", while en_US or de_DE give "en".
            hash.put("deviceLanguage", "fr");
        }else{
            hash.put("deviceLanguage", "en");
        }

        return hash;

    }
}
