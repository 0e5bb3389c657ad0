package in.gov.daltafen.news;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
