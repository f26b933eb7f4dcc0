package de.callarex.filmklappe;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

/**
 * Settings of the older slate, in the default preferences that KlapActivity reads. The actions
 * finish with the result code KlapActivity handles: 5 buy, 8 save, 11 load, 14 reset. A change of
 * "alpha" finishes with 9, so that KlapActivity applies it and opens the settings again.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
        findPreference("alpha").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                setResult(9);
                finish();
                return true;
            }
        });
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        String[] actions = {"buy", "save", "load", "reset"};
        int[] results = {5, 8, 11, 14};
        for (int i = 0; i < actions.length; i++) {
            if (actions[i].equals(preference.getKey())) {
                setResult(results[i]);
                finish();
                return true;
            }
        }
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }
}
