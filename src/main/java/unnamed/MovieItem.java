/*
 * Holds one movie entry from a JSON list response, with each field bound by its @JsonKey name.
 * MovieListViewModel turns these entries into list items and joins the genres into one string.
 */
package unnamed;

import java.util.List;

public class MovieItem {

	@JsonKey(value = "id")
	private String id;

	@JsonKey(value = "name")
	private String name;

	@JsonKey(value = "description")
	private String description;

	@JsonKey(value = "status")
	private String status;

	@JsonKey(value = "released")
	private String released;

	@JsonKey(value = "rating")
	private float rating;

	@JsonKey(value = "genres")
	private List<String> genres;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getStatus() {
		return status;
	}

	public String getReleased() {
		return released;
	}

	public float getRating() {
		return rating;
	}

	public List<String> getGenres() {
		return genres;
	}
}
