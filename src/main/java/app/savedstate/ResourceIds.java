package app.savedstate;

/**
 * A fixed literal id rather than a value read from R, so it does not follow regenerated resource
 * ids.
 */
public abstract class ResourceIds {
    // Resource id value
    public static final int contentResId = 2131362769;
}
