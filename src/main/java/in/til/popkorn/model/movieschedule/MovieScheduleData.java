/*
 * Groups a movie's name and id with its list of per-theatre schedule entries, exposed read-only
 * through getters.
 */
package in.til.popkorn.model.movieschedule;

import java.util.ArrayList;

public class MovieScheduleData {
    String movie_name;

    public String getMovie_name() {
        return movie_name;
    }

    public String getMovie_id() {
        return movie_id;
    }

    public ArrayList<TheatreSchedule> getSchedule() {
        return schedule;
    }

    String movie_id;
    ArrayList<TheatreSchedule> schedule;
}
