/*
 * Shows FilmProject records in a RecyclerView, one row per project with its title and shot-log
 * status. When a new list is submitted, ListAdapter uses DIFF_CALLBACK to work out what changed:
 * rows are matched by hashid and redrawn only when a compared field differs. Each holder links
 * clicks on the row and on the print button to two optional listeners supplied by the caller. The
 * item is looked up by adapter position at click time, not at bind time.
 */
package de.callarex.filmklappe;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

public class SavesAdapter extends ListAdapter<FilmProject, SavesAdapter.SavesHolder> {
    /**
     * Identity is the hashid, so a project whose fields were edited counts as the same row and
     * updates in place instead of being removed and inserted.
     */
    private static final DiffUtil.ItemCallback<FilmProject> DIFF_CALLBACK = new DiffUtil.ItemCallback<FilmProject>() {
        public boolean areItemsTheSame(FilmProject oldItem, FilmProject newItem) {
            return oldItem.getHashid() == newItem.getHashid();
        }

        public boolean areContentsTheSame(FilmProject oldItem, FilmProject newItem) {
            // Objects.equals treats two nulls as equal and does not throw on null fields; the
            // claps count is compared as a number.
            return Objects.equals(oldItem.getFilmtitle(), newItem.getFilmtitle()) && Objects.equals(oldItem.getScene(), newItem.getScene()) && Objects.equals(oldItem.getShot(), newItem.getShot()) && Objects.equals(oldItem.getTake(), newItem.getTake()) && Objects.equals(oldItem.getFps(), newItem.getFps()) && Objects.equals(oldItem.getLens(), newItem.getLens()) && Objects.equals(oldItem.getLut(), newItem.getLut()) && oldItem.getClaps() == newItem.getClaps();
        }
    };
    /**
     * Both listeners stay null until their setters are called, and clicks are ignored until then.
     */
    private OnItemClickListener mOnItemClickListener;
    private OnPrintShotLogClickListener mOnPrintShotLogClickListener;

    public interface OnItemClickListener {
        void onItemClick(FilmProject filmProject);
    }

    public interface OnPrintShotLogClickListener {
        void onPrintShotLogClickListener(FilmProject filmProject);
    }

    public SavesAdapter() {
        super(DIFF_CALLBACK);
    }

    /**
     * Reads from the list most recently committed by ListAdapter; the position must lie within
     * that list.
     */
    public FilmProject getFilmProjectAt(int position) {
        return getItem(position);
    }

    @Override
    public SavesHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing the parent with attachToRoot false lets the layout parameters from the XML
        // apply, while the RecyclerView attaches the row itself.
        return new SavesHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.saves_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(SavesHolder savesHolder, int position) {
        // The item comes from the current committed list, so a recycled holder always shows the
        // data for its new position.
        FilmProject item = getItem(position);
        savesHolder.title.setText(item.getFilmtitle());
        // With one or more claps, the count is shown and the print button made visible; without
        // claps it is hidden again, as rows are recycled.
        // For example, 3 claps reads "Shot Log: 3".
        if (item.getClaps() > 0) {
            savesHolder.details.setText("Shot Log: " + item.getClaps());
            savesHolder.printshotlog.setVisibility(View.VISIBLE);
            return;
        }
        savesHolder.details.setText("No Shot Log");
        savesHolder.printshotlog.setVisibility(View.GONE);
    }

    class SavesHolder extends RecyclerView.ViewHolder {
        private TextView details;
        private ImageButton printshotlog;
        private TextView title;

        /**
         * Click handlers are set once, when the holder is created, rather than in
         * onBindViewHolder. Recycling therefore never adds them again, and each click resolves the
         * item it belongs to when it happens.
         */
        public SavesHolder(View view) {
            super(view);
            this.title = view.findViewById(R.id.filmtitleTextView);
            this.details = view.findViewById(R.id.detailTextView);
            this.printshotlog = view.findViewById(R.id.printlog);
            this.printshotlog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION means the holder has no adapter position, as during removal or
                    // before layout. Such clicks are dropped, as they are when no listener is set.
                    int adapterPosition = getAdapterPosition();
                    if (mOnPrintShotLogClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                        mOnPrintShotLogClickListener.onPrintShotLogClickListener(getItem(adapterPosition));
                    }
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the same position and listener guard as the print button.
                    int adapterPosition = getAdapterPosition();
                    if (mOnItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                        mOnItemClickListener.onItemClick(getItem(adapterPosition));
                    }
                }
            });
        }
    }

    /**
     * The listener can be replaced or cleared with null at any time, because each click reads the
     * field anew.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Only rows with claps show the print button, so this listener fires only for those items.
     */
    public void setOnPrintShotLogClickListener(OnPrintShotLogClickListener onPrintShotLogClickListener) {
        this.mOnPrintShotLogClickListener = onPrintShotLogClickListener;
    }
}
