package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable so a chosen video can travel as the "video" intent extra. It holds six strings,
 * written and read in one fixed order.
 */
public class Video implements Parcelable {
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
    private String label;
    private String resolution;
    private String url;
    private String fileName;
    private String server;
    private String type;

    public Video(String label, String resolution, String url, String fileName, String server, String type) {
        this.label = label;
        this.resolution = resolution;
        this.url = url;
        this.fileName = fileName;
        this.server = server;
        this.type = type;
    }

    /**
     * Must mirror writeToParcel exactly: label, resolution, url, fileName, server, type. A new
     * field goes at the same position on both sides.
     */
    protected Video(Parcel in) {
        label = in.readString();
        resolution = in.readString();
        url = in.readString();
        fileName = in.readString();
        server = in.readString();
        type = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(resolution);
        dest.writeString(url);
        dest.writeString(fileName);
        dest.writeString(server);
        dest.writeString(type);
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Compared with "MP4" and "EMBED" when choosing a player. Any other value opens the URL
     * externally, and a null value throws there.
     */
    public String getType() {
        return type;
    }
}
