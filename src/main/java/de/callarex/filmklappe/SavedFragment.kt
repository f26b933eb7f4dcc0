/*
 * Lists the saved film projects from the shared MainViewModel and acts on them. The model's
 * project LiveData feeds the adapter for as long as the view lives. A row tap loads that project
 * into the model and goes back to the slate. The log icon navigates to the shot logs with the
 * project's hashid and title. A horizontal swipe opens the model's delete dialog for that row.
 */
package de.callarex.filmklappe

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The saved film projects (pro). A tap loads one into the slate, a swipe asks to delete it and
 * the log icon opens its shot logs.
 */
class SavedFragment : Fragment() {

    private lateinit var mMainViewModel: MainViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_saved, container, false)
        // Scoped to the activity, so this is the same model the slate screen uses, and a loaded
        // project shows up there.
        mMainViewModel = ViewModelProvider(requireActivity()).get(MainViewModel::class.java)
        val navController = Navigation.findNavController(requireActivity().findViewById(R.id.navhost))

        val savesAdapter = SavesAdapter()
        val mSavesRV = root.findViewById<RecyclerView>(R.id.savesrecyclerview)
        mSavesRV.layoutManager = LinearLayoutManager(requireActivity())
        mSavesRV.adapter = savesAdapter
        // Tied to viewLifecycleOwner so that observation ends with the view rather than the
        // fragment; each emission is diffed by submitList.
        mMainViewModel.allFilmProjects.observe(viewLifecycleOwner) { savesAdapter.submitList(it) }

        savesAdapter.setOnItemClickListener { filmProject ->
            mMainViewModel.loadFilmProject(filmProject)
            // Loading comes first, so the slate reads the chosen project when it comes back into
            // view.
            navController.navigateUp()
        }
        savesAdapter.setOnPrintShotLogClickListener { filmProject ->
            navController.navigate(SavedFragmentDirections.actionSavedFragmentToShotlogsFragment(filmProject.hashid, filmProject.filmtitle))
        }

        // A swiped row stays swiped away until the dialog deletes it or puts it back.
        ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {
            // Rows cannot be dragged; only the swipe directions given above are active.
            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // The adapter goes to the dialog as well, so the dialog can show the swiped row
                // again when the film is kept.
                mMainViewModel.DeleteDialog(requireActivity(), savesAdapter.getFilmProjectAt(viewHolder.adapterPosition), savesAdapter).show()
            }
        }).attachToRecyclerView(mSavesRV)

        return root
    }
}
