package com.adventnet.servicedesk.asset.action;

import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.persistence.Row;

import java.util.HashMap;
import java.util.Map;

/**
 * Example: does the list view's part for the domain list's Scan column. For each domain id on the
 * command line ("-" for a row without a DOMAINID) it asks DomainScanTransformer whether the column
 * renders and, when it does, renders the cell and prints VALUE and LINK.
 */
public class DomainListExample {
    public static void main(String[] args) throws Exception {
        DomainScanTransformer transformer = new DomainScanTransformer();
        for (String domainId : args) {
            Row column = new Row("ACColumnConfiguration");
            column.set("VIEWNAME", "DomainList");
            column.set("COLUMNINDEX", 3);
            column.set("COLUMNALIAS", "Scan");
            Map<String, Object> domainRow = new HashMap<String, Object>();
            if (!"-".equals(domainId)) {
                domainRow.put("DOMAINID", Long.valueOf(domainId));
            }
            TransformerContext context = new TransformerContext(null, column, domainRow);
            if (transformer.checkIfColumnRendererable(context)) {
                transformer.renderCell(context);
                System.out.println("domain " + domainId + ": VALUE " + context.getRenderedAttributes().get("VALUE"));
                System.out.println("domain " + domainId + ": LINK " + context.getRenderedAttributes().get("LINK"));
            } else {
                System.out.println("domain " + domainId + ": Scan column hidden");
            }
        }
    }
}
