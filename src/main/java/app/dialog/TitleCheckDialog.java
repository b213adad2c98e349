/*
 * Shows a non-cancelable, title-less notice on the given activity. Tapping its OK view calls the
 * listener's onConfirm and then dismisses the dialog. Each call builds a new Dialog.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.TextView;

import com.drabelix.invitationcardmaker.card.wedding.birthday.R;

public class TitleCheckDialog {
    DialogListener listener;

    public TitleCheckDialog(DialogListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity){
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_check_title);
        TextView btnClose = (TextView) dialog.findViewById(R.id.tv_ok);
        btnClose.setOnClickListener(view -> {
            // onConfirm runs while the dialog is still showing, and the dialog is dismissed only
            // after it returns.
            listener.onConfirm();
            dialog.dismiss();
        });
        dialog.show();
    }
}
