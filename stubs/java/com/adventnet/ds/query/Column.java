// Stand-in for the persistence framework's query API (com.adventnet.ds.query): a column of a table
// or of a join alias; the column name "*" stands for all of the table's columns.
package com.adventnet.ds.query;

public class Column {
    private final String tableAlias;
    private final String columnName;

    private Column(String tableAlias, String columnName) {
        this.tableAlias = tableAlias;
        this.columnName = columnName;
    }

    public static Column getColumn(String tableAlias, String columnName) {
        return new Column(tableAlias, columnName);
    }

    public String getTableAlias() {
        return tableAlias;
    }

    public String getColumnName() {
        return columnName;
    }

    public String toString() {
        return tableAlias + "." + columnName;
    }
}
