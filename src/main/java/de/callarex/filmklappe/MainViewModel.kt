/*
 * Holds the clapperboard's current details (film title, scene, shot, take, fps, lens, lut) as
 * LiveData, reads and writes user settings in SharedPreferences, builds the settings dialogs and
 * the shot-log sheet, and passes film-project and shot-log work to the database DAO. The UI writes
 * details through the setters or updateDetail, which post values; currentFilmProject and shotToLog
 * read those values back to build records for the DAO. loadedFilmProjectHashId is the shared "is a
 * project open" state: zero means none, newFilmProject and loadFilmProject set it, and clearAll
 * resets it. Every DAO call runs on one single-thread executor, so queued writes and blocking
 * reads (asyncGet) happen in the order they are submitted. setClapTime records the clap moment
 * that the elapsed-time display and new shot logs measure from.
 */
package de.callarex.filmklappe

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Context.INPUT_METHOD_SERVICE
import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View.TEXT_ALIGNMENT_CENTER
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.google.android.material.button.MaterialButton
import com.maxkeppeler.sheets.duration.DurationSheet
import com.maxkeppeler.sheets.input.InputSheet
import com.maxkeppeler.sheets.input.type.InputCustom
import com.maxkeppeler.sheets.input.type.InputEditText
import java.text.SimpleDateFormat
import java.time.Instant
import java.util.Date
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import kotlin.math.roundToInt

/**
 * AndroidViewModel supplies the application context used for the database and the preferences
 * file, so this state outlives configuration changes of the activity.
 */
class MainViewModel(application: Application) : AndroidViewModel(application) {


    /**
     * Screen density factor used to turn dp into pixels for dialog padding, e.g. at density 2.0,
     * 24 dp becomes 48 px.
     */
    var dp: Float = getApplication<Application>().resources.displayMetrics.density

    /**
     * These are used as plain mutable holders. The setters use postValue, so a new value lands
     * later on the main thread, and reading .value right after a set can still return the old
     * value.
     */
    private val filmtitle:MediatorLiveData<String> = MediatorLiveData()
    private val scene:MediatorLiveData<String> = MediatorLiveData()
    private val shot:MediatorLiveData<String> = MediatorLiveData()
    private val take:MediatorLiveData<String> = MediatorLiveData()
    private val fps:MediatorLiveData<String> = MediatorLiveData()
    private val lens:MediatorLiveData<String> = MediatorLiveData()
    private val lut:MediatorLiveData<String> = MediatorLiveData()
    /**
     * Epoch millis of the last setClapTime call. It stays 0 until the first clap, so
     * getElapsedTime and shotToLog measure from the epoch until then.
     */
    private var lastclap: Long = 0
    private var takeduration: Long = 0L

    /**
     * Zero means no project is loaded. Otherwise it holds the title hashCode (newFilmProject) or
     * the stored hashid (loadFilmProject), and it keys the project's shot logs.
     */
    private var loadedFilmProjectHashId: Int = 0

    /**
     * Selects which detail updateDetail writes.
     */
    enum class details { SCENE, SHOT, TAKE, FPS, LENS, LUT, FILMTIT }
    /**
     * Each value has its own index counter that nextSymbol advances and getSymbol maps to a
     * drawable.
     */
    enum class symbols { SOUND, INSIDEOUT, DAYNIGHT }

