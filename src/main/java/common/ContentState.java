package common;

/**
 * State shared by the card-making screens.
 */
public class ContentState {
    /**
     * 0: the detail screen loads the details saved by Edit; 1: it starts empty.
     */
    public static int state = 1;
    /**
     * The message picked from the message list, or null.
     */
    public static String selectedMessage;
    /**
     * The messages of the chosen event, listed by the message screen.
     */
    public static String[] messageOptions;
    /**
     * One-based index of the chosen card style.
     */
    public static int imageIndex;
}
