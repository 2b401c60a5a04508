/*
 * List row wrapping one Video; view type 3 tells it apart from EpisodeItem's 2, and its video is
 * what a tap in EpisodeDialogFragment plays.
 */
package unnamed;

public class VideoItem extends ListItem {
    private Video video;

    public VideoItem(Video video) {
        this.video = video;
    }

    public Video getVideo() {
        return video;
    }

    @Override
    public int getViewType() {
        return 3;
    }
}
