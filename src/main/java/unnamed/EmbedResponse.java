/*
 * Holds one embed address read from the "url" key of a response.
 */
package unnamed;

public class EmbedResponse {

	@JsonKey(value = "url")
	private String url;

	public String getUrl() {
		return url;
	}
}
