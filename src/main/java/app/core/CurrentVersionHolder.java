package app.core;

final class CurrentVersionHolder {
    public static final CurrentVersionHolder INSTANCE = new CurrentVersionHolder();

    private CurrentVersionHolder() {
    }

    /**
     * Feeds Version.current, so each component must stay within 0..255 or class initialization
     * fails.
     */
    public static final Version createCurrent() {
        return new Version(1, 9, 22);
    }
}
