package in.til.popkorn.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import androidx.loader.content.CursorLoader;

import in.til.app.BBApplication;

/**
 * A custom Loader that loads the movie list cursor for a query.
 */
public class MovieCursorLoader extends CursorLoader {
	/**
	 * Passed unchanged to getMovieListCursor.
	 */
	String query;
    @SuppressWarnings("unused")
	private static final String TAG = "MovieCursorLoader";

    public MovieCursorLoader(Context context, String query) {
        super(context);        
            this.query = query;
    }  

    /**
     * This is where the bulk of our work is done.  This function is
     * called in a background thread and should generate a new set of
     * data to be published by the loader.
     */
    @Override public Cursor loadInBackground() {

       // Runs on the loader's background thread. CursorLoader delivers the result and closes the
       // previously delivered cursor.
       return BBApplication.getDB().getMovieListCursor(query);
        
    }
}
