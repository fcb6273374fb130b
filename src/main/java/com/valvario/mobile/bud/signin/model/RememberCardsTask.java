/*
 * Saves a card manager off the main thread. It turns the manager into JSON with Gson and stores
 * the text under the "storedCards" key through SecureContainerHelper.
 */
package com.valvario.mobile.bud.signin.model;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.valvario.mobile.bud.framework.SecureContainerHelper;

public class RememberCardsTask extends AsyncTask<IStoredCardsManager, Void, Object> {

    @Override
    protected Object doInBackground(IStoredCardsManager... params) {
        // Only the first manager passed to execute is saved. Calling execute with no argument
        // fails at params[0].
        IStoredCardsManager manager = params[0];
        Gson gson = new Gson();
        String json = gson.toJson(manager);
        SecureContainerHelper.store("storedCards", json);
        return null;
    }
}
