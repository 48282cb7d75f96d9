// Stand-in for the web list-view framework's TransformerContext
// (com.adventnet.client.components.web): what a column transformer is handed for one cell: the
// column's property name and its ACColumnConfiguration row, the values of the row being rendered,
// and the attributes the renderer fills.
package com.adventnet.client.components.web;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.HashMap;
import java.util.Map;

public class TransformerContext {
    private final String propertyName;
    private final Row columnConfigRow;
    private final DataObject columnConfiguration = new DataObject();
    private final Map<String, Object> rowValues;
    private final HashMap<String, Object> renderedAttributes = new HashMap<String, Object>();

    public TransformerContext(String propertyName, Row columnConfigRow, Map<String, Object> rowValues) {
        this.propertyName = propertyName;
        this.columnConfigRow = columnConfigRow;
        this.rowValues = rowValues;
        columnConfiguration.addRow(columnConfigRow);
    }

    public String getPropertyName() {
        return propertyName;
    }

    public DataObject getColumnConfiguration() {
        return columnConfiguration;
    }

    public Row getColumnConfigRow() {
        return columnConfigRow;
    }

    public Object getAssociatedPropertyValue(String columnName) {
        return rowValues.get(columnName);
    }

    public HashMap<String, Object> getRenderedAttributes() {
        return renderedAttributes;
    }
}
