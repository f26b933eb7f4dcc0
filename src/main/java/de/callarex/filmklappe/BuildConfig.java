package de.callarex.filmklappe;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
