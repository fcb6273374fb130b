/*
 * Keeps remembered cards for each entity type in a map of StoredCardList. A card's sortOrder is
 * its position among the visible cards, and -1 marks it hidden. addOrUpdateCard, setSortOrder and
 * removeCard change positions through the private increment and decrement helpers. Those helpers
 * shift the cards lying between an old and a new position by one. Lookups go by accountId within
 * one entity. getCardList and findCard return the stored objects themselves, while getVisibleCards
 * returns sorted copies.
 */
package com.valvario.mobile.bud.signin.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class StoredCardsManager implements IStoredCardsManager {

    /**
     * A list for an entity is created only by addOrUpdateCard. For an entity with no list, the
     * getters return null, countVisibleCards returns 0, and setSortOrder and removeCard do
     * nothing.
     */
    HashMap<EntityType, StoredCardList> cardsByEntity;

    public StoredCardsManager() {
        cardsByEntity = new HashMap<>();
    }

    @Override
    public final StoredCardList getCardList(EntityType entity) {
        if(cardsByEntity.get(entity) != null) {
            return cardsByEntity.get(entity);
        }
        return null;
    }

    @Override
    public final void addOrUpdateCard(EntityType entityType,String accountId, String nickName, String ecats, String ecatsTimestamp, boolean wasValidated){
        if(ecats != null && ecatsTimestamp != null) {
            boolean containsEcats = !ecats.isEmpty();
            boolean containsTimestamp = !ecatsTimestamp.isEmpty();
        }

        //Add the entity card list if not exists.
        if(!cardsByEntity.containsKey(entityType)){
            cardsByEntity.put(entityType, new StoredCardList());
        }


        // An existing card with the same accountId is updated in place, so addOrUpdateCard never
        // adds a second card for one account.
        StoredCard card = findCard(entityType, accountId);

        if(card != null){
            card.ecats = ecats;
            card.ecatsTimestamp = ecatsTimestamp;
            // A validated card moves to the end of the visible order; an unvalidated one becomes
            // hidden. A visible card moved to the end shifts the cards after it down; otherwise
            // other cards are not renumbered, so gaps or duplicates can appear.
            if(wasValidated && card.sortOrder >= 0) {
                // Example: with visible A=0, B=1, C=2, validating A again gives a count of 3. A
                // moves to 2, and B and C shift down to 0 and 1.
                setSortOrder(entityType, accountId, countVisibleCards(entityType) - 1);
            } else {
                // The visible count does not include this card here. So a hidden card that is
                // validated while two cards are visible becomes 2, the next free position.
                card.sortOrder = wasValidated? countVisibleCards(entityType) : -1;
            }
        }else{
            // A new card follows the same rule. Validated, it is placed after the visible cards;
            // otherwise it is stored hidden.
            card = new StoredCard(wasValidated? countVisibleCards(entityType) : -1, accountId, nickName,ecats, ecatsTimestamp);
            cardsByEntity.get(entityType).cards.add(card);
        }
        if(wasValidated) {
            // Only a validated call changes the default, and the default becomes the card just
            // added or updated.
            cardsByEntity.get(entityType).defaultAccountId = card.accountId;
        }
    }

    @Override
    public final void setSortOrder(EntityType entityType, String accountId, int newSortOrder){

        StoredCard card = findCard(entityType, accountId);
        if(card == null)
            return;

        //See which card is currently at the new index
        StoredCard cardToReplace = null;
        // Finds the card that holds the target position now. Shifting happens only when such a
        // card exists, so a target past the last position shifts nothing and is clamped further
        // down.
        if(newSortOrder >= 0)
            for (StoredCard s:cardsByEntity.get(entityType).cards) {
                if(s.sortOrder == newSortOrder){
                    cardToReplace = s;
                    break;
                }
        }

        //Shift all cards from old index to new index
        int oldSortOrder = card.sortOrder;
        card.sortOrder = newSortOrder;

        if(cardToReplace != null && oldSortOrder != cardToReplace.sortOrder) {
            if (oldSortOrder == -1) {
                // Example: with visible A=0, B=1 and hidden H, moving H to 0 counts 3 visible
                // cards, because H now has 0. A and B are raised to 1 and 2.
                incrementSortOrders(entityType, countVisibleCards(entityType), card);
            } else if (oldSortOrder > card.sortOrder) {
                // Moving toward the front: the cards from the new position up to just before the
                // old one move back by one. Moving C from 2 to 0 in A=0, B=1, C=2 gives A=1, B=2.
                incrementSortOrders(entityType, oldSortOrder, card);
            } else if (oldSortOrder < card.sortOrder) {
                // Moving toward the back: the cards after the old position up to the new one move
                // forward by one, closing the gap.
                decrementSortOrders(entityType, oldSortOrder, card);
            }
            //else == nothing needs to happen
        }

        // A target beyond the visible range is pulled back to the last position. For example, 7
        // with three visible cards becomes 2.
        if(card.sortOrder >= countVisibleCards(entityType)){
            card.sortOrder = countVisibleCards(entityType)-1;
        }
    }
    
    @Override
    public final void removeCard(EntityType entityType, String accountId) {
        StoredCard card = findCard(entityType, accountId);
        StoredCardList cardList = cardsByEntity.get(entityType);

        if(card == null) {
            return;
        }

        // A visible card is moved to the last position first, so every card after its old
        // position is shifted down by one, and then it is hidden.
        int oldSortOrder = card.sortOrder;
        if(oldSortOrder >= 0) {
            // Example: with A=0, B=1, C=2, removing A sets A to 2, B and C drop to 0 and 1, and
            // then A becomes -1.
            card.sortOrder = countVisibleCards(entityType) - 1;
            decrementSortOrders(entityType, oldSortOrder, card);
        }
        card.setNotVisible();

        // If the removed card was the default, the default passes to the first visible card in
        // list order, which is the order cards were added, not sort order. It becomes null when no
        // card is visible.
        if(card.accountId.equals(cardList.defaultAccountId)) {
            if(countVisibleCards(entityType) == 0) {
                cardList.defaultAccountId = null;
            } else {
                for(int i = 0; i < cardList.getCards().size(); i++) {
                    if(cardList.getCards().get(i).getIsVisible()){
                        cardList.defaultAccountId = cardList.getCards().get(i).accountId;
                        break;
                    }
                }
            }
        }
    }

    @Override
    public final ArrayList<StoredCard> getVisibleCards(EntityType entityType){
        ArrayList<StoredCard> visibleCards = null;
        if(!(cardsByEntity.get(entityType) == null)) {
            visibleCards = new ArrayList<>();
        }
        else{
            return null;
        }

        for (StoredCard card : cardsByEntity.get(entityType).cards) {
            if(card.getIsVisible()){
                visibleCards.add(new StoredCard(card.sortOrder, card.accountId, card.nickName, card.ecats, card.ecatsTimestamp));
            }
        }
        // Collections.sort is stable, so cards with equal positions keep the order they have in
        // the list.
        Collections.sort(visibleCards, new sortOrderComparitor());
        return visibleCards;
    }

    @Override
    public final StoredCard findCard(EntityType entityType, String accountId){
        StoredCardList cardList = cardsByEntity.get(entityType);
        if(cardList != null) {
            for (StoredCard card : cardList.cards) {
                if (card.accountId.equals(accountId)) {
                    return card;
                }
            }
        }
        return null;
    }

    @Override
    public final int countVisibleCards(EntityType entityType){
        int visibleCards = 0;
        StoredCardList cards = cardsByEntity.get(entityType);
        if(cards != null){
            for (StoredCard card : cards.cards) {
                visibleCards = card.sortOrder >= 0 ? visibleCards + 1: visibleCards;
            }
        }

        return visibleCards;
    }

    /**
     * Lowers by one each other card whose position is above start and at most interval.sortOrder.
     * interval must already hold its new position when this is called.
     */
    private void decrementSortOrders(EntityType entityType, int start, StoredCard interval){
        for (StoredCard card : cardsByEntity.get(entityType).cards) {
            if (!interval.accountId.equals(card.accountId)) {
                if (card.sortOrder <= interval.sortOrder && card.sortOrder > start) {
                    card.sortOrder--;
                }
            }
        }
    }

    /**
     * Raises by one each other card whose position is at least interval.sortOrder and below end,
     * making room at interval's new position. end is either the old position or the visible count.
     */
    private void incrementSortOrders(EntityType entityType, int end, StoredCard interval){
        for (StoredCard card : cardsByEntity.get(entityType).cards) {
            if(!interval.accountId.equals(card.accountId)) {
                if (card.sortOrder >= interval.sortOrder && card.sortOrder < end) {
                    card.sortOrder++;
                }
            }
        }
    }

    /**
     * Orders cards by sortOrder, lowest first. Because the Comparator is raw, an object that is
     * not a StoredCard throws ClassCastException.
     */
    public class  sortOrderComparitor implements Comparator{

        @Override
        public int compare(Object o1, Object o2) {
            StoredCard card1 = (StoredCard)o1;
            StoredCard card2 = (StoredCard)o2;

            if(card1.sortOrder < card2.sortOrder){
                return -1;
            }
            else if(card1.sortOrder > card2.sortOrder){
                return 1;
            }
            return 0;
        }
    }

}
