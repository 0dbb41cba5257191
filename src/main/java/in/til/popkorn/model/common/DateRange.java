/*
 * Holds start, end and today's date as strings; the fields are package-visible and only getters
 * are exposed.
 */
package in.til.popkorn.model.common;

public class DateRange {

    String start_date;
    String end_date;
    String today_date;

    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getToday_date() {
        return today_date;
    }

}
