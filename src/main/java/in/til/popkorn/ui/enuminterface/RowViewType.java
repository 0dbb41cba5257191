/*
 * Row kinds, a plain list item or a header, that let an adapter pick a view type.
 */
package in.til.popkorn.ui.enuminterface;

public enum RowViewType {

    LIST_ITEM, HEADER_ITEM
}
