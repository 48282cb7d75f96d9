/*
 * Upserts one GlobalConfig row keyed by PARAMETER and CATEGORY. It queries the matching rows, then
 * either changes PARAMVALUE on the found row or builds a new row with all three columns. It then
 * writes the DataObject back through DataAccessUtil. The clean-up task tests see the result as a
 * single row, whether or not the flag existed before.
 */
package com.adventnet.servicedesk.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

/**
 * Reads and writes the GlobalConfig parameters, one value per parameter and category.
 */
public class GlobalConfigUtil {
    private static final GlobalConfigUtil INSTANCE = new GlobalConfigUtil();

    public static GlobalConfigUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Updates the value of the parameter in the category, or adds the parameter when it is missing.
     */
    public void addOrUpdateGlobalConfig(String parameter, String category, String value) throws Exception {
        SelectQuery query = new SelectQueryImpl(Table.getTable("GlobalConfig"));
        query.addSelectColumn(Column.getColumn("GlobalConfig", "*"));
        query.setCriteria(new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), parameter, QueryConstants.EQUAL)
                .and(new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), category, QueryConstants.EQUAL)));
        DataObject configDO = DataAccessUtil.getInstance().get(query);
        // When the query matched nothing, getRow gives null and the insert branch is taken. When
        // several rows matched, only the row returned here is changed.
        Row row = configDO.getRow("GlobalConfig");
        if (row == null) {
            row = new Row("GlobalConfig");
            row.set("CATEGORY", category);
            row.set("PARAMETER", parameter);
            row.set("PARAMVALUE", value);
            configDO.addRow(row);
        } else {
            row.set("PARAMVALUE", value);
            configDO.updateRow(row);
        }
        DataAccessUtil.getInstance().update(configDO);
    }
}
