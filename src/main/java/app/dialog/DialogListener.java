package app.dialog;

/**
 * Called when the OK button of a dialog is tapped.
 */
public interface DialogListener {
    /**
     * TitleCheckDialog calls this before it dismisses itself.
     */
    void onConfirm();
}
