/*
 * Keeps one publisher's four strings in a single constant; policyUrl returns the same string as
 * getDisplay.
 */
package settings;

/** The publisher: key (its name), value (its website) and display (its privacy policy). */
public enum ReportMode {
    FEW_ARGS("examplesoft", "https://www.example.com", "https://www.example.com/privacy", "feedback@example.com");

    private final String key;
    private final String value;
    private final String display;
    /**
     * The fourth string, read only through feedbackAddress().
     */
    private final String feedbackAddress;

    ReportMode(String key, String value, String display, String feedbackAddress) {
        this.key = key;
        this.value = value;
        this.display = display;
        this.feedbackAddress = feedbackAddress;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getDisplay() {
        return display;
    }

    public String feedbackAddress() {
        return feedbackAddress;
    }

    public String policyUrl() {
        return display;
    }
}
