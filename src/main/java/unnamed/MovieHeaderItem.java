/*
 * Wraps the Anime shown at the top of a detail list; its view type 1 makes ItemAdapter use the
 * header layout and HeaderHolder.
 */
package unnamed;

/**
 * The first row of a title's detail list, showing the title's fields.
 */
public class MovieHeaderItem extends ListItem {
    private Anime anime;

    public MovieHeaderItem(Anime anime) {
        this.anime = anime;
    }

    public Anime getAnime() {
        return anime;
    }

    /**
     * View type 1 marks the header row, distinct from AnimeItem's 0, EpisodeItem's 2 and
     * VideoItem's 3.
     */
    @Override
    public int getViewType() {
        return 1;
    }
}
