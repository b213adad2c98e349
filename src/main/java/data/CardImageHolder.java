package data;

import android.graphics.Bitmap;

/**
 * The last saved card: its file path and image, shown on the final screen.
 */
public class CardImageHolder {
    public static String path;
    /**
     * Static, so the bitmap stays in memory until it is replaced.
     */
    public static Bitmap bitmap;
}
