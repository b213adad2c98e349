package model;

import java.io.Serializable;

/**
 * A saved card, one row of table Card: id is cardid, path is linkImg (the saved PNG) and
 * eventName is classname (the event it was made for). Serializable so a list of cards can go in
 * a Bundle.
 */
public class CardEntity implements Serializable {
    public int id;
    /**
     * Holds only the PNG's file path, never the image itself.
     */
    public String path;
    public String eventName;
}
