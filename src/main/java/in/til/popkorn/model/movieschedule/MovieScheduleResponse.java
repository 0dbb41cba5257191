/*
 * Bundles a movie's schedule data with a date range and a filter facet. It also holds two lists,
 * language-dimension pairs and a sorted schedule. These two are the only fields with setters, so
 * callers can replace them after construction. This class does not derive the sorted list from
 * movie_data's schedule; callers assign it.
 */
package in.til.popkorn.model.movieschedule;

import in.til.popkorn.model.common.DateRange;

import java.util.ArrayList;

public class MovieScheduleResponse {
    MovieScheduleData movie_data;
    DateRange date_range;
    ScheduleFacet facet;
    /**
     * Public and also given accessors, so code can assign it directly or through
     * setLanguageDimensionSet.
     */
    public ArrayList<LanguageDimension> languageDimensionSet;
    ArrayList<TheatreSchedule> sortedSchedule;

    public ScheduleFacet getFacet() {
        return facet;
    }

    public DateRange getDate_range() {
        return date_range;
    }

    public MovieScheduleData getMovie_data() {
        return movie_data;
    }

    public ArrayList<LanguageDimension> getLanguageDimensionSet() {
        return languageDimensionSet;
    }

    public void setLanguageDimensionSet(ArrayList<LanguageDimension> languageDimensionSet) {
        this.languageDimensionSet = languageDimensionSet;
    }

    public ArrayList<TheatreSchedule> getSortedSchedule() {
        return sortedSchedule;
    }

    public void setSortedSchedule(ArrayList<TheatreSchedule> sortedSchedule) {
        this.sortedSchedule = sortedSchedule;
    }
}
