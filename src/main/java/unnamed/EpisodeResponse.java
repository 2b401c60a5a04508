/*
 * Holds one episode as read from JSON, each field mapped by its JsonKey name; the sub key lands in
 * subtitle.
 */
package unnamed;

public class EpisodeResponse {

	@JsonKey(value = "id")
	private String id;

	@JsonKey(value = "name")
	private String name;

	@JsonKey(value = "sub")
	private String subtitle;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getSubtitle() {
		return subtitle;
	}
}
