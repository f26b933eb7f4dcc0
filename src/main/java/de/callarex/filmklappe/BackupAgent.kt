package de.callarex.filmklappe

import android.app.backup.BackupAgentHelper
import android.app.backup.SharedPreferencesBackupHelper

class BackupAgent : BackupAgentHelper() {

    override fun onCreate() {
        // Registers the shared preferences file the app writes (package name followed by
        // PREFERENCES_KEY) for backup and restore under PREFS_BACKUP_KEY.
        SharedPreferencesBackupHelper(this, packageName + MainViewModel.PREFERENCES_KEY).also { helper ->
            addHelper(PREFS_BACKUP_KEY, helper)
        }
    }

    companion object {
        const val PREFS_BACKUP_KEY = "sharedprefsbackup"
    }
}