    internal val mProjectsDao : FilmProjectsDao
    val allFilmProjects : LiveData<List<FilmProject>>
    var sharedPreferences : SharedPreferences
    /**
     * The DAO comes from the database singleton, and allFilmProjects is the DAO's LiveData list
     * for observers. Preferences are a private file named after the package name plus
     * PREFERENCES_KEY.
     */
    init {
        mProjectsDao = FilmProjectsDatabase.getInstance(application).projectsDao()
        allFilmProjects = mProjectsDao.allFilmProjects()
        sharedPreferences = application.getSharedPreferences(application.packageName + PREFERENCES_KEY, MODE_PRIVATE)
    }
    // set Labels
    fun sceneLabel(context: Context): String {
        // The label getters return the user's stored label for the key, or the string resource as
        // default. orEmpty turns a stored null into "".
        return sharedPreferences.getString(SCENE_KEY, context.getResources().getString(R.string.scene)).orEmpty()
    }
    fun takeLabel(context: Context): String {
        return sharedPreferences.getString(TAKE_KEY, context.getResources().getString(R.string.take)).orEmpty()
    }
    fun shotLabel(context: Context): String {
        return sharedPreferences.getString(SHOT_KEY, context.getResources().getString(R.string.shot)).orEmpty()
    }
    fun fpsLabel(context: Context): String {
        return sharedPreferences.getString(FPS_KEY, context.getResources().getString(R.string.fps)).orEmpty()
    }
    fun lensLabel(context: Context): String {
        return sharedPreferences.getString(LENS_KEY, context.getResources().getString(R.string.lens)).orEmpty()
    }
    fun lutLabel(context: Context): String {
        return sharedPreferences.getString(LUT_KEY, context.getResources().getString(R.string.lut)).orEmpty()
    }
    /**
     * apply() writes to disk in the background, but a later read on the same SharedPreferences
     * already sees the new value.
     */
    private fun putSharedPrefsString(key: String, value: String) {
        sharedPreferences.edit().putString(key, value).apply()
    }
    fun putSharedPrefsInt(key: String, value: Int) {
        sharedPreferences.edit().putInt(key, value).apply()
    }
    /**
     * With the alphanumeric setting on, detail fields get a text keyboard. Otherwise they get a
     * number keyboard that allows a decimal point, so values like "1.5" can still be typed.
     */
    fun inputType(context: Context): Int {
        return if(sharedPreferences.getBoolean(context.getResources().getString(R.string.alphanumeric_key),false))
            InputType.TYPE_CLASS_TEXT else InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
    }
    /**
     * Returns an unshown builder, so the caller must call show(). The box is prefilled with the
     * current label for the key, and an unmatched key leaves it empty. OK stores the text as
     * typed; an empty entry is stored too, and the label getters then return "" instead of the
     * default.
     */
    fun LabelInputDialog(key: String, context: Context): AlertDialog.Builder {
        val mEditText = EditText(context)
        mEditText.inputType = InputType.TYPE_CLASS_TEXT
        mEditText.textAlignment = TEXT_ALIGNMENT_CENTER
        when (key) {
            FPS_KEY -> mEditText.setText(fpsLabel(context))
            LUT_KEY -> mEditText.setText(lutLabel(context))
            LENS_KEY -> mEditText.setText(lensLabel(context))
            SHOT_KEY -> mEditText.setText(shotLabel(context))
            TAKE_KEY -> mEditText.setText(takeLabel(context))
            SCENE_KEY -> mEditText.setText(sceneLabel(context))
        }
        val dialogContainer = LinearLayout(context)
        dialogContainer.orientation = LinearLayout.VERTICAL
        dialogContainer.addView(mEditText)
        dialogContainer.setPadding((24*dp).toInt(), (8*dp).toInt(), (24*dp).toInt(), 0 )
        return AlertDialog.Builder(context)
                .setTitle(context.getResources().getString(R.string.label))
                .setView(dialogContainer)
                .setPositiveButton(android.R.string.ok) { dialog, which ->
                    putSharedPrefsString(key, mEditText.text.toString())
                    dialog.dismiss()
                }
    }
    /**
     * Message-only dialog whose OK just closes it.
     */
    fun PermissionDialog(context: Context): AlertDialog.Builder {
        return AlertDialog.Builder(context)
                .setTitle(context.resources.getString(R.string.permission))
                .setMessage(context.resources.getString(R.string.permissiontext))
                .setPositiveButton(android.R.string.ok) { dialog, which -> dialog.dismiss() }
    }
    /**
     * OK deletes the project, which also clears the current details through deleteFilmProject. No,
     * and any other dismissal, call notifyDataSetChanged so the list redraws its rows. The dismiss
     * listener also fires after either button, so No refreshes twice.
     */
    fun DeleteDialog(context: Context, filmProject: FilmProject, savesAdapter: SavesAdapter): AlertDialog.Builder {
        return AlertDialog.Builder(context)
                .setTitle(context.resources.getString(R.string.delete))
                .setMessage(context.resources.getString(R.string.deletesure, filmProject.filmtitle))
                // Specifying a listener allows you to take an action before dismissing the dialog.
                // The dialog is automatically dismissed when a dialog button is clicked.
                .setPositiveButton(android.R.string.ok) { dialog, which ->
                    deleteFilmProject(filmProject)
                    dialog.dismiss()
                }.setNegativeButton(android.R.string.no) { dialog, which ->
                    savesAdapter.notifyDataSetChanged()
                    dialog.dismiss()
                }.setOnDismissListener { dialog ->
                    savesAdapter.notifyDataSetChanged()
                }
    }
    /**
     * The sheet works in whole seconds: 90500 ms is shown as 90 s, and a pick of 90 s comes back
     * to listen as 90000 ms.
     */
    fun editDuration(context:Context, durationMS: Long, listen: (Long) -> Unit){
        DurationSheet().show(context) {
            title(context.getString(R.string.duration))
            currentTime(durationMS/1000)
            onPositive { selectedTime ->
                listen(selectedTime.times(1000))
            }
        }
    }
    /**
     * Loads the entry with a blocking executor read and returns without showing anything if it is
     * missing or the read fails. Edits only change the in-memory shotLog. The positive button
     * saves it, the negative button deletes it, and the sheet cannot be cancelled or dragged away,
     * so one of the two buttons closes it.
     */
    fun ShotLogEntrySheet(context: Activity, id: Long, dismissListn: () -> Unit){
        var shotLog = getShotLog(id) ?: return
        InputSheet().show(context) {
            title(context.getString(R.string.shotlogtitle))
            setCancelable(false)
            draggable(false)
            with(InputCustom {
                view(R.layout.dialog_shotlog) { v ->

                    var durationButton : MaterialButton = v.findViewById(R.id.editDuration)

                    var sceneEdt : EditText =  v.findViewById(R.id.editScene)
                    var shotEdt : EditText =  v.findViewById(R.id.editShot)
                    var takeEdt : EditText =  v.findViewById(R.id.editTake)

                    var sceneLabel : TextView =  v.findViewById(R.id.item_scene_label2)
                    var shotLabel : TextView =  v.findViewById(R.id.item_shot_label2)
                    var takeLabel : TextView = v.findViewById(R.id.item_take_label2)

                    var usableTgl : SwitchCompat =  v.findViewById(R.id.editUsable)

                    var durationLabel : TextView = v.findViewById(R.id.textView3)
                    // The "(min:s)" hint matches the format longToDuration gives the button text
                    // below.
                    durationLabel.setText(context.resources.getString(R.string.duration)+"\n(min:s)")

                    sceneLabel.setText(sceneLabel(context))
                    shotLabel.setText(shotLabel(context))
                    takeLabel.setText(takeLabel(context))
                    usableTgl.setChecked(shotLog.usable)
                    // Shown as m:ss, e.g. 125000 ms as "2:05".
                    durationButton.setText(longToDuration(shotLog.takeduration))
                    durationButton.setOnClickListener {
                        // Hides the keyboard of the text fields before the duration sheet opens
                        // over them.
                        val imm: InputMethodManager = context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(v.windowToken, 0)
                        // The chosen duration only updates the in-memory entry and the button
                        // text; it is stored only if the positive button is pressed later.
                        editDuration(context, shotLog.takeduration){
                            shotLog.takeduration = it
                            durationButton.setText(longToDuration(shotLog.takeduration))
                        }
                    }
                    // The fields are filled before the watchers are added, so this initial text
                    // does not fire them.
                    sceneEdt.setText(shotLog.scene)
                    shotEdt.setText(shotLog.shot)
                    takeEdt.setText(shotLog.take)
                    // Each keystroke copies the whole field text into the entry, so the entry
                    // always matches what is on screen.
                    sceneEdt.addTextChangedListener(object: TextWatcher {
                        override fun afterTextChanged(s: Editable?) {}
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                            shotLog.scene = s.toString()
                        }
                    })
                    shotEdt.addTextChangedListener(object: TextWatcher {
                        override fun afterTextChanged(s: Editable?) {}
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                            shotLog.shot = s.toString()
                        }
                    })
                    takeEdt.addTextChangedListener(object: TextWatcher {
                        override fun afterTextChanged(s: Editable?) {}
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                            shotLog.take = s.toString()
                        }
                    })
                    usableTgl.setOnCheckedChangeListener { buttonView, isChecked ->
                        shotLog.usable = isChecked
                    }
                }
            })
            // Note field prefilled from the entry; its result listener writes the typed note back
            // into shotLog.
            with(InputEditText{
                label(R.string.note)
                defaultValue(shotLog.note)
                resultListener { shotLog.note = value.toString()}
            })
            // The negative button is labelled delete and removes this entry through the executor;
            // nothing waits for it.
            onNegative(R.string.delete) {
                doAsync {
                    mProjectsDao.deleteShotLog(shotLog)
                }
            }
            // Saves the edited entry through the same DAO call that shotToLog and emptyShotToLog
            // use for new entries.
            onPositive { result -> shotUpLog(shotLog) }
            displayCloseButton(false)
            // dismissListn runs however the sheet closes, after either button.
            onDismiss {
                dismissListn()
            }
        }
    }

    /**
     * Prefilled with the stored pattern or the default. The pattern is not checked here; today()
     * catches an invalid one later.
     */
    fun DateFormatDialog(context: Context): AlertDialog.Builder {
        val mEditText = EditText(context)
        mEditText.inputType = InputType.TYPE_CLASS_TEXT
        mEditText.textAlignment = TEXT_ALIGNMENT_CENTER
        mEditText.setText(sharedPreferences.getString(DATEFORMAT_KEY, context.getResources().getString(R.string.dateformat)))
        val dialogContainer = LinearLayout(context)
        dialogContainer.orientation = LinearLayout.VERTICAL
        dialogContainer.addView(mEditText)
        dialogContainer.setPadding((24*dp).toInt(), 0, (24*dp).toInt(), 0 )
        return AlertDialog.Builder(context)
                .setTitle(context.getResources().getString(R.string.format))
                .setMessage(
                        """
                ${context.getResources().getString(R.string.format_text)}
                ${context.getResources().getString(R.string.blankfordefault)}
                """.trimIndent()
                )
                .setView(dialogContainer)
                .setPositiveButton(android.R.string.ok) { dialog, which ->
                    val default = context.getResources().getString(R.string.dateformat)
                    // Text that is blank after removing spaces, e.g. "  ", stores the default. Any
                    // other text is stored as typed, spaces included, e.g. " dd.MM ".
                    putSharedPrefsString(DATEFORMAT_KEY, if(mEditText.text.toString().replace(" ","").isNotEmpty()) mEditText.text.toString() else default)
                    dialog.dismiss()
                }
    }
    /**
     * Shown in seconds but stored as whole milliseconds, e.g. a stored 1500 appears as "1.5".
     */
    fun CountdownDialog(context: Context): AlertDialog.Builder {
        val mEditText = EditText(context)
        mEditText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        mEditText.textAlignment = TEXT_ALIGNMENT_CENTER
        mEditText.setText((getCountdownInMS()/1000f).toString())
        val dialogContainer = LinearLayout(context)
        dialogContainer.orientation = LinearLayout.VERTICAL
        dialogContainer.addView(mEditText)
        dialogContainer.setPadding((24*dp).toInt(), 0, (24*dp).toInt(), 0 )

        return AlertDialog.Builder(context)
                .setTitle(context.getResources().getString(R.string.countdown))
                .setMessage(context.getResources().getString(R.string.blankfordefault))
                .setView(dialogContainer)
                .setPositiveButton(android.R.string.ok) { dialog, which ->
                    putSharedPrefsInt(COUNTDOWN_KEY, mEditText.text.toString().toFloatOrNull()?.let { (it*1000).roundToInt() } ?: 1*1000)
                    dialog.dismiss()
                }
    }
    /**
     * These counters only ever increase; getSymbol wraps them with a modulo, so they never need a
     * reset.
     */
    var soundIndex = 0
        private set
    var inoutsideIndex = 0
        private set
    var daynightIndex = 0
        private set
    /**
     * Advances one symbol to its next drawable.
     */
    fun nextSymbol(symbol: symbols){
        when(symbol){
            symbols.SOUND -> soundIndex++
            symbols.INSIDEOUT -> inoutsideIndex++
            symbols.DAYNIGHT -> daynightIndex++
        }
    }
    /**
     * The counter is taken modulo the list size, e.g. daynightIndex 4 gives 4 % 3 = 1, which is
     * ic_night, and soundIndex 3 gives 3 % 2 = 1, which is ic_soundoff.
     */
    fun getSymbol(symbol: symbols): Int{
        val index = when(symbol){
            symbols.SOUND -> soundIndex
            symbols.INSIDEOUT -> inoutsideIndex
            symbols.DAYNIGHT -> daynightIndex
        }
        val size = when(symbol){
            symbols.SOUND -> listOf(R.drawable.ic_soundon, R.drawable.ic_soundoff).size
            symbols.INSIDEOUT -> listOf(R.drawable.ic_inside, R.drawable.ic_outside).size
            symbols.DAYNIGHT -> listOf(R.drawable.ic_day, R.drawable.ic_night, R.drawable.ic_dawn).size
        }
        return when(symbol){
            symbols.SOUND -> listOf(R.drawable.ic_soundon, R.drawable.ic_soundoff)
            symbols.INSIDEOUT -> listOf(R.drawable.ic_inside, R.drawable.ic_outside)
            symbols.DAYNIGHT -> listOf(R.drawable.ic_day, R.drawable.ic_night, R.drawable.ic_dawn)
        }[index % size]
    }
    /**
     * A project counts as loaded exactly when the id is non-zero.
     */
    fun isFilmProjectLoaded(): Boolean { return (loadedFilmProjectHashId != 0) }
    /**
     * Formats now with the default pattern first, then tries the stored one. If the stored pattern
     * makes SimpleDateFormat throw, the preference is reset to the default and the
     * default-formatted date is returned.
     */
    fun today(context: Context): String {
        val defaultFormat = context.resources.getString(R.string.dateformat)
        var today = SimpleDateFormat(defaultFormat).format(Date.from(Instant.now()))
        try{
            today = SimpleDateFormat(sharedPreferences.getString(DATEFORMAT_KEY, defaultFormat)).format(Date.from(Instant.now()))
        }catch (e:Exception){
            putSharedPrefsString(DATEFORMAT_KEY,defaultFormat)
        }
        return today
    }
    /**
     * Returns the stored pattern as it is. getDate below formats with it directly and has no
     * catch, unlike today().
     */
    fun dateFormat(context: Context): String {
        return sharedPreferences.getString(DATEFORMAT_KEY, context.resources.getString(R.string.dateformat)).toString()
    }
    fun getDate(millis: Long, context: Context): String {
        return SimpleDateFormat(dateFormat(context)).format(Date.from(Instant.ofEpochMilli(millis)))
    }
    /**
     * Saves the clap moment read by getClapTOD, getElapsedTime and shotToLog.
     */
    fun setClapTime() { lastclap = Instant.now().toEpochMilli() }
    /**
     * Time of day of the last clap in the device's default time zone.
     */
    fun getClapTOD(): String { return SimpleDateFormat("HH:mm:ss").format(Date.from(Instant.ofEpochMilli(lastclap))) }
    /**
     * Returns minutes and seconds since the clap, both two digits, with minutes taken modulo 60,
     * e.g. 3725000 ms is 62 min 5 s and gives "02:05".
     */
    fun getElapsedTime(): String {
        val elapsedTime = Instant.now().toEpochMilli() - lastclap
        return String.format("%02d",elapsedTime / 60000 % 60) +
                ":" + String.format("%02d",elapsedTime / 1000 % 60)
    }
    /**
     * Countdown in milliseconds; 1000 until the user saves a value.
     */
    fun getCountdownInMS(): Int {
        return sharedPreferences.getInt(COUNTDOWN_KEY, 1*1000)
    }

    fun keepOn(context: Context): Boolean {
        return sharedPreferences.getBoolean(context.getResources().getString(R.string.keepon_key),false)
    }
    fun soundName(context: Context): String? {
        return sharedPreferences.getString(context.getResources().getString(R.string.audio_key), context.getResources().getString(R.string.clapfile))
    }
    /**
     * True only when the stored video setting equals R.string.rgb. The default is R.string.sw.
     */
    fun videoSignal(context: Context): Boolean{
        return context.resources.getString(R.string.rgb) == sharedPreferences.getString(context.resources.getString(R.string.video_key),context.resources.getString(R.string.sw))
    }
    /**
     * True only when the stored setting equals R.string.tod. The default is R.string.cfz.
     */
    fun tOD(context: Context): Boolean {
        return context.resources.getString(R.string.tod) == sharedPreferences.getString(context.resources.getString(R.string.tod_key),context.resources.getString(R.string.cfz))
    }
    /**
     * The stored volume, default 100, is used only while the softsticks setting is on; otherwise
     * this always returns 100.
     */
    fun volumeFactor(context: Context): Int {
        return if(sharedPreferences.getBoolean(context.resources.getString(R.string.softsticks_key),false))
            sharedPreferences.getInt(context.resources.getString(R.string.volume_key), 100) else 100
    }
    fun remote(context: Context): Boolean{
        return sharedPreferences.getBoolean(context.resources.getString(R.string.trigger_key), false)
    }
    fun shotLogPref(context: Context): Boolean{
        return sharedPreferences.getBoolean(context.resources.getString(R.string.shotlog_key), false)
    }
    /**
     * Portrait or landscape only when the stored value matches those strings. The default
     * orientation_auto, and any other value, gives sensor rotation.
     */
    fun orientaion(context: Context): Int {
        return if (context.resources.getString(R.string.orientation_portrait) == sharedPreferences.getString(context.resources.getString(R.string.orientation_key),context.resources.getString(R.string.orientation_auto)))
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else if(context.resources.getString(R.string.orientation_landscape) == sharedPreferences.getString(context.resources.getString(R.string.orientation_key),context.resources.getString(R.string.orientation_auto)))
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_SENSOR
    }
    /**
     * Only in numeric mode with auto-increment on: "7" becomes "8". A null, empty or non-integer
     * take such as "1.5" or "7a" throws inside the try and leaves the take unchanged. Because
     * setTake posts, a take set earlier in the same main-thread turn may not be seen yet.
     */
    fun autoInc(context: Context){
        if(!sharedPreferences.getBoolean(context.getResources().getString(R.string.alphanumeric_key),false) && inc(context)) {
            try {
                take.value!!.toInt().also { setTake((it +1).toString()) }
            } catch (e: Exception) {}
        }
    }
    /**
     * Auto-increment defaults to on when the setting was never saved.
     */
    private fun inc(context: Context) : Boolean{
        return sharedPreferences.getBoolean(context.getResources().getString(R.string.autoinc_key),true)
    }
    fun getFilmtitle() : LiveData<String> { return filmtitle }
    fun getFilmtitleAsString(): String? { return filmtitle.value }
    /**
     * These flags are read from and written to plain preference booleans, both false until set.
     */
    fun isPro() : Boolean{
        return sharedPreferences.getBoolean(PRO_KEY, false)
    }
    fun setPro(value: Boolean){
        sharedPreferences.edit().putBoolean(PRO_KEY,value).apply()
    }
    fun isOriginalSupporter() : Boolean{
        return sharedPreferences.getBoolean(DEV_SUPP, false)
    }
    fun setOriginalSupporter(value: Boolean){
        sharedPreferences.edit().putBoolean(DEV_SUPP,value).apply()
    }
    fun getScene() : LiveData<String> { return scene }
    fun getShot() : LiveData<String> { return shot }
    fun getTake() : LiveData<String> { return take }
    fun getFps() : LiveData<String> { return fps }
    fun getLens() : LiveData<String> { return lens }
    fun getLut() : LiveData<String> { return lut }
    /**
     * The setters accept null, which clears the field for observers. clearAll relies on this.
     */
    fun setFilmtitle(filmtitle: String?){this.filmtitle.postValue(filmtitle)}
    fun setScene(scene: String?){this.scene.postValue(scene)}
    fun setShot(shot: String?){this.shot.postValue(shot)}
    fun setTake(take: String?){this.take.postValue(take)}
    fun setFps(fps: String?){this.fps.postValue(fps)}
    fun setLens(lens: String?){this.lens.postValue(lens)}
    fun setLut(lut: String?){this.lut.postValue(lut)}
    /**
     * A new non-empty scene or shot resets the take to "1" while auto-increment is on. An empty
     * scene or shot leaves the take as it is.
     */
    fun updateDetail(editTextId: details, string: String, context: Context) {
        when (editTextId) {
            details.SCENE -> {
                setScene(string)
                if(inc(context) && string.isNotEmpty()) setTake("1")
            }
            details.SHOT -> {
                setShot(string)
                if(inc(context) && string.isNotEmpty()) setTake("1")
            }
            details.TAKE -> setTake(string)
            details.FPS -> setFps(string)
            details.LENS -> setLens(string)
            details.LUT -> setLut(string)
            details.FILMTIT -> setFilmtitle(string)
        }
    }
    /**
     * Auto-save defaults to on.
     */
    fun autoSave(context: Context): Boolean{
        return sharedPreferences.getBoolean(context.resources.getString(R.string.autosave_key),true)
    }
    /**
     * Acts only for a non-empty title when no project is loaded. The id is set at once from the
     * title hashCode, while the insert is only queued.
     */
    fun newFilmProject(filmtitle: String?) {
        if (filmtitle != null && filmtitle.isNotEmpty() && loadedFilmProjectHashId == 0){
            loadedFilmProjectHashId = filmtitle.hashCode()
            doAsync { mProjectsDao.addFilmProject(FilmProject(filmtitle)) }
        }
    }
    /**
     * Builds the snapshot on the calling thread, then queues the update. It does nothing when no
     * project is loaded.
     */
    fun updateFilmProject() {
        currentFilmProject()?.let {updateFilmProject ->
            doAsync { mProjectsDao.updateFilmProject(updateFilmProject) }
        }
    }
    /**
     * A zero id means no project, so no update is queued.
     */
    fun updateFilmProjectClaps(filmProjectHashId: Int) {
        if (filmProjectHashId != 0) {
            doAsync {
                mProjectsDao.updateFilmProjectClaps(filmProjectHashId)
            }
        }
    }
    /**
     * Requires a non-null title while a project is loaded, because of !!. Missing details become
     * "". The clap count comes from a blocking read that waits for queued tasks. lastclap here is
     * the save time, not the clap time.
     */
    private fun currentFilmProject(): FilmProject? {
        if(loadedFilmProjectHashId == 0){return null}
        val project = FilmProject(filmtitle.value!!)
        project.fps = fps.value ?: ""
        project.lens = lens.value ?: ""
        project.lut = lut.value ?: ""
        project.scene = scene.value ?: ""
        project.shot = shot.value ?: ""
        project.take = take.value ?: ""
        // Counts the project's shot logs as stored; a failed read counts as 0 through getShotLogs.
        project.claps = getShotLogs(loadedFilmProjectHashId).size
        project.lastclap = Instant.now().toEpochMilli()
        return project
    }
    /**
     * Blocks until the insert has run and returns the DAO's Long result. The entry takes the
     * current scene, shot and take, the given note, the last clap time, and the millis since that
     * clap. Unlike getShotLogs, any failure is thrown back as an ExecutionException.
     */
    fun shotToLog(note: String): Long {
        return asyncGet {
            mProjectsDao.shotToLog(ShotLog(
                0,
                loadedFilmProjectHashId,
                scene.value ?: "",
                shot.value ?: "",
                take.value ?: "",
                "",
                true,
                note,
                lastclap,
                Instant.now().toEpochMilli() - lastclap))
        }
    }
    /**
     * Blocking insert of a blank entry for the given film id, stamped with the current time and a
     * duration of 0.
     */
    fun emptyShotToLog(filmId: Int) : Long {
        return asyncGet {
            mProjectsDao.shotToLog( ShotLog(0,filmId,"","","","",true,"",Instant.now().toEpochMilli(),0))
        }
    }
    /**
     * Queued write of an existing entry; nothing waits for it or sees its result.
     */
    fun shotUpLog(shotLog: ShotLog){
        doAsync{
            mProjectsDao.shotToLog(shotLog)
        }
    }
    /**
     * The id is set before the values are posted, so isFilmProjectLoaded is true even while the
     * details still show old values.
     */
    fun loadFilmProject(filmProject: FilmProject) {
        loadedFilmProjectHashId = filmProject.hashid
        updateAllDetails(filmProject)
    }
    private fun updateAllDetails(currentFilmProject: FilmProject) {
        setFilmtitle(currentFilmProject.filmtitle)
        setScene(currentFilmProject.scene)
        setShot(currentFilmProject.shot)
        setTake(currentFilmProject.take)
        setFps(currentFilmProject.fps)
        setLens(currentFilmProject.lens)
        setLut(currentFilmProject.lut)
    }
    /**
     * Saves the current details only when the auto-save setting is on.
     */
    fun autoUpdateFilmProject(context: Context){
        if(autoSave(context)){updateFilmProject()}
    }
    /**
     * Resets the id first, so later saves are skipped, then posts null to every detail.
     */
    fun clearAll() {
        loadedFilmProjectHashId = 0
        setFilmtitle(null)
        setScene(null)
        setShot(null)
        setTake(null)
        setFps(null)
        setLens(null)
        setLut(null)
    }
    /**
     * Minutes modulo 60 without padding, then two-digit seconds: 125000 ms gives "2:05", and
     * 3725000 ms also gives "2:05".
     */
    fun longToDuration(duration: Long): String {
        return (duration / 60000 % 60).toString() + ":" +
                String.format("%02d",duration / 1000 % 60)
    }
    /**
     * Clears the current details whichever project is deleted, then queues deletion of the project
     * and of its shot logs, which run in that order.
     */
    fun deleteFilmProject(filmProjectAt: FilmProject) {
        clearAll()
        doAsync {
            mProjectsDao.deleteFilmProject(filmProjectAt)
            mProjectsDao.deleteShotLogs(filmProjectAt.hashid)
        }
    }
    /**
     * Fire-and-forget: all doAsync tasks share one single-thread executor, so they run in the
     * order they are given, and failures are never reported to the caller.
     */
    private val executor = Executors.newSingleThreadExecutor()
    fun doAsync(task:()->Unit){
        executor.submit(Runnable { task() })
    }
    override fun onCleared() {
        // The queued tasks still run; the thread ends after them.
        executor.shutdown()
    }
    fun <T> asyncGet(call: Callable<T>): T{
        // Blocks the calling thread until the call finishes, after the tasks given before it; an
        // exception thrown inside the call comes back wrapped in an ExecutionException.
        return executor.submit(call).get()
    }
    /**
     * Any failure of the blocking read gives an empty list instead of an exception.
     */
    fun getShotLogs(filmProjectHashId: Int): List<ShotLog> {
        return try{
            asyncGet {
                mProjectsDao.getShotLogs(filmProjectHashId)
            }
        }catch (e: Exception){
            listOf()
        }
    }
    /**
     * A failed read gives null, and ShotLogEntrySheet then returns without showing anything.
     */
    fun getShotLog(id: Long): ShotLog?{
        return try{
            asyncGet {
                mProjectsDao.getShotLog(id)
            }
        }catch (e: Exception){
            return null
        }
    }

/**
 * Preference keys. The label keys also select the field in LabelInputDialog, and PREFERENCES_KEY
 * is the suffix of the preferences file name.
 */
companion object {
        const val PREFERENCES_KEY = "filmklappe"
        const val TAKE_KEY = "take"
        const val SCENE_KEY = "scene"
        const val SHOT_KEY = "shot"
        const val FPS_KEY = "fps"
        const val LENS_KEY = "lens"
        const val LUT_KEY = "lut"
        const val COUNTDOWN_KEY = "countdown"
        const val DATEFORMAT_KEY = "dateformat"
        const val PRO_KEY = "pro_iap"
        const val DEV_SUPP = "developersupported"
}
}
