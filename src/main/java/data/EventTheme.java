package data;

/**
 * An event shown on the event grid: its name and icon.
 */
public class EventTheme {
    public String name;
    /**
     * Drawable resource id of the icon shown with name.
     */
    public int imageRes;

    public EventTheme(String name, int imageRes) {
        this.name = name;
        this.imageRes = imageRes;
    }
}
