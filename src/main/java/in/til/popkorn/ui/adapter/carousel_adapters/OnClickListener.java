/*
 * Callback that reports the adapter position of a tapped row.
 */
package in.til.popkorn.ui.adapter.carousel_adapters;

public interface OnClickListener {
    void onClick(int position);
}
