package dao;

import java.util.List;

import model.EventEntity;

/**
 * Access to the events in table Classify.
 */
public interface ClassifyDao {
    List<EventEntity> getAllEvents();

    void insert(EventEntity event);

    /**
     * Removes every row of Classify in one statement.
     */
    void deleteAll();
}
