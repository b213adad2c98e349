package listener;

/**
 * Receives the code of the language tapped in the language list.
 */
public interface OnLanguageSelectedListener {
    /**
     * Passes only the code, not the language's display name.
     */
    void onLanguageSelected(String code);
}
