/*
 * Fetches a movie list over Volley and turns the JSON into display data for either the now-playing
 * or the upcoming screen, chosen by the type passed to the constructor. parseNetworkResponse walks
 * each movie once. It flattens genres, languages, images and cast into strings, writes now-playing
 * rows into the MOVIE_LIST table inside one database transaction, and reports the first few movies
 * to App Indexing. It then maps the same body with Gson and builds the language and genre filter
 * lists in fields. deliverResponse reads those fields afterwards and posts them on EventBus, while
 * deliverError posts the same event type with a failure flag.
 */
package volley.request;

import android.net.Uri;
import android.util.Log;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

import de.greenrobot.event.EventBus;

import in.til.app.BBApplication;
import in.til.popkorn.eventbus.Message;
import in.til.popkorn.eventbus.NowShowingMoviesEvent;
import in.til.popkorn.eventbus.UpcomingMoviesEvent;
import in.til.popkorn.model.movie.Movies;
import in.til.popkorn.model.movie.MoviesData;
import in.til.popkorn.util.gson.GsonUtil;
import in.til.popkorn.util.utils.KeyConstant;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * The fields below are filled by parseNetworkResponse and read later by deliverResponse.
 * indexCounter is never reset, so it counts across every parse made by this instance.
 */
public class MovieJSONRequest extends Request<JSONObject> {

    /**
     * Values for the type argument. Any other value skips the database and indexing work, and both
     * deliverResponse and deliverError then post no event.
     */
    public static final int NOW_PLAYING = 1;
    public static final int UP_COMING = 2;
    int movieType;
    /**
     * Number of movies sent to App Indexing so far. It starts at 0 and is capped at 15 for now
     * playing and 5 for upcoming.
     */
    int indexCounter;
    /**
     * JSON key of a movie's language array and the name key inside each element of it, both set
     * from the type in the constructor.
     */
    String filterBy;
    String filterByCityLangauge;
    private int position;
    /**
     * Set only after beginTransaction returns, so the finally block ends a transaction only when
     * one was actually started.
     */
    Boolean isBeginTransaction=false;
    /**
     * Outputs read by deliverResponse. They start empty, so a response without data delivers empty
     * lists.
     */
    ArrayList<String> languageList=new ArrayList<>();
    ArrayList<String> genreList=new ArrayList<>();
    ArrayList<MoviesData> moviesDataList=new ArrayList<>();
    private GoogleApiClient mClient;
    /**
     * The error listener passed to Volley is null, so callers learn of failures only through the
     * event posted by deliverError. position is used only in log lines.
     */
    public MovieJSONRequest(int method, String url, int type,GoogleApiClient client,int position) {
        super(method, url, null);
        mClient=client;
        this.position=position;
        Log.v("appdebug","Update position: "+position);
        setShouldCache(true);
        movieType=type;
        // Now playing reads city_languages[].city_language_name, while upcoming reads
        // languages[].language_name.
        switch (type){
            case NOW_PLAYING:
                filterBy="city_languages";
                filterByCityLangauge="city_language_name";
                break;
            case UP_COMING:
                filterBy="languages";
                filterByCityLangauge="language_name";
                break;
        }

    }

    /**
     * Facet keys taken from the Gson-mapped result. It stays null until a response carries a
     * non-empty facet map, and it is passed to the event as it is.
     */
    ArrayList<String> langaugeFacet;

    /**
     * The body is parsed twice: once with org.json for the per-movie database rows and index
     * entries, and once with Gson for the delivered MoviesData list and facets. JSONException and
     * any other exception become a ParseError, which Volley routes to deliverError.
     */
    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            if(movieType==UP_COMING)
                Log.v("appdebug", "Response time upcoming movies: " + response.networkTimeMs);
            // The charset comes from the Content-Type header, and Volley falls back to ISO-8859-1
            // when none is given.
            String  jsonString = new String(response.data, HttpHeaderParser.parseCharset(
                    response.headers));
            JSONObject   jsonObject = new JSONObject(jsonString);

