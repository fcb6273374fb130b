/*
 * Fills a card manager with five fixed test cards under MOBILEBANKING, all stamped with the date
 * the manager is created.
 */
package com.valvario.mobile.bud.signin.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MockStoredCardManager extends StoredCardsManager {
    private static String TAG = "MockStoredCardManager";

    public MockStoredCardManager() {
        super();

        final StoredCardList card = new StoredCardList();

        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA).format(new Date());
        // The constructor order is sort order, account id, nickname, ecats and timestamp. So these
        // cards take positions 1 to 5, all visible, with nickname and ecats set to "test".
        card.cards.add(new StoredCard(1, "4519036429637713", "test", "test", date));
        card.cards.add(new StoredCard(2, "4519028200413828", "test", "test", date));
        card.cards.add(new StoredCard(3, "4519033029096010", "test", "test", date));
        card.cards.add(new StoredCard(4, "4519033029096846", "test", "test", date));
        card.cards.add(new StoredCard(5, "4519019483725525", "test", "test", date));

        try {
            // The map is brand new from the base constructor, so the key is always absent here and
            // the put always runs.
            if(cardsByEntity.containsKey(EntityType.MOBILEBANKING))
                throw new Exception("EntityType already added");

            cardsByEntity.put(EntityType.MOBILEBANKING, card);
        } catch (Exception e){
        }
    }
}
