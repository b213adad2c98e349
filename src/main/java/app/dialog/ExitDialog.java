/*
 * Shows a cancelable, title-less dialog with two tappable text views and passes each tap to the
 * ExitCallback given at construction. The layout is inflated in onCreate, so the view fields stay
 * null until the dialog is first shown. Neither click handler dismisses the dialog; closing it is
 * left to the callback.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.drabelix.invitationcardmaker.card.wedding.birthday.R;

import callback.ExitCallback;

public class ExitDialog extends Dialog {
    public Activity activity;
    ExitCallback listener;
    TextView cancelView, exitView;

    public ExitDialog(Activity activity, ExitCallback listener) {
        super(activity, R.style.BaseDialog);
        this.activity = activity;
        this.listener = listener;
    }

    private void onCancelClicked(View v)
    {
        listener.onCancel();
    }
    private void onExitClicked(View v)
    {
        listener.onExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, because Android rejects
        // feature requests once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_exit_app);
        setCancelable(true);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        exitView = findViewById(R.id.tv_exit);

        cancelView.setOnClickListener(v -> onCancelClicked(v));
        exitView.setOnClickListener(v -> onExitClicked(v));
    }
}
