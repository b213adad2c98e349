package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.TextView;

import com.drabelix.invitationcardmaker.card.wedding.birthday.R;

/**
 * Warning shown when the card content reaches 250 characters. The dialog cannot be cancelled,
 * so tv_ok is the only way out.
 */
public class PopupDialog {

    public void show(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        // This reuses the title check layout and replaces its message, so tv_message and tv_ok
        // must both exist in dialog_check_title.
        dialog.setContentView(R.layout.dialog_check_title);
        TextView message = (TextView) dialog.findViewById(R.id.tv_message);
        message.setText(R.string.content_too_long);
        TextView btnClose = (TextView) dialog.findViewById(R.id.tv_ok);
        // This only dismisses; no listener is told.
        btnClose.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }
}
