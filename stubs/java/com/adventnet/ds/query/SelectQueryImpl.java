// Stand-in for the persistence framework's query API (com.adventnet.ds.query): the SelectQuery
// that the data access runs.
package com.adventnet.ds.query;

import java.util.ArrayList;
import java.util.List;

public class SelectQueryImpl implements SelectQuery {
    private final Table baseTable;
    private final List<Join> joins = new ArrayList<Join>();
    private final List<Column> selectColumns = new ArrayList<Column>();
    private Criteria criteria;

    public SelectQueryImpl(Table baseTable) {
        this.baseTable = baseTable;
    }

    public void addJoin(Join join) {
        joins.add(join);
    }

    public void setCriteria(Criteria criteria) {
        this.criteria = criteria;
    }

    public void addSelectColumn(Column column) {
        selectColumns.add(column);
    }

    public Table getBaseTable() {
        return baseTable;
    }

    public List<Join> getJoins() {
        return joins;
    }

    public Criteria getCriteria() {
        return criteria;
    }

    public List<Column> getSelectColumns() {
        return selectColumns;
    }
}
