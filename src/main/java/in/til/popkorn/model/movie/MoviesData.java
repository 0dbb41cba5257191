/*
 * Holds one movie's details and fills them in three ways: JSON mapping (the SerializedName
 * annotations rename some keys), the Parcel constructor, or a database cursor through fromCursor
 * or getMovieData. writeToParcel and the Parcel constructor must handle the same fields in the
 * same order and with the same types, so a new field has to go into both at the same position.
 * Several getters join lists into comma-separated display strings. getMovieCast also overwrites
 * all_cast with the string it builds.
 */
package in.til.popkorn.model.movie;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import hugo.weaving.DebugLog;

import in.til.popkorn.model.langauge.Language;
import in.til.popkorn.model.moviereview.ReviewData;
import in.til.popkorn.util.gson.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class MoviesData implements Parcelable {

    /**
     * Parcelable requires this to rebuild instances; each one goes through the protected Parcel
     * constructor.
     */
    public static final Creator<MoviesData> CREATOR = new Creator<MoviesData>() {
        @Override
        public MoviesData createFromParcel(Parcel in) {
            return new MoviesData(in);
        }

        @Override
        public MoviesData[] newArray(int size) {
            return new MoviesData[size];
        }
    };

    String movie_id;

    String toi_movie_id;

    String movie_name;

    /**
     * The Parcel and JSON paths fill this object, but the cursor constructor leaves it null and
     * puts the plain language string into displayLanguage instead.
     */
    @SerializedName("original_language")
    OriginalLanguage original_language;

    String synopsis;

    String parental_guidance;

    float star_rating;

    float avg_user_rating;

    /**
     * Can be used to see if movie is now-showing or coming-soon
     */
    String is_running;

    String release_date;

    String status;

    String alias;

    String tagline;

    String review;

    String length;

    @SerializedName("theatre_count")
    String theatresCount;

    Media media;

    String mguid;

    String url;

    String genre;

    @SerializedName("upvoted_review")
    ReviewData upvotedReviewData;

    @SerializedName("reviewsdata")
    MovieExtraSubInfo reviewsData;

    @SerializedName("castsArr")
    CastsObj castsObj;

    String language;

    List<Language> languages;

    List<Dimensions> dimensions;

    List<Genres> genres;

    ArrayList<String> cast;

    ArrayList<String> movie_director;

    ArrayList<String> music_director;

    int is_microsite = -1;

    /**
     * isNowShowing() does not read this field; it works out its answer from is_running. This field
     * is only carried through the Parcel.
     */
    boolean isNowShowing;

    @SerializedName("review_count")
    int reviewCount;

    String image_url_portrait;

    String all_cast;


    String displayLanguage;

    public OriginalLanguage getOriginal_language() {
        return original_language;
    }

    public String getDisplayLanguage() {
        return displayLanguage;
    }

    public MovieExtraSubInfo getReviewsData() {
        return reviewsData;
    }

    public CastsObj getCastsObj() {
        return castsObj;
    }

    public void setCastsObj(CastsObj castsObj) {
        this.castsObj = castsObj;
    }

    public String getLanguage() {
        return language;
    }

    public ReviewData getUpvotedReviewData() {
        return upvotedReviewData;
    }

    public void setUpvotedReviewData(ReviewData upvotedReviewData) {
        this.upvotedReviewData = upvotedReviewData;
    }

    /**
     * Joins language names with ", " and no trailing separator, because the break on the last
     * index skips the separator. For example, [Hindi, English] gives "Hindi, English" and an empty
     * list gives "". languages must not be null.
     */
    public String getMovieLanguages() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < languages.size(); i++) {
            sb.append(languages.get(i).getLanguage_name());
            if (i == languages.size() - 1)
                break;
            sb.append(", ");
        }
        return sb.toString();
    }

    /**
     * Works like getMovieGenres' twin getMovieLanguages: [Drama, Comedy] gives "Drama, Comedy" and
     * an empty list gives "". genres must not be null.
     */
    public String getMovieGenres() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < genres.size(); i++) {
            sb.append(genres.get(i).getGenre_name());
            if (i == genres.size() - 1)
                break;
            sb.append(", ");
        }
        return sb.toString();
    }

    /**
     * Every read must match writeToParcel in order and type. If one step is out of place, every
     * value after it is read from the wrong bytes.
     */
    protected MoviesData(Parcel in) {
        movie_id = in.readString();
        toi_movie_id = in.readString();
        movie_name = in.readString();
        original_language = in.readParcelable(OriginalLanguage.class.getClassLoader());
        synopsis = in.readString();
        parental_guidance = in.readString();
        star_rating = in.readFloat();
        avg_user_rating = in.readFloat();
        is_running = in.readString();
        release_date = in.readString();
        status = in.readString();
        alias = in.readString();
        tagline = in.readString();
        review = in.readString();
        length = in.readString();
        theatresCount = in.readString();
        media = in.readParcelable(Media.class.getClassLoader());
        mguid = in.readString();
        url = in.readString();
        genre = in.readString();
        upvotedReviewData = in.readParcelable(ReviewData.class.getClassLoader());
        reviewsData = in.readParcelable(MovieExtraSubInfo.class.getClassLoader());
        castsObj = in.readParcelable(CastsObj.class.getClassLoader());
        language = in.readString();
        cast = in.createStringArrayList();
        movie_director = in.createStringArrayList();
        music_director = in.createStringArrayList();
        languages = in.createTypedArrayList(Language.CREATOR);
        dimensions = in.createTypedArrayList(Dimensions.CREATOR);
        genres = in.createTypedArrayList(Genres.CREATOR);
        is_microsite = in.readInt();
        // The boolean travels as one byte, and any non-zero byte means true.
        isNowShowing = in.readByte() != 0;
        reviewCount = in.readInt();
        image_url_portrait = in.readString();
        all_cast = in.readString();
        displayLanguage = in.readString();
    }

    /**
     * Used by fromCursor. The languages argument lands in language, image_url in url and
     * original_language in displayLanguage. Fields not passed here stay at their defaults.
     */
    public MoviesData(String movie_id, String movie_name, String languages, String release_date,
                      String genre, String parental_guidance, String star_rating, String image_url
            ,String image_url_portrait,String all_cast,int is_microsite,String original_language)
    {
        this.movie_id = movie_id;
        this.movie_name = movie_name;
        this.language = languages;
        this.release_date = release_date;
        this.genre = genre;
        this.parental_guidance = parental_guidance;
        // null, "null", "" and "0" all give 0. Any other text is parsed, so "3.5" gives 3.5f, and
        // text that is not numeric throws NumberFormatException.
        if (star_rating != null && !star_rating.equals("null") && !star_rating.equals("") && !star_rating.equals("0"))
            this.star_rating = Float.valueOf(star_rating);
        else
            this.star_rating = 0;
        this.url = image_url;
        this.image_url_portrait = image_url_portrait;
        this.all_cast = all_cast;
        this.is_microsite = is_microsite;
        this.displayLanguage = original_language;
    }


    public void setReviewCount(int reviewCount) {
        this.reviewCount = reviewCount;
    }

    public int getReviewCount() {
        return reviewCount;
    }

    /**
     * Returns true only when is_running parses to 1, so "0" gives false and null gives false. Text
     * that is not numeric throws NumberFormatException.
     */
    public boolean isNowShowing() {
        return is_running != null && Integer.valueOf(is_running) == 1;
    }

    /**
     * Keeps at most the first four names, because the break at j == 3 comes after the fourth name
     * is appended and before a separator. Six names A to F give "A, B, C, D", and two give "A, B".
     * A null or empty cast list returns the stored all_cast unchanged, as set by the cursor
     * constructor.
     */
    public String getMovieCast(){
        ArrayList<String> starCast = getCast();
        if(starCast!=null && starCast.size() > 0) {
            StringBuffer sb = new StringBuffer();
            int legth = starCast.size();
            for (int j = 0; j < legth; j++) {
                sb.append(starCast.get(j));
                if (j == 3) break;
                if (j < legth - 1) {
                    sb.append(", ");
                }
            }
            all_cast = sb.toString();
        }
        return all_cast;
    }

    /**
     * Reads columns by fixed position, so the cursor must already sit on a row with this layout: 2
     * id, 3 name, 4 genre, 6 languages, 7 parental guidance, 8 release date, 9 star rating, 10
     * image url, 11 portrait url, 12 cast, 14 microsite flag (int), 15 original language. A null
     * cursor gives null.
     */
    @DebugLog
    public static MoviesData fromCursor(Cursor cursor) {
        MoviesData data = null;
        if (cursor != null) {
            String languages = cursor.getString(6);
            // Column 6 must not be null, because convertLanguageFormat calls replace on it.
            languages = convertLanguageFormat(languages);
            data = new MoviesData(
                    cursor.getString(2),
                    cursor.getString(3),
                    languages,
                    cursor.getString(8),
                    cursor.getString(4),
                    cursor.getString(7),
                    cursor.getString(9),
                    cursor.getString(10),
                    cursor.getString(11),
                    cursor.getString(12),
                    cursor.getInt(14),
                    cursor.getString(15)
            );
        }
        return data;
    }

    /**
     * Turns "#Hindi##English#" into "Hindi, English": first "##" becomes ", " to give "#Hindi,
     * English#", then the remaining "#" marks are removed. Doing it in the other order would join
     * the names with no separator.
     */
    private static String convertLanguageFormat(String languages) {
        String string = languages.replace("##", ", ");
        string = string.replace("#", "");
        return string;
    }

    /**
     * Takes a different cursor path from fromCursor: the whole object is stored as JSON text in
     * the MOVIE_MODEL column and mapped back by GsonUtil.mapFromJSON, so every serialised field
     * comes back, not just the twelve columns. A null cursor gives null.
     */
    public static MoviesData getMovieData(Cursor cursor) {
        MoviesData data = null;
        if (cursor != null) {
            String moviesDataString = cursor.getString(cursor.getColumnIndex("MOVIE_MODEL"));
            data = GsonUtil.mapFromJSON(moviesDataString, MoviesData.class);
        }
        return data;
    }

    public String getLength() {
        return length;
    }

    public String getTheatresCount() {
        return theatresCount;
    }

    /**
     * Returns mguid.
     */
    public String getGuid() {
        return mguid;
    }

    public String getMovie_id() {
        return movie_id;
    }

    public String getToi_movie_id() {
        return toi_movie_id;
    }

    public String getMovie_name() {
        return movie_name;
    }

    public ArrayList<String> getCast() {
        return cast;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public String getParental_guidance() {
        return parental_guidance;
    }

    public float getStar_rating() {
        return star_rating;
    }

    public float getAvg_user_rating() {
        return avg_user_rating;
    }

    public void setAvg_user_rating(float avg_user_rating) {
        this.avg_user_rating = avg_user_rating;
    }

    public String getIs_running() {
        return is_running;
    }

    public String getRelease_date() {
        return release_date;
    }

    public String getStatus() {
        return status;
    }

    public String getAlias() {
        return alias;
    }

    public String getTagline() {
        return tagline;
    }

    public String getReview() {
        return review;
    }

    public ArrayList<String> getMovie_director() {
        return movie_director;
    }

    public ArrayList<String> getMusic_director() {
        return music_director;
    }

    public Media getMedia() {
        return media;
    }

    public List<Dimensions> getDimensions() {
        return dimensions;
    }

    public List<Language> getLanguages() {
        return languages;
    }

    public List<Genres> getGenres() {
        return genres;
    }

    public String getUrl() {
        return url;
    }

    public String getGenre() {
        return genre;
    }

    public String getImage_url_portrait() {
        return image_url_portrait;
    }

    public String getAll_cast() {
        return all_cast;
    }

    public int getIs_microsite() {
        return is_microsite;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here fixes the read order in the Parcel constructor. Typed lists are read
     * back with the CREATOR of Language, Dimensions and Genres.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(movie_id);
        dest.writeString(toi_movie_id);
        dest.writeString(movie_name);
        dest.writeParcelable(original_language, flags);
        dest.writeString(synopsis);
        dest.writeString(parental_guidance);
        dest.writeFloat(star_rating);
        dest.writeFloat(avg_user_rating);
        dest.writeString(is_running);
        dest.writeString(release_date);
        dest.writeString(status);
        dest.writeString(alias);
        dest.writeString(tagline);
        dest.writeString(review);
        dest.writeString(length);
        dest.writeString(theatresCount);
        dest.writeParcelable(media, flags);
        dest.writeString(mguid);
        dest.writeString(url);
        dest.writeString(genre);
        dest.writeParcelable(upvotedReviewData, flags);
        dest.writeParcelable(reviewsData, flags);
        dest.writeParcelable(castsObj, flags);
        dest.writeString(language);
        dest.writeStringList(cast);
        dest.writeStringList(movie_director);
        dest.writeStringList(music_director);
        dest.writeTypedList(languages);
        dest.writeTypedList(dimensions);
        dest.writeTypedList(genres);
        dest.writeInt(is_microsite);
        // Written as 1 or 0 because the read side checks the byte against 0.
        dest.writeByte((byte) (isNowShowing ? 1 : 0));
        dest.writeInt(reviewCount);
        dest.writeString(image_url_portrait);
        dest.writeString(all_cast);
        dest.writeString(displayLanguage);
    }
}
