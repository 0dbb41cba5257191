/*
 * Holds one theatre's id and name with its list of movie schedules; the list starts empty rather
 * than null.
 */
package in.til.popkorn.model.theatreschedule;

import java.util.ArrayList;

public class TheatreScheduleData {

    String theatre_id;
    String theatre_name;
    ArrayList<MovieSchedule> schedule = new ArrayList<>();

    public String getTheatre_id() {
        return theatre_id;
    }

    public String getTheatre_name() {
        return theatre_name;
    }

    public ArrayList<MovieSchedule> getSchedule() {
        return schedule;
    }
}
