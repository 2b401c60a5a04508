package unnamed;

public class VideoFile {

	@JsonKey(value = "quality")
	private String quality;

	@JsonKey(value = "source")
	private String source;

	/**
	 * A link that contains one of the browserString keywords opens in the browser.
	 */
	@JsonKey(value = "link")
	private String link;

	/**
	 * A filename containing "part" adds a " Part n" suffix to the video's name.
	 */
	@JsonKey(value = "filename")
	private String fileName;

	@JsonKey(value = "sub")
	private String subtitle;

	public String getQuality() {
		return quality;
	}

	public String getSource() {
		return source;
	}

	public String getLink() {
		return link;
	}

	public String getFileName() {
		return fileName;
	}

	public String getSubtitle() {
		return subtitle;
	}
}
