/*
 * Shows the shot logs of one film project as a list, lets the user add or edit entries, and
 * exports them as a shareable spreadsheet. The navigation arguments give the project hash id and
 * film title, and the activity-scoped MainViewModel gives the stored logs, labels and formatted
 * dates. Each entry sheet gets a dismiss callback that rebuilds the formatted list and resubmits
 * it, so the adapter's DiffUtil rebinds only changed rows. The toolbar menu either exports or, for
 * any other item, updates the project's claps and navigates up.
 */
package de.callarex.filmklappe

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton

import java.io.File
import java.io.FileOutputStream

import org.dhatim.fastexcel.Workbook
import org.dhatim.fastexcel.Worksheet

class ShotlogsFragment : Fragment() {

    /**
     * Assigned in onCreateView from the activity's ViewModelProvider, so it is shared with other
     * fragments of that activity; shotLogsFormatted and sendShotLog read it and must not run
     * before that assignment.
     */
    private lateinit var mMainViewModel: MainViewModel
    /**
     * hashid selects which project's logs are read; filmtitle names the toolbar, the export file
     * and its worksheet.
     */
    private val args: ShotlogsFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val root = inflater.inflate(R.layout.fragment_shotlogs, container, false)
        mMainViewModel = ViewModelProvider(requireActivity()).get(MainViewModel::class.java)

        // get film title for toolbar
        val mShotlogToolbar = root.findViewById<Toolbar>(R.id.shotlog_toolbar)

        (requireActivity() as AppCompatActivity).setSupportActionBar(mShotlogToolbar)

        (requireActivity() as AppCompatActivity).supportActionBar?.apply {
            title = args.filmtitle
        }

        // Built once here; every later refresh builds a new list through shotLogsFormatted instead
        // of changing this one.
        var shotLogItems = shotLogsFormatted()

        val shotlogAdapter = ShotlogsAdapter()
        val mShotlogRV = root.findViewById<RecyclerView>(R.id.shotlogrecyclerview)
        mShotlogRV.layoutManager = LinearLayoutManager(requireActivity())
        mShotlogRV.adapter = shotlogAdapter
        shotlogAdapter.submitList(shotLogItems)

        // The adapter reports the tapped row's Int id, which is widened to Long for the entry
        // sheet; on dismiss the whole list is reread from the view model so edits appear.
        shotlogAdapter.setOnItemClickListener { shotLogId ->
            mMainViewModel.ShotLogEntrySheet(requireActivity(), shotLogId.toLong(), dismissListn = {
                shotlogAdapter.submitList(shotLogsFormatted())
            })
        }

        val addShotLog = root.findViewById<FloatingActionButton>(R.id.addShotLog)
        addShotLog.setOnClickListener {
            // The value returned for this project is passed to the entry sheet in the same place a
            // tapped row's id goes, and dismissing refreshes the list the same way.
            val emptylog = mMainViewModel.emptyShotToLog(args.hashid)
            mMainViewModel.ShotLogEntrySheet(requireActivity(), emptylog, dismissListn = {
                shotlogAdapter.submitList(shotLogsFormatted())
            })

        }

