/*
 * Parcelable holder for an episode's id, name and subtitle, so an episode can be passed in a
 * Bundle or an Intent and rebuilt on the other side through CREATOR and the Parcel constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class Episode implements Parcelable {
    /**
     * Lookup point Android uses to rebuild Episode objects from a Parcel; each one is built
     * through the protected Parcel constructor.
     */
    public static final Creator<Episode> CREATOR = new Creator<Episode>() {
        @Override
        public Episode createFromParcel(Parcel in) {
            return new Episode(in);
        }

        @Override
        public Episode[] newArray(int size) {
            return new Episode[size];
        }
    };
    private String id;
    private String name;
    private String subtitle;

    public Episode(String id, String name, String subtitle) {
        this.id = id;
        this.name = name;
        this.subtitle = subtitle;
    }

    /**
     * Reads id, name, subtitle in the exact order writeToParcel writes them. Reordering only one
     * side silently swaps values.
     */
    protected Episode(Parcel in) {
        id = in.readString();
        name = in.readString();
        subtitle = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(subtitle);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
