/*
 * Holds the shot logs screen's two arguments, a film hashid and a non-null title. fromBundle
 * rejects a bundle without the hashid key or without a title string, and the getters return the
 * stored values unchanged.
 */
package de.callarex.filmklappe;

import android.os.Bundle;

import androidx.navigation.NavArgs;

/**
 * The arguments of the shot logs screen, read from the bundle that
 * SavedFragmentDirections.ActionSavedFragmentToShotlogsFragment writes.
 */
public class ShotlogsFragmentArgs implements NavArgs {
    private final int hashid;
    private final String filmtitle;

    private ShotlogsFragmentArgs(int hashid, String filmtitle) {
        this.hashid = hashid;
        this.filmtitle = filmtitle;
    }

    public static ShotlogsFragmentArgs fromBundle(Bundle bundle) {
        // The bundle's own class loader is set before anything is read from it.
        bundle.setClassLoader(ShotlogsFragmentArgs.class.getClassLoader());
        // getInt returns 0 for a missing key, so presence is checked first; otherwise a missing
        // hashid would read as 0.
        if (!bundle.containsKey("hashid")) {
            throw new IllegalArgumentException("Required argument \"hashid\" is missing and does not have an android:defaultValue");
        }
        String filmtitle = bundle.getString("filmtitle");
        // This covers both a missing key and a stored null.
        if (filmtitle == null) {
            throw new IllegalArgumentException("Argument \"filmtitle\" is marked as non-null but was passed a null value.");
        }
        return new ShotlogsFragmentArgs(bundle.getInt("hashid"), filmtitle);
    }

    public int getHashid() {
        return hashid;
    }

    public String getFilmtitle() {
        return filmtitle;
    }
}
