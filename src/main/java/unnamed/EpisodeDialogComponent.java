/*
 * Declares the one injection call for an EpisodeDialogFragment.
 */
package unnamed;

public interface EpisodeDialogComponent {
    void inject(EpisodeDialogFragment fragment);
}
