package app.sections;

import app.filter.PageEventListener;

/**
 * A page of a section pager, told of its list's paging events.
 */
public interface SectionPageListener extends PageEventListener {
}
