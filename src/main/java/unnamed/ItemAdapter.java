/*
 * Displays ListItems in a RecyclerView and picks the row layout and holder by view type: 0 for
 * titles, 1 for the detail header, and any other type for name-only rows. setItems stores the full
 * list and hands it to an AsyncListDiffer, which diffs in the background before swapping in the
 * new current list. Every lookup by position reads that current list, never allItems. The Filter
 * narrows allItems to matching title rows and submits the result through the same differ, so a
 * later setItems replaces any filtered view. A click resolves the row's position against the
 * current list and goes to the one registered listener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.RecyclerView;

import com.pribedex.play.freeanime.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Shows ListItems with one row layout per view type. New lists are diffed with
 * ListItem.diffCallback off the main thread.
 */
public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.Holder> implements Filterable {

    public interface ItemClickListener {
        void onItemClick(ListItem item);
    }

    private final Context context;
    /**
     * The differ diffs each submitted list against the one shown and sends the changes to this
     * adapter; ListItem.diffCallback decides which rows are the same item and whether their
     * contents changed.
     */
    private final AsyncListDiffer<ListItem> differ = new AsyncListDiffer<>(this, ListItem.diffCallback);
    /**
     * The last list given to setItems; the filter picks from it.
     */
    private List<ListItem> allItems = new ArrayList<>();
    /**
     * Must be set before any row can be clicked, since the click handler calls it directly.
     */
    private ItemClickListener itemClickListener;

    /**
     * The rows hold text only, so picasso is not used.
     */
    public ItemAdapter(Context context, Picasso picasso) {
        this.context = context;
    }

    public void setItems(List<ListItem> items) {
        // Kept as given, not copied, so the filter reads this same list object; the differ also
        // expects the list not to change after it is submitted.
        allItems = items;
        // The first list, or an empty one, is shown at once; a later list is shown only after the
        // background diff finishes. Submitting the very list object already shown does nothing, so
        // changes must come in a new list.
        differ.submitList(items);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the differ's current list, which may be a filtered one, so positions always match
        // what the RecyclerView shows.
        return differ.getCurrentList().get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return differ.getCurrentList().size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Types 2 and 3, episode and video rows, both fall to the default and share the name-only
        // layout; NameHolder.bind accepts only EpisodeItem or VideoItem.
        switch (viewType) {
            case 0:
                return new AnimeHolder(inflater.inflate(R.layout.item_anime, parent, false));
            case 1:
                return new HeaderHolder(inflater.inflate(R.layout.item_header, parent, false));
            default:
                return new NameHolder(inflater.inflate(R.layout.item_name, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // bind casts to a concrete ListItem class, which holds because the holder was created for
        // this item's view type.
        holder.bind(differ.getCurrentList().get(position));
    }

    /**
     * A text keeps the title rows whose name contains it, ignoring case; the empty text shows the
     * whole list again. One instance, so a newer request cancels a pending one.
     */
    private final Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // allItems is read into a local once, because this runs on the Filter's worker thread
            // while setItems may replace the field on the main thread.
            List<ListItem> source = allItems;
            List<ListItem> filtered;
            // Returns the stored list object itself, so if no filter has run since setItems it is
            // the differ's current list and the later submit does nothing.
            if (constraint.length() == 0) {
                filtered = source;
            } else {
                // Lowercasing both sides with Locale.ROOT gives the same result under every device
                // locale; for example, the text "har" keeps a title named "Night Harbor".
                String text = constraint.toString().toLowerCase(Locale.ROOT);
                filtered = new ArrayList<>();
                for (ListItem item : source) {
                    // For non-empty text, every row that is not an AnimeItem is dropped, so
                    // filtering a detail list leaves only its title rows, if any.
                    if (item instanceof AnimeItem
                            && ((AnimeItem) item).getAnime().getName().toLowerCase(Locale.ROOT).contains(text)) {
                        filtered.add(item);
                    }
                }
            }
            FilterResults results = new FilterResults();
            results.values = filtered;
            // count is filled because the Filter contract expects it; publishResults reads only
            // values.
            results.count = filtered.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Arrives on the thread that built this Filter; the differ then diffs this list
            // against the current one in the background before the rows change.
            differ.submitList((List<ListItem>) results.values);
        }
    };

    @Override
    public Filter getFilter() {
        return filter;
    }

    /**
     * Base holder that wires the row click once, when the holder is created; subclasses only find
     * their views and fill them in bind.
     */
    abstract class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
            // The listener stays with the view when it is recycled, so it looks up the item at
            // click time instead of capturing one.
            itemView.setOnClickListener(v -> {
                // A row being removed has no position any more.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    // Reading the current list at click time means a click made after a filter
                    // change reports the row now on screen.
                    itemClickListener.onItemClick(differ.getCurrentList().get(position));
                }
            });
        }

        abstract void bind(ListItem item);
    }

    class AnimeHolder extends Holder {
        private final TextView nameView;
        private final TextView genresView;

        AnimeHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.text_view_name);
            genresView = itemView.findViewById(R.id.text_view_genres);
        }

        @Override
        void bind(ListItem item) {
            // The cast holds because only view type 0, which AnimeItem returns, creates this
            // holder.
            Anime anime = ((AnimeItem) item).getAnime();
            nameView.setText(anime.getName());
            genresView.setText(anime.getGenres());
        }
    }

    /**
     * Detail header: fills six text views from the MovieHeaderItem's Anime.
     */
    class HeaderHolder extends Holder {
        private final TextView nameView;
        private final TextView genresView;
        private final TextView releasedView;
        private final TextView statusView;
        private final TextView ratingView;
        private final TextView descriptionView;

        HeaderHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.text_view_name);
            genresView = itemView.findViewById(R.id.text_view_genres);
            releasedView = itemView.findViewById(R.id.text_view_released);
            statusView = itemView.findViewById(R.id.text_view_status);
            ratingView = itemView.findViewById(R.id.text_view_rating);
            descriptionView = itemView.findViewById(R.id.text_view_description);
        }

        @Override
        void bind(ListItem item) {
            Anime anime = ((MovieHeaderItem) item).getAnime();
            nameView.setText(anime.getName());
            genresView.setText(anime.getGenres());
            releasedView.setText(anime.getReleased());
            statusView.setText(anime.getStatus());
            // String.valueOf turns the rating into text; setText's int overload would read a
            // number as a string resource id.
            ratingView.setText(String.valueOf(anime.getRating()));
            descriptionView.setText(anime.getDescription());
        }
    }

    /**
     * An episode row shows the episode's name, a video row the video's file name.
     */
    class NameHolder extends Holder {
        private final TextView nameView;

        NameHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.text_view_name);
        }

        @Override
        void bind(ListItem item) {
            // Any item that is not an EpisodeItem is cast to VideoItem, so only those two kinds
            // may reach this holder.
            nameView.setText(item instanceof EpisodeItem ? ((EpisodeItem) item).getEpisode().getName()
                    : ((VideoItem) item).getVideo().getFileName());
        }
    }
}
