package app.core;

/** An ad-triggering moment: how often it happened before, and whether ads are blocked for it. */
public class AdEvent {
    private final int count;
    private final boolean blocked;

    public AdEvent(int count, boolean blocked) {
        this.count = count;
        this.blocked = blocked;
    }

    public int getCount() {
        return count;
    }

    public boolean isBlocked() {
        return blocked;
    }
}
