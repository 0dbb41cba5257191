/*
 * Pairs a Message with a MovieExtraInfo result, both set in the constructor; only the
 * MovieExtraInfo has a getter, and the message stays private.
 */
package in.til.popkorn.model.movie;

import in.til.popkorn.eventbus.Message;

public class MovieExtraInfoEvent {

    private Message message;

     MovieExtraInfo mMovieExtraInfo;

    public MovieExtraInfo getMovieExtraInfo() {
        return mMovieExtraInfo;
    }

    public MovieExtraInfoEvent(Message message, MovieExtraInfo response) {
        this.message = message;
        mMovieExtraInfo = response;
    }
}
