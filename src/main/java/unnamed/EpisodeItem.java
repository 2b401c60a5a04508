/*
 * List row wrapping one Episode; view type 2 tells it apart from VideoItem's 3.
 */
package unnamed;

public class EpisodeItem extends ListItem {
    private Episode episode;

    public EpisodeItem(Episode episode) {
        this.episode = episode;
    }

    public Episode getEpisode() {
        return episode;
    }

    @Override
    public int getViewType() {
        return 2;
    }
}
