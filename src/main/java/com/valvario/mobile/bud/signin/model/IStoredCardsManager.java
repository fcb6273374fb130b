/*
 * Declares a store of remembered cards kept separately for each entity type. It covers reading
 * lists, adding or updating, removing, reordering, finding and counting cards, each looked up by
 * entity type and account id.
 */
package com.valvario.mobile.bud.signin.model;

import java.util.ArrayList;

public interface IStoredCardsManager {

    StoredCardList getCardList(EntityType entityType);

    void setSortOrder(EntityType entityType, String accountId, int newSortOrder);

    void addOrUpdateCard(EntityType entityType, String accountId, String nickName, String ecats, String ecatsTimestamp, boolean isDefault);

    void removeCard(EntityType entityType, String accountId);

    ArrayList<StoredCard> getVisibleCards(EntityType entityType);

    StoredCard findCard(EntityType entityType, String accountId);

    int countVisibleCards(EntityType entityType);
}
