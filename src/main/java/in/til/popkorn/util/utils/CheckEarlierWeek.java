package in.til.popkorn.util.utils;

/**
 * A story date as shown, and how many days before today it lies.
 */
public class CheckEarlierWeek {

    private String formattedDate = "";
    private long noOfDays;

    public String getFormattedDate() {
        return formattedDate;
    }

    public void setFormattedDate(String formattedDate) {
        this.formattedDate = formattedDate;
    }

    public long getNoOfDays() {
        return noOfDays;
    }

    public void setNoOfDays(long noOfDays) {
        this.noOfDays = noOfDays;
    }
}
