/*
 * A test helper over the H2 database that DataAccess connects to. useFresh points
 * DataAccess.URL_PROPERTY at a new, uniquely named in-memory database. execute and rows each open
 * their own connection through DataAccess.getConnection. DB_CLOSE_DELAY=-1 keeps the database
 * alive after each connection closes, so rows written by one call are seen by the next call and by
 * the task under test.
 */
package com.calvodex.servicedesk.asset.task;

import com.adventnet.persistence.DataAccess;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;
import java.util.UUID;

/** A fresh in-memory database per test, set as the database the data access uses. */
final class TestDatabase {
    static void useFresh() {
        // The random UUID gives each test its own database name, so nothing is shared between
        // tests.
        System.setProperty(DataAccess.URL_PROPERTY, "jdbc:h2:mem:" + UUID.randomUUID() + ";DB_CLOSE_DELAY=-1");
    }

    static void execute(String sql, Object... params) throws SQLException {
        try (Connection connection = DataAccess.getConnection(); PreparedStatement statement = connection.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                // JDBC parameters are numbered from 1, so params[0] binds the first question mark.
                statement.setObject(i + 1, params[i]);
            }
            statement.execute();
        }
    }

    /** Each row of the result as its values joined by "|". */
    static List<String> rows(String sql) throws SQLException {
        List<String> rows = new ArrayList<String>();
        try (Connection connection = DataAccess.getConnection(); Statement statement = connection.createStatement();
                ResultSet resultSet = statement.executeQuery(sql)) {
            while (resultSet.next()) {
                StringJoiner row = new StringJoiner("|");
                for (int i = 1; i <= resultSet.getMetaData().getColumnCount(); i++) {
                    // String.valueOf turns SQL NULL into the text null, which the expected strings
                    // rely on.
                    row.add(String.valueOf(resultSet.getObject(i)));
                }
                rows.add(row.toString());
            }
        }
        return rows;
    }
}
