/*
 * A shared instance whose get, update and delete hand each call straight to DataAccess's static
 * methods and return their results unchanged.
 */
package com.adventnet.servicedesk.utils;

import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;

import java.sql.SQLException;

/**
 * The help desk's entry to the persistence layer.
 */
public class DataAccessUtil {
    /**
     * Created when the class loads; getInstance returns this same object on every call.
     */
    private static final DataAccessUtil INSTANCE = new DataAccessUtil();

    public static DataAccessUtil getInstance() {
        return INSTANCE;
    }

    public DataObject get(SelectQuery query) throws SQLException {
        return DataAccess.get(query);
    }

    public void update(DataObject dataObject) throws SQLException {
        DataAccess.update(dataObject);
    }

    public int delete(Criteria criteria) throws SQLException {
        return DataAccess.delete(criteria);
    }
}
