package state;

/** TEST uses sample ads and test products; LIVE_TEST the real ones. */
public enum BillingMode { TEST, LIVE_TEST }
