package app.drawing;

/** Set of extensions that checks for nullability of objects */
public final class NullChecks {

    public final static NullChecks INSTANCE = new NullChecks();

    /**
     * Returns true for no arguments, since no item can be null.
     */
    public boolean allNotNull(Object... items) {
        for (Object obj : items) {
            if (obj == null) return false;
        }
        return true;
    }

    private NullChecks() {}
}
