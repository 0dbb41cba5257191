/*
 * Pairs a date range with one theatre's schedule data, exposed through getters only.
 */
package in.til.popkorn.model.theatreschedule;

import in.til.popkorn.model.common.DateRange;

public class TheatreScheduleResponse {

    DateRange date_range;
    TheatreScheduleData theatre_data;

    public DateRange getDate_range() {
        return date_range;
    }

    public TheatreScheduleData getTheatre_data() {
        return theatre_data;
    }
}
