// Stand-in for the persistence framework's query API (com.adventnet.ds.query): a condition on one
// column, or two joined by AND. It becomes SQL with its values as parameters, and is also checked
// against rows already read. Null with EQUAL / NOT_EQUAL means IS NULL / IS NOT NULL; IN takes an
// array, whose null elements match nothing.
package com.adventnet.ds.query;

import com.adventnet.persistence.Row;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.StringJoiner;

public class Criteria {
    private Column column;
    private Object value;
    private int comparator;
    private Criteria left;
    private Criteria right;

    public Criteria(Column column, Object value, int comparator) {
        this.column = column;
        this.value = value;
        this.comparator = comparator;
    }

    private Criteria(Criteria left, Criteria right) {
        this.left = left;
        this.right = right;
    }

    public Criteria and(Criteria criteria) {
        return new Criteria(this, criteria);
    }

    /** The column of the first condition; its table is the one a delete acts on. */
    public Column getColumn() {
        return left != null ? left.getColumn() : column;
    }

    /** Returns the SQL condition and appends its values, in order, to params. */
    public String toSQL(List<Object> params) {
        if (left != null) {
            return "(" + left.toSQL(params) + " AND " + right.toSQL(params) + ")";
        }
        String name = column.toString();
        switch (comparator) {
            case QueryConstants.EQUAL:
                if (value == null) {
                    return name + " IS NULL";
                }
                params.add(value);
                return name + " = ?";
            case QueryConstants.NOT_EQUAL:
                if (value == null) {
                    return name + " IS NOT NULL";
                }
                params.add(value);
                return name + " <> ?";
            case QueryConstants.IN:
                StringJoiner in = new StringJoiner(", ", name + " IN (", ")");
                for (Object element : (Object[]) value) {
                    params.add(element);
                    in.add("?");
                }
                return in.toString();
            default:
                throw new IllegalArgumentException("Unsupported comparator " + comparator);
        }
    }

    /** Whether a row of the criteria's table meets it. */
    public boolean matches(Row row) {
        if (left != null) {
            return left.matches(row) && right.matches(row);
        }
        Object actual = row.get(column.getColumnName());
        switch (comparator) {
            case QueryConstants.EQUAL:
                return Objects.equals(actual, value);
            case QueryConstants.NOT_EQUAL:
                return !Objects.equals(actual, value);
            case QueryConstants.IN:
                return actual != null && Arrays.asList((Object[]) value).contains(actual);
            default:
                throw new IllegalArgumentException("Unsupported comparator " + comparator);
        }
    }
}
