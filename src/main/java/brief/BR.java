package brief;

/**
 * Ids of the data-binding variables of the brief layouts. 0 stands for "all fields"; it has two
 * names, _all and all, because both are used by the bindings.
 */
public class BR {

    public static final int _all = 0;
    public static final int all = _all;
    public static final int count = 1;
    public static final int data = 2;
    public static final int description = 3;
    public static final int handler = 4;
    public static final int item = 5;
    public static final int photoItem = 6;
    public static final int ratingData = 7;
    public static final int storyItem = 8;
    public static final int summaryData = 9;
    public static final int text = 10;
    public static final int title = 11;
    public static final int viewData = 12;
    public static final int header = 13;
    public static final int brief = 14;
    public static final int captionModel = 15;
}
