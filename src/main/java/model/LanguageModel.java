package model;

/**
 * A language offered on the language screen: its display name and code.
 */
public class LanguageModel {
    private String name;
    private String code;

    /**
     * Both values are kept as given; no setter changes them afterwards.
     */
    public LanguageModel(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
