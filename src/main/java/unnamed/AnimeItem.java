/*
 * Wraps one Anime as a list row whose view type 0 makes ItemAdapter inflate the title layout and
 * fill in its name and genres.
 */
package unnamed;

/**
 * A title row of a list.
 */
public class AnimeItem extends ListItem {
    private Anime anime;

    public AnimeItem(Anime anime) {
        this.anime = anime;
    }

    public Anime getAnime() {
        return anime;
    }

    /**
     * View type 0 marks title rows, distinct from MovieHeaderItem's 1, EpisodeItem's 2 and
     * VideoItem's 3.
     */
    @Override
    public int getViewType() {
        return 0;
    }
}
