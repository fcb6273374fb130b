/*
 * Holds the Application reference that Application.onCreate sets. loadStoredCards restores the
 * stored-cards manager from SecureContainerHelper under "storedCards", falls back to a new manager
 * when nothing or a non-string value is found, and registers the result in ServiceLocator under
 * IStoredCardsManager.
 */
package com.valvario.mobile.bud.framework;

import com.google.gson.Gson;
import com.valvario.mobile.bud.signin.model.IStoredCardsManager;
import com.valvario.mobile.bud.signin.model.StoredCardsManager;

/**
 * Class that is used to inject dependencies
 */
public class Bootstrapper {
    static Application application;
    Gson gson = new Gson();

    public Bootstrapper(){

    }

    public static void loadStoredCards(){
        SecureContainerHelper.initialize(application);
        
        StoredCardsManager cardsManager = null;
        Object storedCardsObj = SecureContainerHelper.fetch("storedCards");
        if(storedCardsObj != null && storedCardsObj instanceof String){
            String storedManager = (String)storedCardsObj;
            Gson gson = new Gson();
            // Malformed JSON throws out of this method. A null result from fromJson is caught by
            // the check below.
            cardsManager = gson.fromJson(storedManager, StoredCardsManager.class);
        }

        if(cardsManager == null){
            cardsManager = new StoredCardsManager();
        }

        //This must be registered so that the contents can be used later on
        ServiceLocator.getInstance().register(IStoredCardsManager.class, cardsManager);
    }
}
