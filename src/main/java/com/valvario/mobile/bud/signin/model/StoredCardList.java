/*
 * Holds the cards of one entity and the account id of its default card.
 */
package com.valvario.mobile.bud.signin.model;

import java.util.ArrayList;

public class StoredCardList {

    public String defaultAccountId;
    public ArrayList<StoredCard> cards;

    public StoredCardList(){
        cards = new ArrayList<>();
    }

    public final ArrayList<StoredCard> getCards(){
        // Returns a shallow copy. The list itself can be changed freely, but the StoredCard
        // objects inside are shared with this list.
        return (ArrayList<StoredCard>) cards.clone();
    }
}
