/*
 * Holds one logged take's labels, usability flag, notes, clap time and duration.
 */
package de.callarex.filmklappe

/**
 * Only id has a default, 0; every other field must be passed.
 */
data class ShotLog (
    var id: Int = 0,
    var filmhashid: Int,
    var scene: String,
    var shot: String,
    var take: String,
    var description: String,
    var usable: Boolean,
    var note: String,
    var clapdate: Long,
    var takeduration: Long
)
