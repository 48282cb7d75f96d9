// Stand-in for the persistence framework's query API (com.adventnet.ds.query): a SELECT from a base
// table with joins, criteria and the columns to read.
package com.adventnet.ds.query;

import java.util.List;

public interface SelectQuery {
    void addJoin(Join join);

    void setCriteria(Criteria criteria);

    void addSelectColumn(Column column);

    Table getBaseTable();

    List<Join> getJoins();

    Criteria getCriteria();

    List<Column> getSelectColumns();
}
