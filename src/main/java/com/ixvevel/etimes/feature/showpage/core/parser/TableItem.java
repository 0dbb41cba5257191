/*
 * A three-level model of a parsed table: a TableItem holds rows, each RowItem holds columns, and
 * each ColumnItem holds one cell string. RowItem and ColumnItem are inner, non-static classes, so
 * each must be created through an enclosing instance, as in table.new RowItem().
 */
package com.ixvevel.etimes.feature.showpage.core.parser;

import com.library.basemodels.BusinessObject;

import java.util.ArrayList;

public class TableItem extends BusinessObject {
    private static final long serialVersionUID = 1L;
    private ArrayList<RowItem> rowItems;

    public ArrayList<RowItem> getRowItems() {
        return rowItems;
    }

    public void setRowItems(final ArrayList<RowItem> rowItems) {
        this.rowItems = rowItems;
    }

    public class RowItem extends BusinessObject {

        private static final long serialVersionUID = 1L;

        private ArrayList<ColumnItem> coloumnItems;

        public ArrayList<ColumnItem> getColoumnItems() {
            return coloumnItems;
        }

        public void setColoumnItems(final ArrayList<ColumnItem> list) {
            coloumnItems = list;
        }

        public class ColumnItem extends BusinessObject {

            private static final long serialVersionUID = 1L;
            private String colVal;

            public String getColVal() {
                return colVal;
            }

            public void setColVal(final String colVal) {
                this.colVal = colVal;
            }

        }
    }
}
