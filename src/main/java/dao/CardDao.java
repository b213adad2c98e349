package dao;

import java.util.List;

import model.CardEntity;

/**
 * Access to the saved cards in table Card.
 */
public interface CardDao {
    List<CardEntity> getAllCards();

    /**
     * The database assigns the id; card.id is not written.
     */
    void insert(CardEntity card);

    void deleteById(int id);
}
