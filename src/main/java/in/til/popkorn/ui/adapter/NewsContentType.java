/*
 * Holds a position, a section type and a day heading for one news list entry. Equality, hashing
 * and text all come from the heading alone.
 */
package in.til.popkorn.ui.adapter;

public class NewsContentType implements BaseNewsItem {
    int position;
    int newSectionType;
    String dayHeading;

    public NewsContentType (int position, int newNewsType, String dayHeading) {
        this.position = position;
        this.newSectionType = newNewsType;
        // The constructor's newNewsType argument is stored as newSectionType.
        this.dayHeading=dayHeading;
    }

    public int getPosition() {
        return position;
    }

    public String getDayHeading() {
        return dayHeading;
    }

    @Override
    public int hashCode() {
        // The heading must be non-null here and in equals and toString.
        return dayHeading.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        // Compares the heading with o.toString(), so an entry equals any object whose text
        // matches, including a plain String with the same heading.
        return dayHeading.equals(o.toString());
    }

    @Override
    public String toString() {
        return dayHeading.toString();
    }

    @Override
    public int getNewsType() {

        // Returns the same value as getNewSectionType.
        return newSectionType;
    }

    public int getNewSectionType() {
        return newSectionType;
    }
}
