package settings;

/** The store the game is downloaded from, with the package of that store's app. */
public enum StoreId {
    PLAY_STORE("com.android.vending"),
    AMAZON("com.amazon.venezia"),
    SAMSUNG("com.sec.android.app.samsungapps");

    private final String packageId;

    StoreId(String packageId) {
        this.packageId = packageId;
    }

    public String packageId() {
        return packageId;
    }
}
