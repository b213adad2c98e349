package common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.drabelix.invitationcardmaker.card.wedding.birthday.R;

import java.io.File;

/**
 * Shares a saved PNG card, through the app's FileProvider, to one app or through a chooser.
 */
public class ShareUtil {
    public static final String whatsAppPackage = "com.whatsapp";
    public static final String facebookPackage = "com.facebook.katana";
    public static final String instagramPackage = "com.instagram.android";

    /**
     * Must match the authority of the app's FileProvider, or getUriForFile throws.
     */
    private static final String AUTHORITY = "com.drabelix.invitationcardmaker.card.wedding.birthday.provider";

    private static Intent buildIntent(Activity activity, String path) {
        // The file must lie under a path the provider is set up to share; otherwise getUriForFile
        // throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, AUTHORITY, new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content URI without any storage permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * Sends the image to the app with the given package; shows a toast when it is not installed.
     * The last argument is unused (every caller passes false).
     */
    public static void shareTo(Activity activity, String path, String packageName, boolean unused) {
        Intent intent = buildIntent(activity, path);
        // Only the named app may handle the intent. If it is not installed, startActivity throws
        // ActivityNotFoundException and the toast is shown instead.
        intent.setPackage(packageName);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, activity.getString(R.string.Something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the image through the system chooser. The last argument is unused (every caller
     * passes false).
     */
    public static void shareGeneric(Activity activity, String path, boolean unused) {
        Intent intent = buildIntent(activity, path);
        // The chooser lets the user pick any app that accepts image/png.
        activity.startActivity(Intent.createChooser(intent, "Share with"));
    }
}