            // The table is cleared inside a transaction before the payload is inspected, so a
            // now-playing response with no data still leaves MOVIE_LIST empty.
            if(movieType==NOW_PLAYING){
                BBApplication.getDB().beginTransaction();
                isBeginTransaction=true;
                BBApplication.getDB().deleteTable("MOVIE_LIST");
            }

            // A missing result object makes the next line throw NullPointerException, which the
            // generic catch reports as a ParseError without setTransactionSuccessful having run.
            JSONObject jsonObjectResult=jsonObject.optJSONObject("result");
            JSONArray jsonArrayData=jsonObjectResult.optJSONArray("data");

            if(jsonArrayData!=null && jsonArrayData.length()>0){
                int size=jsonArrayData.length();
                // Collects every genre of every movie, duplicates included, and the duplicates are
                // removed after the loop.
                genreList=new ArrayList<>();
                for(int i=0;i<size;i++){

                    JSONObject movie = jsonArrayData.optJSONObject(i);
                    //&&&&&&&& EXTRACING GENRE
                    JSONArray jsonArrayGenre=movie.optJSONArray("genres");
                    // Fields that are missing are stored as empty strings.
                    String genre="";
                    String all_genre="";
                    String original_language="";
                    if(jsonArrayGenre!=null && jsonArrayGenre.length()>0){

                        // The first genre is kept as the movie's primary genre. Every genre goes
                        // into all_genre as a '#name#' token, so Drama and Comedy give
                        // '#Drama##Comedy#'.
                        genre=jsonArrayGenre.optJSONObject(0).optString("genre_name");
                        StringBuffer sb=new StringBuffer();
                        for(int j=0;j<jsonArrayGenre.length() ;j++){
                            sb.append("#");
                            String tempGenre =jsonArrayGenre.optJSONObject(j).optString("genre_name");
                            genreList.add(tempGenre);
                            sb.append(tempGenre);
                            sb.append("#");
                            all_genre=sb.toString();
                        }

                    }
                    //&&&&&&&& EXTRACING ORIGINAL LANGUAGE
                    JSONObject originalLanguage=movie.optJSONObject("original_language");
                    if(originalLanguage!=null){
                        // Unlike the opt calls around it, getString throws JSONException when
                        // language_name is absent, which turns the whole response into a
                        // ParseError.
                        original_language=originalLanguage.getString("language_name");

                    }

                    //&&&&&&&& EXTRACING LANGUAGE
                    JSONArray jsonArrayLanguage=movie.optJSONArray(filterBy);
                    String all_language="";
                    if(jsonArrayLanguage!=null && jsonArrayLanguage.length()>0){

                        StringBuffer sb=new StringBuffer();
                        // Uses the same '#name#' format as the genres, so Hindi and English give
                        // '#Hindi##English#'.
                        for(int j=0;j<jsonArrayLanguage.length() ;j++){
                            sb.append("#");
                            String tempLanguage =jsonArrayLanguage.optJSONObject(j).optString(filterByCityLangauge);
                            sb.append(tempLanguage);
                            sb.append("#");
                            all_language=sb.toString();
                        }

                    }
                    //&&&&&&&&&&&EXTRACING IMAGE URL
                    JSONObject mediaJsonObject=movie.optJSONObject("media");
                    String url="";
                    String portrait_url="";
                    if(mediaJsonObject!=null){

                        JSONArray jsonArrayImage=mediaJsonObject.optJSONArray("images");

                        if(jsonArrayImage!=null){
                            // The loop breaks on the first element, so only the first image URL is
                            // kept, and an empty array leaves url empty.
                            for(int j=0;j<jsonArrayImage.length();j++){

                                StringBuffer sb=new StringBuffer();
                                sb.append(jsonArrayImage.optJSONObject(j).optString("url"));
                                url=sb.toString();
                                break;
                            }
                        }
                        JSONArray jsonPortraitImage=mediaJsonObject.optJSONArray("portraits");
                        if(jsonPortraitImage!=null){
                            // As with the images, only the first portrait URL is kept.
                            for(int j=0;j<jsonPortraitImage.length();j++){

                                StringBuffer sb=new StringBuffer();
                                sb.append(jsonPortraitImage.optJSONObject(j).optString("url"));
                                portrait_url=sb.toString();
                                break;
                            }
                        }

                    }

                    // At most four names are kept, because after appending index 3 the loop breaks
                    // before any separator. Five names A to E give 'A, B, C, D', and two names
                    // give 'A, B'.
                    JSONArray jsonArrayStarCast=movie.optJSONArray("cast");
                    String all_cast="";
                    if(jsonArrayStarCast!=null && jsonArrayStarCast.length()>0){

                        StringBuffer sb=new StringBuffer();
                        int legth=jsonArrayStarCast.length();
                        for(int j=0;j<legth;j++){
                            sb.append(jsonArrayStarCast.getString(j));
                            if(j==3)
                                break;
                            if(j<legth-1)
                                sb.append(", ");

                        }
                        all_cast=sb.toString();
                    }
                    String TITLE=movie.optString("movie_name") ;

                    // Register the first movies of the list with App Indexing
                    switch (movieType){
                        case NOW_PLAYING:

                            // Only the first 15 now-playing movies seen by this instance are
                            // indexed, and only when a client was supplied. The movie's mguid
                            // forms the path of both the app URI and the web URI.
                            if(indexCounter<15 && mClient!=null){

                                mClient.connect();
                                final String guid = movie.optString("mguid");

                                final Uri APP_URI = Uri.parse(KeyConstant.AppIndexingURL + guid);
                                final Uri  WEB_URL = Uri.parse("http://www.movies.example" + guid);

                                final Action viewAction = Action.newAction("http://schema.org/ViewAction",
                                        TITLE, WEB_URL,APP_URI);
                                AppIndex.AppIndexApi.start(mClient, viewAction);
                                AppIndex.AppIndexApi.end(mClient, viewAction);
                                indexCounter=indexCounter+1;
                            }
                            break;

                        case UP_COMING:
                            // Upcoming lists index at most 5 movies, under the same counter.
                            if(indexCounter<5 && mClient!=null){
                                mClient.connect();
                                final String guid = movie.optString("mguid");

                                final Uri APP_URI = Uri.parse(KeyConstant.AppIndexingURL + guid);
                                final Uri  WEB_URL = Uri.parse("http://www.movies.example" + guid);

                                final Action viewAction = Action.newAction("http://schema.org/ViewAction",
                                        TITLE, WEB_URL,APP_URI);
                                AppIndex.AppIndexApi.start(mClient, viewAction);
                                AppIndex.AppIndexApi.end(mClient, viewAction);
                                indexCounter=indexCounter+1;
                            }
                            break;
                    }

                    Log.v("appdebug","Movie id: "+movie.optString("movie_id"));
                    // Only now-playing movies are stored, and each row keeps the raw movie JSON
                    // next to the flattened fields. Upcoming responses touch no table.
                    if(movieType==NOW_PLAYING)
                        BBApplication.getDB().insertIntoMovie("",movie.optString("movie_id"),movie.optString("movie_name"),movie.optString("release_date")
                        ,genre,all_genre,all_language,movie.optString("parental_guidance"),movie.optString("star_rating"),url,portrait_url,all_cast,
                        movie.toString(),movie.optInt("is_microsite"),original_language);
                }
                Log.v("appdebug","Position while setting successful: "+position);
                // If getData returns a List that is not an ArrayList, the cast below throws
                // ClassCastException, which the generic catch reports as a ParseError.
                Movies movies = GsonUtil.mapFromJSON(jsonString, Movies.class);
                moviesDataList = (ArrayList<MoviesData>) movies.getResult().getData();
                switch (movieType){
                    case NOW_PLAYING:
                        // Facet keys are replaced only when the map is non-empty. Otherwise
                        // langaugeFacet keeps the value from any earlier parse on this instance,
                        // which is null at first.
                        if(movies.getResult().getFacet()!=null &&
                                movies.getResult().getFacet().getFacetMap().getLanguage_city_ft()!=null &&
                                movies.getResult().getFacet().getFacetMap().getLanguage_city_ft().size()>0)
                            langaugeFacet=new ArrayList<String>(movies.getResult().getFacet().getFacetMap().
                                    getLanguage_city_ft().keySet());
                        break;
                    case UP_COMING:
                        if(movies.getResult().getFacet()!=null &&
                                movies.getResult().getFacet().getFacetMap().getLanguage_ft()!=null &&
                                movies.getResult().getFacet().getFacetMap().getLanguage_ft().size()>0)
                            langaugeFacet=new ArrayList<String>(movies.getResult().getFacet().getFacetMap().
                                    getLanguage_ft().keySet());
                        break;
                }


                // 'All' comes first, followed by the facet keys in their key-set order. For
                // example, facet keys Hindi and English give [All, Hindi, English].
                languageList= new ArrayList<String>(langaugeFacet==null?1:langaugeFacet.size()+1);
                languageList.add("All");
                if(langaugeFacet!=null)
                    languageList.addAll(langaugeFacet);

                // Genres are deduplicated and sorted in natural String order behind 'All'. For
                // example, the collected [Drama, Action, Drama] becomes [All, Action, Drama].
                HashSet<String> setGenre = new HashSet<>(genreList);
                genreList=new ArrayList<String>(setGenre.size()+1);
                genreList.add("All");
                ArrayList<String> arrayList=new ArrayList<String>(setGenre);
                Collections.sort(arrayList);
                genreList.addAll(arrayList);

            }
            // When data is empty or missing, this still succeeds, and the lists keep their earlier
            // contents.
            // Reached only when every movie was parsed. Any exception skips this call before
            // endTransaction runs in finally.
            if(movieType==NOW_PLAYING)
                BBApplication.getDB().setTransactionSuccessful();
            // The delivered value is a fresh JSONObject of the same text, but deliverResponse
            // ignores it and posts the fields instead. The parsed cache headers let Volley store
            // the response.
            return Response.success(new JSONObject(jsonString),HttpHeaderParser.parseCacheHeaders(response));
        } catch (IOException e) {
            e.printStackTrace();
        }catch (JSONException je){
            je.printStackTrace();
            return Response.error(new ParseError(je));
        }catch (Exception je){
            je.printStackTrace();
            return Response.error(new ParseError(je));
        }finally {

            // Pairs with beginTransaction on every way out of the method, including exceptions.
            if(isBeginTransaction && movieType==NOW_PLAYING){
                Log.v("appdebug","Position while ending transaction : "+position);
                BBApplication.getDB().endTransaction();
            }
        }

        return null;
    }

    /**
     * Posts the lists computed in parseNetworkResponse rather than the response argument. A
     * cancelled request posts nothing here.
     */
    @Override
    protected void deliverResponse(JSONObject response) {

        if (!isCanceled()) {
            if(movieType==NOW_PLAYING)
                EventBus.getDefault().post(new NowShowingMoviesEvent(new Message(),true,moviesDataList,languageList,genreList,langaugeFacet));
            else if(movieType==UP_COMING)
                EventBus.getDefault().post(new UpcomingMoviesEvent(new Message(),true,moviesDataList,languageList,genreList,langaugeFacet));
        }
    }

    /**
     * Posts a failure event with code 2 and null lists. The base call that follows reaches no
     * listener, because the constructor passed null.
     */
    @Override
    public void deliverError(VolleyError error) {
        Log.v("appdebug", "Error: " + error.getLocalizedMessage());
        if(movieType==NOW_PLAYING)
            EventBus.getDefault().post(new NowShowingMoviesEvent(new Message(2,error.getMessage()),false,null,null,null,null));
        else if(movieType==UP_COMING)
            EventBus.getDefault().post(new UpcomingMoviesEvent(new Message(2,error.getMessage()),false,null,null,null,null));
        super.deliverError(error);
    }

    /**
     * Volley takes HIGH requests ahead of waiting NORMAL and LOW ones in the same queue.
     */
    @Override
    public Priority getPriority() {
        return Priority.HIGH;
    }
}
