// Stand-in for the persistence framework's DataObject (com.adventnet.persistence): the rows a query
// read, each table's (or alias's) rows once each by primary key in the order first seen, and the
// query's joins, which getRow/getRows(table, Row) follow from a row. It also keeps the rows added
// and updated since, which the data access writes back.
package com.adventnet.persistence;

import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class DataObject {
    private final Map<String, List<Row>> rows = new LinkedHashMap<String, List<Row>>();
    private final Map<List<Object>, Row> rowsByKey = new HashMap<List<Object>, Row>();
    private final List<Join> joins;
    final List<Row> addedRows = new ArrayList<Row>();
    final List<Row> updatedRows = new ArrayList<Row>();

    public DataObject() {
        this(Collections.<Join>emptyList());
    }

    DataObject(List<Join> joins) {
        this.joins = joins;
    }

    /** Keeps a row read by a query, or returns the one already kept under the same key. */
    Row addReadRow(Row row, List<Object> key) {
        Row kept = rowsByKey.get(key);
        if (kept == null) {
            rowsByKey.put(key, row);
            rows.computeIfAbsent(row.getTableAlias(), alias -> new ArrayList<Row>()).add(row);
            kept = row;
        }
        return kept;
    }

    public void addRow(Row row) {
        rows.computeIfAbsent(row.getTableAlias(), alias -> new ArrayList<Row>()).add(row);
        addedRows.add(row);
    }

    public void updateRow(Row row) {
        if (!updatedRows.contains(row) && !addedRows.contains(row)) {
            updatedRows.add(row);
        }
    }

    public boolean isEmpty() {
        return rows.isEmpty();
    }

    public boolean containsTable(String tableName) {
        return rows.containsKey(tableName);
    }

    public Iterator<Row> getRows(String tableName) {
        return tableRows(tableName).iterator();
    }

    public Iterator<Row> getRows(String tableName, Criteria criteria) {
        List<Row> matching = new ArrayList<Row>();
        for (Row row : tableRows(tableName)) {
            if (criteria.matches(row)) {
                matching.add(row);
            }
        }
        return matching.iterator();
    }

    /** The rows of tableName that the query's join between the two tables pairs with fromRow. */
    public Iterator<Row> getRows(String tableName, Row fromRow) {
        List<Row> joined = new ArrayList<Row>();
        for (Join join : joins) {
            String[] fromColumns;
            String[] toColumns;
            if (join.getBaseAlias().equals(fromRow.getTableAlias()) && join.getReferencedAlias().equals(tableName)) {
                fromColumns = join.getBaseColumns();
                toColumns = join.getReferencedColumns();
            } else if (join.getReferencedAlias().equals(fromRow.getTableAlias()) && join.getBaseAlias().equals(tableName)) {
                fromColumns = join.getReferencedColumns();
                toColumns = join.getBaseColumns();
            } else {
                continue;
            }
            for (Row row : tableRows(tableName)) {
                boolean paired = true;
                for (int i = 0; i < fromColumns.length; i++) {
                    paired &= Objects.equals(fromRow.get(fromColumns[i]), row.get(toColumns[i]));
                }
                if (paired) {
                    joined.add(row);
                }
            }
            break;
        }
        return joined.iterator();
    }

    public Row getRow(String tableName) {
        return first(getRows(tableName));
    }

    public Row getRow(String tableName, Criteria criteria) {
        return first(getRows(tableName, criteria));
    }

    public Row getRow(String tableName, Row fromRow) {
        return first(getRows(tableName, fromRow));
    }

    public Object getValue(String tableName, String columnName, Row fromRow) {
        Row row = getRow(tableName, fromRow);
        return row == null ? null : row.get(columnName);
    }

    public Object getFirstValue(String tableName, String columnName) {
        Row row = getRow(tableName);
        return row == null ? null : row.get(columnName);
    }

    private List<Row> tableRows(String tableName) {
        return rows.getOrDefault(tableName, Collections.<Row>emptyList());
    }

    private static Row first(Iterator<Row> rows) {
        return rows.hasNext() ? rows.next() : null;
    }
}
