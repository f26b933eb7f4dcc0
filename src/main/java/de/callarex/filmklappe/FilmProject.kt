/*
 * Room entity holding one film project's slate fields (scene, shot, take, fps, lens, LUT), its
 * clap count and last clap time, keyed by hashid.
 */
package de.callarex.filmklappe

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class FilmProject(@PrimaryKey
                       var hashid: Int,
                       var filmtitle: String,
                       var scene: String = "",
                       var shot: String = "",
                       var take: String = "",
                       var fps: String = "",
                       var lens: String = "",
                       var lut: String = "",
                       var claps: Int = 0,
                       var lastclap: Long = 0) {
    /**
     * Derives the key from the title's hashCode, so the same title always maps to the same row.
     */
    constructor(filmtitle: String) : this(filmtitle.hashCode(), filmtitle)
}
