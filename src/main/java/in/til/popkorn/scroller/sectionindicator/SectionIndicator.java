/*
 * Shows a section label of type T and fades or positions itself according to progress.
 */
package in.til.popkorn.scroller.sectionindicator;

public interface SectionIndicator<T> {

    void animateAlpha(float alpha);

    void setSection(T section);

    void setProgress(float progress);

}
