// Stand-in for the persistence framework's Row (com.adventnet.persistence): one row of a table, read
// under a table name or a join alias, with its columns in the table's order.
package com.adventnet.persistence;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Row {
    private final String tableName;
    String tableAlias;
    private final Map<String, Object> values = new LinkedHashMap<String, Object>();

    public Row(String tableName) {
        this.tableName = tableName;
        this.tableAlias = tableName;
    }

    public String getTableName() {
        return tableName;
    }

    public String getTableAlias() {
        return tableAlias;
    }

    public Object get(String columnName) {
        return values.get(columnName);
    }

    /** Counts columns from 1, in the table's column order. */
    public Object get(int columnIndex) {
        return new ArrayList<Object>(values.values()).get(columnIndex - 1);
    }

    public void set(String columnName, Object value) {
        values.put(columnName, value);
    }

    public List<String> getColumns() {
        return new ArrayList<String>(values.keySet());
    }
}
