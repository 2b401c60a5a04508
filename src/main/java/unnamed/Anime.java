/*
 * Carries one title's seven fields between screens and into list diffing. An instance is built
 * either from values or rebuilt from a Parcel. equals and hashCode cover every field, so two
 * titles with the same id but any other difference are unequal.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * A title of a list. Parcelable so it can travel as the "anime" extra and fragment argument;
 * writeToParcel and the Parcel constructor use the same field order.
 */
public class Anime implements Parcelable {
    /**
     * The platform rebuilds Anime through this public static field, which must be named exactly
     * CREATOR; it delegates to the Parcel constructor.
     */
    public static final Creator<Anime> CREATOR = new Creator<Anime>() {
        @Override
        public Anime createFromParcel(Parcel in) {
            return new Anime(in);
        }

        @Override
        public Anime[] newArray(int size) {
            return new Anime[size];
        }
    };
    private String id;
    private String name;
    private String description;
    private String status;
    private String released;
    private float rating;
    private String genres;

    public Anime(String id, String name, String description, String status, String released, float rating, String genres) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.status = status;
        this.released = released;
        this.rating = rating;
        this.genres = genres;
    }

    /**
     * Each read must match writeToParcel in position. A field added in only one of the two places
     * shifts every later read onto the wrong value.
     */
    protected Anime(Parcel in) {
        id = in.readString();
        name = in.readString();
        description = in.readString();
        status = in.readString();
        released = in.readString();
        rating = in.readFloat();
        genres = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so any string field may be null and comes back as null.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(status);
        dest.writeString(released);
        dest.writeFloat(rating);
        dest.writeString(genres);
    }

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

    /**
     * The genres joined into one string, e.g. "Action, Drama".
     */
    public String getGenres() {
        return genres;
    }

    /**
     * ListItem.diffCallback compares rows' titles with this, so a reloaded unchanged title is not
     * redrawn.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Anime anime = (Anime) o;
        // Float.compare counts NaN as equal to itself and 0.0 as different from -0.0, unlike ==.
        return Float.compare(anime.rating, rating) == 0 &&
                Objects.equals(id, anime.id) &&
                Objects.equals(name, anime.name) &&
                Objects.equals(description, anime.description) &&
                Objects.equals(status, anime.status) &&
                Objects.equals(released, anime.released) &&
                Objects.equals(genres, anime.genres);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, and the boxed Float's hashCode agrees
        // with Float.compare, so equal titles hash alike.
        return Objects.hash(id, name, description, status, released, rating, genres);
    }
}
