/*
 * Keeps one process-wide Room database named projects_database and exposes its FilmProjectsDao.
 * getInstance creates it lazily under the class lock from the application context. Schema changes
 * without a migration drop and recreate the tables, losing stored data.
 */
package de.callarex.filmklappe;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class FilmProjectsDatabase extends RoomDatabase {

    private static FilmProjectsDatabase instance;

    public abstract FilmProjectsDao projectsDao();

    public static synchronized FilmProjectsDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(),
                    FilmProjectsDatabase.class, "projects_database")
                    .fallbackToDestructiveMigration()
                    .build();
        }
        return instance;
    }
}
