/*
 * Collects trivia and spoiler blocks, a critic review and box-office figures, which Gson fills
 * from the annotated keys, and parcels them. getTriviaList and getGoofsList parse the trivia
 * block's data with Jsoup and gather the text of matching elements into mTriviaList. That list is
 * shared: each call replaces it, and writeToParcel writes whichever list was built last, between
 * the spoiler and the critic review.
 */
package in.til.popkorn.model.movie;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class MovieExtraSubInfo implements Parcelable {

    @SerializedName("Trivia")
    MovieExtraSubInfoMaster mMovieTrivia;

    @SerializedName("Spoiler")
    MovieExtraSubInfoMaster mMovieSpoiler;

    @SerializedName("critic_review")
    MovieCriticReview mMovieCriticReview;

    @SerializedName("BoxOffice")
    MovieBoxOffice mBoxOffice;

    public MovieExtraSubInfo() {

    }

    /**
     * The read order is trivia, spoiler, string list, critic review, box office, and it must match
     * writeToParcel exactly. The string list sits in the middle, so moving it on one side only
     * would misalign every later read.
     */
    protected MovieExtraSubInfo(Parcel in) {
        mMovieTrivia = in.readParcelable(MovieExtraSubInfoMaster.class.getClassLoader());
        mMovieSpoiler = in.readParcelable(MovieExtraSubInfoMaster.class.getClassLoader());
        mTriviaList = in.createStringArrayList();
        mMovieCriticReview = in.readParcelable(MovieCriticReview.class.getClassLoader());
        mBoxOffice = in.readParcelable(MovieBoxOffice.class.getClassLoader());
    }

    public MovieExtraSubInfoMaster getmMovieSpoiler() {
        return mMovieSpoiler;
    }

    public MovieBoxOffice getBoxOffice() {
        return mBoxOffice;
    }


    ArrayList<String> mTriviaList = new ArrayList<>();

    /**
     * mMovieTrivia must be non-null, since its data field is read directly. Each matching element
     * contributes its combined text, so two matching items produce a two-entry list in document
     * order.
     */
    public ArrayList<String> getTriviaList() {
        mTriviaList = new ArrayList<>();
        Document doc = Jsoup.parse(mMovieTrivia.data);
        // Each select runs within the previous result, so this finds items elements under TRIVIA
        // elements under itm elements; Jsoup matches tag names case-insensitively.
        Elements triviaListArray = doc.select("itm").select("TRIVIA").select("items");
        for (int i = 0; i < triviaListArray.size(); i++) {
            String triviaVal = triviaListArray.get(i).text();
            mTriviaList.add(triviaVal);
        }
        return mTriviaList;
    }

    public ArrayList<String> getGoofsList() {
        // Reuses the mTriviaList field, so calling this after getTriviaList discards the trivia
        // entries and a later parcel carries the goofs instead.
        mTriviaList = new ArrayList<>();
        Document doc = Jsoup.parse(mMovieTrivia.data);
        Elements goofsListArray = doc.select("itm").select("GOOFS").select("items");
        for (int i = 0; i < goofsListArray.size(); i++) {
            String goofsVal = goofsListArray.get(i).text();
            mTriviaList.add(goofsVal);
        }
        return mTriviaList;
    }


    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        // The caller's flags are forwarded to each nested writeToParcel.
        dest.writeParcelable(mMovieTrivia, flags);
        dest.writeParcelable(this.mMovieSpoiler, flags);
        // The string list is written between the spoiler and the critic review, and
        // createStringArrayList in the constructor reads it at that same position.
        dest.writeStringList(this.mTriviaList);
        dest.writeParcelable(this.mMovieCriticReview, flags);
        dest.writeParcelable(this.mBoxOffice, flags);
    }

    public static final Parcelable.Creator<MovieExtraSubInfo> CREATOR =
            new Parcelable.Creator<MovieExtraSubInfo>() {
                @Override public MovieExtraSubInfo createFromParcel(Parcel source) {
                    return new MovieExtraSubInfo(source);
                }

                @Override public MovieExtraSubInfo[] newArray(int size) {
                    return new MovieExtraSubInfo[size];
                }
            };
}
