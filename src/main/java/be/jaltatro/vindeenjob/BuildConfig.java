package be.jaltatro.vindeenjob;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
