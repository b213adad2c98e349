package callback;

/**
 * Buttons of the exit dialog.
 */
public interface ExitCallback {
    /**
     * One method for each button of the exit dialog.
     */
    void onExit();

    void onCancel();
}
