/*
 * Holds the episode list read from the "episode" key of a details response.
 */
package unnamed;

import java.util.List;

public class DetailResponse {

	@JsonKey(value = "episode")
	private List<EpisodeResponse> episodes;

	public List<EpisodeResponse> getEpisodes() {
		return episodes;
	}
}
