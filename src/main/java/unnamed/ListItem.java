/*
 * Base type for the rows an ItemAdapter shows, plus one shared DiffUtil callback that decides row
 * identity and content equality for AnimeItem, EpisodeItem and VideoItem when one list replaces
 * another.
 */
package unnamed;

import androidx.recyclerview.widget.DiffUtil;

public abstract class ListItem {
    /**
     * Each subclass returns a fixed number for its row kind; EpisodeItem returns 2 and VideoItem
     * returns 3.
     */
    public abstract int getViewType();

    /**
     * Identity is checked first with areItemsTheSame, and contents are compared only for rows
     * judged to be the same item.
     */
    public static DiffUtil.ItemCallback<ListItem> diffCallback = new DiffUtil.ItemCallback<ListItem>() {
        @Override
        public boolean areItemsTheSame(ListItem oldItem, ListItem newItem) {
            // Rows of different classes are never the same item, so an EpisodeItem taking the
            // place of a VideoItem counts as a removal plus an insertion.
            if (oldItem.getClass() != newItem.getClass()) {
                return false;
            }
            if (oldItem instanceof AnimeItem && newItem instanceof AnimeItem) {
                AnimeItem oldAnimeItem = (AnimeItem) oldItem;
                AnimeItem newAnimeItem = (AnimeItem) newItem;
                // The identity key depends on the class: anime id, episode id, or video URL. For
                // example, two VideoItems with the same URL but different quality count as the
                // same row, and areContentsTheSame then decides whether that row is rebound.
                return oldAnimeItem.getAnime().getId().equals(newAnimeItem.getAnime().getId());
            } else if (oldItem instanceof EpisodeItem && newItem instanceof EpisodeItem) {
                EpisodeItem oldEpisodeItem = (EpisodeItem) oldItem;
                EpisodeItem newEpisodeItem = (EpisodeItem) newItem;
                return oldEpisodeItem.getEpisode().getId().equals(newEpisodeItem.getEpisode().getId());
            } else if (oldItem instanceof VideoItem && newItem instanceof VideoItem) {
                VideoItem oldVideoItem = (VideoItem) oldItem;
                VideoItem newVideoItem = (VideoItem) newItem;
                return oldVideoItem.getVideo().getUrl().equals(newVideoItem.getVideo().getUrl());
            }
            // A ListItem subclass not named above never matches, so its rows are always treated as
            // new.
            return false;
        }

        @Override
        public boolean areContentsTheSame(ListItem oldItem, ListItem newItem) {
            // The same class check as in areItemsTheSame keeps the casts below valid.
            if (oldItem.getClass() != newItem.getClass()) {
                return false;
            }
            if (oldItem instanceof AnimeItem && newItem instanceof AnimeItem) {
                AnimeItem oldAnimeItem = (AnimeItem) oldItem;
                AnimeItem newAnimeItem = (AnimeItem) newItem;
                // Content equality is the wrapped object's own equals, applied to the anime,
                // episode or video.
                return oldAnimeItem.getAnime().equals(newAnimeItem.getAnime());
            } else if (oldItem instanceof EpisodeItem && newItem instanceof EpisodeItem) {
                EpisodeItem oldEpisodeItem = (EpisodeItem) oldItem;
                EpisodeItem newEpisodeItem = (EpisodeItem) newItem;
                return oldEpisodeItem.getEpisode().equals(newEpisodeItem.getEpisode());
            } else if (oldItem instanceof VideoItem && newItem instanceof VideoItem) {
                VideoItem oldVideoItem = (VideoItem) oldItem;
                VideoItem newVideoItem = (VideoItem) newItem;
                return oldVideoItem.getVideo().equals(newVideoItem.getVideo());
            }
            return false;
        }
    };
}
