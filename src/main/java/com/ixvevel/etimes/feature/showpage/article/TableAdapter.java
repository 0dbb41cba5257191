/*
 * Renders an article table item into a TableLayout that is reused across binds. bindItem walks the
 * item's rows and columns, reusing the TableRow and TextView at each position and creating any
 * that are missing. It then calls trimExtraCells when the recycled table may still hold rows or
 * cells from an earlier, larger table. Items with no rows shrink the row to 1 pixel, and the
 * holder's recorded default height comes back on the next bind that has rows.
 */
package com.ixvevel.etimes.feature.showpage.article;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.utils.CommonUtils;
import com.ixvevel.etimes.common.utils.FontUtil;
import com.ixvevel.etimes.common.views.BaseItemAdapter;
import com.ixvevel.etimes.feature.showpage.core.parser.NewsDetailBaseTagItem;
import com.ixvevel.etimes.feature.showpage.core.parser.TableItem;

import java.util.ArrayList;

public class TableAdapter extends BaseItemAdapter<TableAdapter.TableViewHolder, NewsDetailBaseTagItem> {
    public TableAdapter(Context context) {
        super(context);
    }

    /**
     * Removes every cell beyond its row item's column count and every row beyond the item's row
     * count. Each index steps back after a removal because the next child shifts into the freed
     * slot. A row with 5 cells and 3 columns keeps cells 0 to 2; a row with no row item loses all
     * its cells and then itself.
     */
    private void trimExtraCells(TableLayout tableLayout, TableItem tableItem) {

        for (int i = 0; i < tableLayout.getChildCount(); i++) {
            TableRow tableRow = (TableRow) tableLayout.getChildAt(i);
            TableItem.RowItem rowItem = null;
            if (tableItem.getRowItems() != null && i < tableItem.getRowItems().size()) {
                rowItem = tableItem.getRowItems().get(i);
            }
            int actualIndex = 0;
            for (int j = 0; j < tableRow.getChildCount(); j++) {
                if (rowItem == null || rowItem.getColoumnItems() == null || actualIndex >= rowItem.getColoumnItems().size()) {
                    Log.d("TABLE_TAG", "Doing Trimming Removed Text View Column [TableRow-" + i + ", Col-" + j + "]");
                    tableRow.removeViewAt(j--);
                } else {
                    actualIndex++;
                }
            }

            if (tableItem.getRowItems() == null || i >= tableItem.getRowItems().size()) {
                Log.d("TABLE_TAG", "Doing Trimming Removed Full Row [TableRow-" + i + "]");
                tableLayout.removeViewAt(i--);
            }
        }
    }

    private TableRow getOrCreateRow(TableLayout table, int rowIndex) {
        TableRow row;
        // getChildAt returns null past the last child. Rows are requested in order 0, 1, 2, so a
        // missing index always equals the child count and addView appends it in the right place.
        if (table.getChildAt(rowIndex) != null) {
            Log.d("TABLE_RECYCLE", "Reusing TableRowView [TableRow-" + rowIndex + "]");
            row = (TableRow) table.getChildAt(rowIndex);
        } else {
            Log.d("TABLE_NEW", "Creating New TableRowView [TableRow-" + rowIndex + "]");
            row = new TableRow(context);
            table.addView(row);
        }
        return row;
    }

    private int getTextColorRes(int rowIndex) {
        return R.color.color_4d4d4d;
    }

    private TextView getOrCreateCell(TableRow row, int rowIndex, int columnIndex) {
        TextView text = null;
        // Styling is applied only when a cell is created; reused cells keep the font, size,
        // padding and color they got then.
        if (row.getChildAt(columnIndex) != null) {
            Log.d("TABLE_RECYCLE", "Reusing TextView [TableRow-" + rowIndex + ", Col-" + columnIndex + "]");
            text = (TextView) row.getChildAt(columnIndex);
        } else {
            Log.d("TABLE_NEW", "Creating New TextView [TableRow-" + rowIndex + ", Col-" + columnIndex + "]");
            text = new TextView(context);
            TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            text.setLayoutParams(params);
            FontUtil.setFontFamily(context, text, FontUtil.FontFamily.MEDIUM);
            text.setGravity(Gravity.CENTER);
            // setTextSize(float) takes scaled pixels, so this is 14.4 sp.
            text.setTextSize(14.4f);
            float ratio = context.getResources().getDisplayMetrics().density;
            // Left and right padding are 20 raw pixels, while top and bottom are 11 and 9 dp
            // scaled by density, which at density 2.0 gives 22 and 18 pixels.
            text.setPadding(20, (int) (11 * ratio), 20, (int) (9 * ratio));
            text.setTextColor(CommonUtils.getColorCompat(context, getTextColorRes(rowIndex)));
            row.addView(text);
        }
        return text;
    }

    /**
     * Loads the drawable from resources on every call, and bindItem calls it once per cell.
     */
    public Drawable getCellBackground() {
        return context.getResources().getDrawable(R.drawable.table_cell_bg);
    }

    @Override
    public void bindItem(TableViewHolder holder, NewsDetailBaseTagItem item, boolean hasSamePrefix) {
        super.bindItem(holder, item, hasSamePrefix);
        TableItem tableItem = item.getTableItem();
        if (tableItem != null && tableItem.getRowItems() != null && tableItem.getRowItems().size() > 0) {
            // Restores the inflated height, since an earlier bind of this holder with an empty
            // table may have set it to 1.
            holder.itemView.getLayoutParams().height = holder.defaultHeight;
            ArrayList<TableItem.RowItem> rows = tableItem.getRowItems();
            // Starts true when the recycled table has more rows than this item, because those rows
            // must go.
            boolean forceTrim = rows.size() < holder.table.getChildCount();
            for (int i = 0; i < rows.size(); i++) {
                TableRow row = getOrCreateRow(holder.table, i);
                ArrayList<TableItem.RowItem.ColumnItem> cols = null;
                if (rows.get(i) != null) {
                    cols = rows.get(i).getColoumnItems();
                }
                // A null row item or column list leaves the row untouched here, and the trim pass
                // later empties it.
                for (int j = 0; cols != null && j < cols.size(); j++) {
                    TextView text = getOrCreateCell(row, i, j);
                    text.setBackground(getCellBackground());
                    text.setText(Html.fromHtml(cols.get(j).getColVal()));
                }
                // recycled rows with more cells than this item needs have to be trimmed
                forceTrim = !forceTrim && cols != null && cols.size() >= row.getChildCount() ? false : true;
            }
            // Once true, forceTrim stays true for the remaining rows. Otherwise a row sets it when
            // its columns are null or fewer than its cells: a reused row with 4 cells and 3
            // columns gives 3 >= 4 false, so trimming runs.
            if (forceTrim) {
                trimExtraCells(holder.table, tableItem);
            }
        } else {
            // An item without rows shrinks the row to 1 pixel instead of clearing it, and the old
            // table views stay in place.
            holder.itemView.getLayoutParams().height = 1;
        }
    }

    @Override
    public TableViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_newsdetail_table, parent, false);
        return new TableViewHolder(view);
    }

    class TableViewHolder extends RecyclerView.ViewHolder {
        TableLayout table;
        int defaultHeight;

        public TableViewHolder(View itemView) {
            super(itemView);
            // Read before any bind changes the layout params, so it holds the height from the
            // inflated layout.
            defaultHeight = itemView.getLayoutParams().height;
            table = (TableLayout) itemView.findViewById(R.id.table1);
            // Stretching every column makes the cells share the full table width.
            table.setStretchAllColumns(true);
        }
    }
}