        // Set Menu Provider
        val menuHost : MenuHost = requireActivity()
        // Bound to viewLifecycleOwner at RESUMED, so the items are added when the view resumes and
        // dropped when it leaves that state or is destroyed, instead of piling up on each return
        // to this fragment.
        menuHost.addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                // Add menu items here
                menuInflater.inflate(R.menu.shotlog_menu, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                when(menuItem.itemId) {
                    R.id.export -> sendShotLog()
                    else -> {
                        // Reached for every item other than export, including the toolbar's up
                        // button; the project's claps are updated before leaving.
                        mMainViewModel.updateFilmProjectClaps(args.hashid)
                        Navigation.findNavController(requireActivity().findViewById<View>(R.id.navhost)).navigateUp()
                    }
                }
                // Every item is reported as handled, so no other menu provider gets it.
                return true
            }

        }, viewLifecycleOwner, Lifecycle.State.RESUMED)



        return root
    }

    /**
     * Maps each stored log to a display row with localized labels, a formatted date and a duration
     * string. The label lookups run again for each entry but give the same text each time. The
     * list is then reversed, so if getShotLogs returns logs A, B, C the screen shows C, B, A.
     */
    internal fun shotLogsFormatted(): List<ShotLogItem> {
        val l = mMainViewModel.getShotLogs(args.hashid)
        val shotlogsFormatted = mutableListOf<ShotLogItem>()

        l.forEach {

            val id = it.id
            val scene = it.scene
            val shot = it.shot
            val take = it.take

            val sceneLabel = mMainViewModel.sceneLabel(requireContext())
            val shotLabel = mMainViewModel.shotLabel(requireContext())
            val takeLabel = mMainViewModel.takeLabel(requireContext())

            val useable = it.usable
            val date = mMainViewModel.getDate(it.clapdate, requireContext())
            val duration = mMainViewModel.longToDuration(it.takeduration)

            shotlogsFormatted.add(ShotLogItem(id, scene, shot, take, sceneLabel, shotLabel, takeLabel, useable, date, duration))
        }
        shotlogsFormatted.reverse()
        return shotlogsFormatted
    }

    /**
     * Builds a table whose first row holds eight localized column headers, followed by one row per
     * log in the order getShotLogs returns it, not reversed as on screen, then writes it to an
     * xlsx file and offers it through a share chooser.
     */
    private fun sendShotLog() {

        val l = mMainViewModel.getShotLogs(args.hashid)
        val shotlogreport = mutableListOf<List<String>>()
        shotlogreport.add(listOf(
            requireActivity().resources.getString(R.string.date), mMainViewModel.sceneLabel(requireContext()), mMainViewModel.shotLabel(requireContext()), mMainViewModel.takeLabel(requireContext()), requireActivity().resources.getString(R.string.duration), requireActivity().resources.getString(R.string.description), requireActivity().resources.getString(R.string.usable), requireActivity().resources.getString(R.string.note)
        ))
        l.forEach {

            val record = mutableListOf<String>()

            record.add(mMainViewModel.getDate(it.clapdate, requireContext()))
            record.add(it.scene)
            record.add(it.shot)
            record.add(it.take)
            record.add(mMainViewModel.longToDuration(it.takeduration))
            record.add(it.description)
            // The usable flag is exported as the localized yes or no text rather than true or
            // false.
            record.add( if (it.usable) requireActivity().resources.getString(R.string.yes) else requireActivity().resources.getString(R.string.no))
            record.add(it.note)

            shotlogreport.add(record)

        }

        // Every run of non-word characters is removed from the title, so "Day 1: Intro" becomes
        // "Day1Intro", and every run of non-digits in today's text becomes one hyphen.
        val shotlogfile = "${args.filmtitle.replace("\\W+".toRegex(), "")}_${mMainViewModel.today(requireContext()).replace("\\D+".toRegex(),"-")}.xlsx"
        // Written to the app's external cache directory, which FileProvider.getUriForFile below
        // has to be able to map to a content URI.
        val file = File(requireContext().externalCacheDir, shotlogfile)

        try {
            val fos: FileOutputStream = FileOutputStream(file)
            // The package name and "1.0" are passed as the workbook's application name and
            // version.
            val wb = Workbook(fos, requireActivity().application.packageName,"1.0")


            val ws: Worksheet = wb.newWorksheet(args.filmtitle)


            // numeric cells are written as numbers, everything else as text
            shotlogreport.forEachIndexed { rowindex, row ->
                row.forEachIndexed { columnindex, cell ->
                    try {
                        // Text that parses as an Int is stored as a number, so scene "12" becomes
                        // 12 and "007" becomes 7; "12A" throws NumberFormatException and falls
                        // through to the text branch.
                        ws.value(rowindex, columnindex, cell.toInt())
                    } catch (e: java.lang.NumberFormatException) {
                        ws.value(rowindex, columnindex, cell)
                    }
                }
            }

            // Finishing writes the workbook out and the file is closed, before it is shared.
            fos.use { wb.finish() }

            // Sharing happens only when the file was actually written.
            if (file.exists()) {
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
                // A content URI is sent instead of a file path; the read grant flag below lets the
                // receiving app open it.
                val uri = FileProvider.getUriForFile(requireActivity(), "de.callarex.filmklappe.fileprovider", file)
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                shareIntent.putExtra(Intent.EXTRA_SUBJECT,requireActivity().resources.getString(R.string.shotlogtitle) )
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                startActivity(
                    Intent.createChooser(shareIntent,
                            requireActivity().resources.getString(R.string.send)))

            }
        }catch (e: Exception){
            // Any failure while writing or sharing is only printed; the user sees no message and
            // no chooser.
            e.printStackTrace()
        }
    }

    /**
     * A display-ready row; id identifies the log for DiffUtil and for the click callback.
     */
    class ShotLogItem(
        val id: Int,
        val scene: String,
        val shot: String,
        val take: String,
        val sceneLabel: String,
        val shotLabel: String,
        val takeLabel: String,
        val usable: Boolean,
        val date: String,
        val duration: String
    )

    /**
     * Shows ShotLogItem rows; submitList diffs a new list against the current one on a background
     * thread and animates only the differences.
     */
    class ShotlogsAdapter:
        ListAdapter<ShotLogItem, ShotlogsAdapter.ShotlogsHolder>(DIFF_CALLBACK) {

        private var mOnItemClickListener: OnItemClickListener? = null

        companion object {
            private val DIFF_CALLBACK: DiffUtil.ItemCallback<ShotLogItem> =
                object: DiffUtil.ItemCallback<ShotLogItem>() {
                    override fun areItemsTheSame(
                        oldItem: ShotLogItem,
                        newItem: ShotLogItem
                    ): Boolean {
                        // Two items are the same row when their log ids match, regardless of
                        // content.
                        return oldItem.id == newItem.id
                    }

                    override fun areContentsTheSame(
                        oldItem: ShotLogItem,
                        newItem: ShotLogItem
                    ): Boolean {
                        // Only scene, shot, take, usable and duration are compared, so a row whose
                        // only difference is its date or labels counts as unchanged and is not
                        // rebound.
                        return oldItem.scene == newItem.scene &&
                                oldItem.shot == newItem.shot &&
                                oldItem.take == newItem.take &&
                                oldItem.usable == newItem.usable &&
                                oldItem.duration == newItem.duration
                    }

                }
        }

        /**
         * Looks up its views once per inflated row so that binding only sets values.
         */
        inner class ShotlogsHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
            val scene: TextView = itemView.findViewById(R.id.item_scene)
            val shot: TextView = itemView.findViewById(R.id.item_shot)
            val take: TextView = itemView.findViewById(R.id.item_take)
            val sceneLabel: TextView = itemView.findViewById(R.id.item_scene_label)
            val shotLabel: TextView = itemView.findViewById(R.id.item_shot_label)
            val takeLabel: TextView = itemView.findViewById(R.id.item_take_label)
            val duration: TextView = itemView.findViewById(R.id.item_duration)
            val date: TextView = itemView.findViewById(R.id.item_date)
            val use:ImageView = itemView.findViewById(R.id.item_useable)

            init {
                itemView.setOnClickListener {
                    // adapterPosition is NO_POSITION while a row is being removed or not yet laid
                    // out, and such clicks are ignored rather than indexing the list.
                    val position = adapterPosition
                    if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                        mOnItemClickListener?.onItemClick(getItem(position).id)
                    }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShotlogsHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.shotlog_item, parent, false)

            return ShotlogsHolder(itemView)
        }

        override fun onBindViewHolder(holder: ShotlogsHolder, position: Int) {

            val currentItem = getItem(position)

            holder.scene.text = currentItem.scene
            holder.shot.text = currentItem.shot
            holder.take.text = currentItem.take
            holder.sceneLabel.text = currentItem.sceneLabel
            holder.shotLabel.text = currentItem.shotLabel
            holder.takeLabel.text = currentItem.takeLabel
            holder.duration.text = currentItem.duration
            holder.date.text = currentItem.date

            // Usable takes get the smiling icon, the others the sad one; both branches set an
            // image so a recycled view never keeps the previous row's icon.
            if (currentItem.usable) {
                holder.use.setImageResource(R.drawable.ic_baseline_mood_24)
            } else {
                holder.use.setImageResource(R.drawable.ic_baseline_mood_bad_24)
            }
        }

        interface OnItemClickListener {
            fun onItemClick(shotLogId: Int)
        }

        /**
         * Wraps the lambda in an OnItemClickListener; calling it again replaces the earlier
         * listener.
         */
        fun setOnItemClickListener(onClick: (Int) -> Unit) {
            mOnItemClickListener = object : OnItemClickListener {
                override fun onItemClick(shotLogId: Int) {
                    onClick(shotLogId)
                }
            }

        }
    }
}
