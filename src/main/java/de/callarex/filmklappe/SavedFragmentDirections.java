/*
 * Builds the navigation request that leads from the saved screen to the shot-log screen, carrying
 * an integer id and a title that may not be null. A static factory creates the action object,
 * which keeps both values in a map keyed by argument name. The navigation framework reads them
 * through getArguments as a Bundle and gets the target route from getActionId. Setters may change
 * the values afterwards, and equals, hashCode and toString work on the stored values together with
 * the action id.
 */
package de.callarex.filmklappe;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import java.util.HashMap;

/**
 * Offers only the static factory; the private constructor stops instances from being made.
 */
public class SavedFragmentDirections {
    private SavedFragmentDirections() {
    }

    public static ActionSavedFragmentToShotlogsFragment actionSavedFragmentToShotlogsFragment(int hashid, String filmtitle) {
        return new ActionSavedFragmentToShotlogsFragment(hashid, filmtitle);
    }

    public static class ActionSavedFragmentToShotlogsFragment implements NavDirections {
        /**
         * Raw map from argument name to value: "hashid" holds an Integer and "filmtitle" a String.
         * The constructor fills both keys, so the getters always find them.
         */
        private final HashMap arguments;

        /**
         * A null title throws IllegalArgumentException, so no action object ever exists with a
         * null title.
         */
        private ActionSavedFragmentToShotlogsFragment(int hashid, String filmtitle) {
            this.arguments = new HashMap();
            this.arguments.put("hashid", Integer.valueOf(hashid));
            if (filmtitle != null) {
                this.arguments.put("filmtitle", filmtitle);
                return;
            }
            throw new IllegalArgumentException("Argument \"filmtitle\" is marked as non-null but was passed a null value.");
        }

        /**
         * Returns this so calls can chain, such as setHashid(7).setFilmtitle(title).
         */
        public ActionSavedFragmentToShotlogsFragment setHashid(int hashid) {
            this.arguments.put("hashid", Integer.valueOf(hashid));
            return this;
        }

        public ActionSavedFragmentToShotlogsFragment setFilmtitle(String filmtitle) {
            if (filmtitle != null) {
                this.arguments.put("filmtitle", filmtitle);
                return this;
            }
            throw new IllegalArgumentException("Argument \"filmtitle\" is marked as non-null but was passed a null value.");
        }

        @Override
        public Bundle getArguments() {
            // Builds a new Bundle on each call and copies only the keys that are present, using
            // the typed putInt and putString.
            Bundle bundle = new Bundle();
            if (this.arguments.containsKey("hashid")) {
                bundle.putInt("hashid", ((Integer) this.arguments.get("hashid")).intValue());
            }
            if (this.arguments.containsKey("filmtitle")) {
                bundle.putString("filmtitle", (String) this.arguments.get("filmtitle"));
            }
            return bundle;
        }

        @Override
        public int getActionId() {
            return R.id.action_savedFragment_to_shotlogsFragment;
        }

        public int getHashid() {
            // Unboxing needs the key to be present, which the constructor ensures.
            return ((Integer) this.arguments.get("hashid")).intValue();
        }

        public String getFilmtitle() {
            return (String) this.arguments.get("filmtitle");
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            ActionSavedFragmentToShotlogsFragment actionSavedFragmentToShotlogsFragment = (ActionSavedFragmentToShotlogsFragment) obj;
            // Two actions are unequal as soon as key presence or the id differs; the title and
            // action id are compared only after that.
            if (this.arguments.containsKey("hashid") != actionSavedFragmentToShotlogsFragment.arguments.containsKey("hashid") || getHashid() != actionSavedFragmentToShotlogsFragment.getHashid() || this.arguments.containsKey("filmtitle") != actionSavedFragmentToShotlogsFragment.arguments.containsKey("filmtitle")) {
                return false;
            }
            if (getFilmtitle() == null ? actionSavedFragmentToShotlogsFragment.getFilmtitle() == null : getFilmtitle().equals(actionSavedFragmentToShotlogsFragment.getFilmtitle())) {
                return getActionId() == actionSavedFragmentToShotlogsFragment.getActionId();
            }
            return false;
        }

        public int hashCode() {
            // Worked example with hashid 2, a null title and action id A: (2 + 31) * 31 = 1023,
            // then 1023 * 31 = 31713, and the result is 31713 + A.
            return ((((getHashid() + 31) * 31) + (getFilmtitle() != null ? getFilmtitle().hashCode() : 0)) * 31) + getActionId();
        }

        public String toString() {
            return "ActionSavedFragmentToShotlogsFragment(actionId=" + getActionId() + "){hashid=" + getHashid() + ", filmtitle=" + getFilmtitle() + "}";
        }
    }
}
