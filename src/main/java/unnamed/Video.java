/*
 * Parcelable record for one playable source: quality, source, URL, file name, subtitle and type.
 * It travels to PlayerActivity and WebViewActivity as the "video" extra, and its type string
 * decides which player EpisodeDialogFragment opens.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class Video implements Parcelable {
    /**
     * Lookup point Android uses to rebuild Video objects from a Parcel; each one is built through
     * the protected Parcel constructor.
     */
    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };
    private String quality;
    private String source;
    private String url;
    private String fileName;
    private String subtitle;
    /**
     * EpisodeDialogFragment compares this value exactly with "MP4" and "EMBED"; any other value
     * sends the URL to an external ACTION_VIEW intent.
     */
    private String type;

    public Video(String quality, String source, String url, String fileName, String subtitle, String type) {
        this.quality = quality;
        this.source = source;
        this.url = url;
        this.fileName = fileName;
        this.subtitle = subtitle;
        this.type = type;
    }

    /**
     * Must mirror writeToParcel exactly: quality, source, url, fileName, subtitle, type. A new
     * field goes at the same position on both sides.
     */
    protected Video(Parcel in) {
        quality = in.readString();
        source = in.readString();
        url = in.readString();
        fileName = in.readString();
        subtitle = in.readString();
        type = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(quality);
        dest.writeString(source);
        dest.writeString(url);
        dest.writeString(fileName);
        dest.writeString(subtitle);
        dest.writeString(type);
    }

    /**
     * The URL is also the row identity that ListItem.diffCallback uses for VideoItem rows.
     */
    public String getUrl() {
        return url;
    }

    /**
     * EpisodeDialogFragment passes the file name as the "title" extra to PlayerActivity.
     */
    public String getFileName() {
        return fileName;
    }

    public String getType() {
        return type;
    }
}
