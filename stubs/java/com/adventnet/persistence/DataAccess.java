// Stand-in for the persistence framework's data access (com.adventnet.persistence): runs a
// SelectQuery as one SQL SELECT, writes added and updated rows back by primary key, and deletes by
// criteria, over JDBC on an embedded H2 database. Values always go as parameters. The JDBC URL is
// the system property servicedesk.db.url (default: the file database ./servicedesk); on first use
// of a URL the product schema (schema.sql) creates the tables that are missing.
package com.adventnet.persistence;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.concurrent.ConcurrentHashMap;

public class DataAccess {
    public static final String URL_PROPERTY = "servicedesk.db.url";
    private static final Set<String> CREATED = ConcurrentHashMap.newKeySet();

    public static Connection getConnection() throws SQLException {
        String url = System.getProperty(URL_PROPERTY, "jdbc:h2:./servicedesk");
        Connection connection = DriverManager.getConnection(url, "sa", "");
        if (CREATED.add(url)) {
            try (Statement statement = connection.createStatement()) {
                statement.execute("RUNSCRIPT FROM 'classpath:/schema.sql'");
            }
        }
        return connection;
    }

    public static DataObject get(SelectQuery query) throws SQLException {
        Map<String, String> tables = new HashMap<String, String>();
        String baseTable = query.getBaseTable().getTableName();
        tables.put(baseTable, baseTable);
        StringBuilder from = new StringBuilder(" FROM ").append(baseTable);
        for (Join join : query.getJoins()) {
            tables.put(join.getReferencedAlias(), join.getReferencedTable());
            from.append(join.getJoinType() == Join.LEFT_JOIN ? " LEFT JOIN " : " INNER JOIN ")
                    .append(join.getReferencedTable()).append(' ').append(join.getReferencedAlias()).append(" ON ");
            for (int i = 0; i < join.getBaseColumns().length; i++) {
                from.append(i > 0 ? " AND " : "").append(join.getBaseAlias()).append('.').append(join.getBaseColumns()[i])
                        .append(" = ").append(join.getReferencedAlias()).append('.').append(join.getReferencedColumns()[i]);
            }
        }
        try (Connection connection = getConnection()) {
            List<Column> selected = new ArrayList<Column>();
            Map<String, List<String>> keys = new HashMap<String, List<String>>();
            for (Column column : query.getSelectColumns()) {
                String table = tables.get(column.getTableAlias());
                keys.put(column.getTableAlias(), primaryKey(connection, table));
                if ("*".equals(column.getColumnName())) {
                    for (String name : columns(connection, table)) {
                        selected.add(Column.getColumn(column.getTableAlias(), name));
                    }
                } else {
                    selected.add(column);
                }
            }
            StringJoiner sql = new StringJoiner(", ", "SELECT ", from);
            for (Column column : selected) {
                sql.add(column.toString());
            }
            List<Object> params = new ArrayList<Object>();
            String where = query.getCriteria() == null ? "" : " WHERE " + query.getCriteria().toSQL(params);
            DataObject result = new DataObject(query.getJoins());
            try (PreparedStatement statement = prepare(connection, sql + where, params);
                    ResultSet resultSet = statement.executeQuery()) {
                while (resultSet.next()) {
                    Map<String, Row> line = new LinkedHashMap<String, Row>();
                    for (int i = 0; i < selected.size(); i++) {
                        String alias = selected.get(i).getTableAlias();
                        Row row = line.computeIfAbsent(alias, a -> new Row(tables.get(a)));
                        row.tableAlias = alias;
                        row.set(selected.get(i).getColumnName(), resultSet.getObject(i + 1));
                    }
                    for (Row row : line.values()) {
                        List<Object> key = new ArrayList<Object>();
                        key.add(row.getTableAlias());
                        for (String keyColumn : keys.get(row.getTableAlias())) {
                            key.add(row.get(keyColumn));
                        }
                        // A left join that found nothing gives a row of nulls, which is no row.
                        if (key.stream().skip(1).anyMatch(value -> value != null)) {
                            result.addReadRow(row, key);
                        }
                    }
                }
            }
            return result;
        }
    }

    public static void update(DataObject dataObject) throws SQLException {
        try (Connection connection = getConnection()) {
            for (Row row : dataObject.addedRows) {
                StringJoiner names = new StringJoiner(", ", "INSERT INTO " + row.getTableName() + " (", ")");
                StringJoiner marks = new StringJoiner(", ", " VALUES (", ")");
                List<Object> params = new ArrayList<Object>();
                for (String column : row.getColumns()) {
                    names.add(column);
                    marks.add("?");
                    params.add(row.get(column));
                }
                execute(connection, names + marks.toString(), params);
            }
            for (Row row : dataObject.updatedRows) {
                List<String> key = primaryKey(connection, row.getTableName());
                StringJoiner set = new StringJoiner(", ", "UPDATE " + row.getTableName() + " SET ", "");
                StringJoiner where = new StringJoiner(" AND ", " WHERE ", "");
                List<Object> params = new ArrayList<Object>();
                for (String column : row.getColumns()) {
                    if (!key.contains(column)) {
                        set.add(column + " = ?");
                        params.add(row.get(column));
                    }
                }
                for (String column : key) {
                    where.add(column + " = ?");
                    params.add(row.get(column));
                }
                execute(connection, set + where.toString(), params);
            }
            dataObject.addedRows.clear();
            dataObject.updatedRows.clear();
        }
    }

    public static int delete(Criteria criteria) throws SQLException {
        List<Object> params = new ArrayList<Object>();
        String where = criteria.toSQL(params);
        try (Connection connection = getConnection()) {
            return execute(connection, "DELETE FROM " + criteria.getColumn().getTableAlias() + " WHERE " + where, params);
        }
    }

    private static int execute(Connection connection, String sql, List<Object> params) throws SQLException {
        try (PreparedStatement statement = prepare(connection, sql, params)) {
            return statement.executeUpdate();
        }
    }

    private static PreparedStatement prepare(Connection connection, String sql, List<Object> params) throws SQLException {
        PreparedStatement statement = connection.prepareStatement(sql);
        for (int i = 0; i < params.size(); i++) {
            statement.setObject(i + 1, params.get(i));
        }
        return statement;
    }

    private static List<String> columns(Connection connection, String table) throws SQLException {
        List<String> names = new ArrayList<String>();
        try (Statement statement = connection.createStatement();
                ResultSet resultSet = statement.executeQuery("SELECT * FROM " + table + " WHERE 1 = 0")) {
            ResultSetMetaData metaData = resultSet.getMetaData();
            for (int i = 1; i <= metaData.getColumnCount(); i++) {
                names.add(metaData.getColumnName(i));
            }
        }
        return names;
    }

    private static List<String> primaryKey(Connection connection, String table) throws SQLException {
        List<String> names = new ArrayList<String>();
        try (ResultSet resultSet = connection.getMetaData().getPrimaryKeys(null, null, table.toUpperCase())) {
            while (resultSet.next()) {
                names.add(resultSet.getString("COLUMN_NAME"));
            }
        }
        return names;
    }
}
