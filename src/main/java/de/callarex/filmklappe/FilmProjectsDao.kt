package de.callarex.filmklappe

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface FilmProjectsDao {

    /**
     * Insert a film project into the database. If the film project already exists, replace it.
     *
     * @param filmProject the film project to be inserted.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addFilmProject(filmProject: FilmProject)

    /**
     * Update a filmProject from the database.
     *
     * @param filmProject the filmProject to be updated.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateFilmProject(filmProject: FilmProject)

    /**
     * Delete a filmProject.
     *
     * @param filmProject filmProject to be deleted
     */
    @Delete
    fun deleteFilmProject(filmProject: FilmProject)

    /**
     * Increment the claps count of a film project.
     *
     * @param hashid ID of the film project to update
     */
    @Query("UPDATE filmproject SET claps = claps + 1 WHERE hashid = :hashid")
    fun updateFilmProjectClaps(hashid: Int)

    /**
     * Get all film projects.
     *
     * @return A list of all film projects from the database.
     */
    @Query("SELECT * FROM filmproject")
    fun allFilmProjects(): LiveData<List<FilmProject>>

    /**
     * Returns the row id of the written log; with REPLACE, a log with the same id is overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun shotToLog(shotLog: ShotLog): Long

    /**
     * Returns the logs of one film sorted ascending by clap, or an empty list if there are none.
     */
    @Query("SELECT * FROM shotlog WHERE filmhashid = :filmhashid ORDER BY clap")
    fun getShotLogs(filmhashid: Int): List<ShotLog>

    @Query("SELECT * FROM shotlog WHERE id = :id")
    fun getShotLog(id: Long): ShotLog

    /**
     * Removes every log of the film in one statement; if nothing matches, the table stays
     * unchanged.
     */
    @Query("DELETE FROM shotlog where filmhashid = :filmhashid")
    fun deleteShotLogs(filmhashid: Int)

    /**
     * Delete a shotLog.
     *
     * @param shotLog shotLog to be deleted
     */
    @Delete
    fun deleteShotLog(shotLog: ShotLog)
}
