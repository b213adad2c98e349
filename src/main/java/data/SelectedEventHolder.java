package data;

/**
 * The event chosen on the event screen, saved with the card.
 */
public class SelectedEventHolder {
    /**
     * Static, so one value is shared by every screen; null until something sets it.
     */
    public static String event;
}
