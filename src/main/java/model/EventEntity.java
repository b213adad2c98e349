package model;

import java.util.List;

/**
 * An event, one row of table Classify: id is classid and name is classify. My Creations also
 * uses it as a group of the cards saved for that event.
 */
public class EventEntity {
    public int id;
    public String name;
    /**
     * Set only by the two-argument constructor; stays null for an entity built with the empty one.
     */
    private List<CardEntity> cards;

    public EventEntity() {
    }

    public EventEntity(String name, List<CardEntity> cards) {
        this.name = name;
        this.cards = cards;
    }

    public List<CardEntity> getCards() {
        return cards;
    }
}
