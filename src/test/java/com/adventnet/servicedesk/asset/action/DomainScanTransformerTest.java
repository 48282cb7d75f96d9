/*
 * Tests DomainScanTransformer on DomainList cells built by cell. Settings are changed through
 * system properties, which ServiceDeskUtil.getProductSetting reads ahead of the settings file, and
 * through FeatureConfigurator's public static flags. restoreSettings resets both after every test
 * so that no case leaks into the next.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.persistence.Row;
import com.calvodex.servicedesk.utils.FeatureConfigurator;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DomainScanTransformerTest {
    private final DomainScanTransformer transformer = new DomainScanTransformer();

    /**
     * Builds a context for column 3 of DomainList with the given alias. A null domainId still puts
     * the DOMAINID key, mapped to null.
     */
    private static TransformerContext cell(String columnAlias, Long domainId) {
        Row column = new Row("ACColumnConfiguration");
        column.set("VIEWNAME", "DomainList");
        column.set("COLUMNINDEX", 3);
        column.set("COLUMNALIAS", columnAlias);
        Map<String, Object> domainRow = new HashMap<String, Object>();
        domainRow.put("DOMAINID", domainId);
        return new TransformerContext(null, column, domainRow);
    }

    @AfterEach
    void restoreSettings() {
        System.clearProperty("edition");
        System.clearProperty("modules");
        System.clearProperty("helpdesk.type");
        // The flags are static fields, set once when the class loads, so they are reset here by
        // assignment rather than by clearing a property.
        FeatureConfigurator.IS_DC_BUNDLED = false;
        FeatureConfigurator.IS_SCAN_NOW_ENABLED = false;
    }

    @Test
    void rendersTheScanNowIconLinkedToTheRowsDomain() throws Exception {
        TransformerContext context = cell("Scan", 3L);
        assertTrue(transformer.checkIfColumnRendererable(context));
        transformer.renderCell(context);
        // The row's id 3 fills the first scanNow argument; the second is -1 in both cases of this
        // test.
        assertEquals("javascript:scanNow('3','-1')", context.getRenderedAttributes().get("LINK"));
        assertTrue(((String) context.getRenderedAttributes().get("VALUE")).contains("admin_scannowicon"));

        TransformerContext noDomain = cell("Scan", null);
        transformer.renderCell(noDomain);
        // A null DOMAINID becomes the text null inside the link, not an error.
        assertEquals("javascript:scanNow('null','-1')", noDomain.getRenderedAttributes().get("LINK"));
    }

    @Test
    void hidesTheScanColumnOnlyWhereScanningIsUnavailable() throws Exception {
        // modules is split on commas with surrounding spaces. Without Assets in the list, Scan is
        // hidden while another alias still renders.
        System.setProperty("modules", "Requests,CMDB");
        assertFalse(transformer.checkIfColumnRendererable(cell("Scan", 3L)), "Assets module off");
        assertTrue(transformer.checkIfColumnRendererable(cell("DomainName", 3L)), "other columns keep the default");
        System.clearProperty("modules");

        System.setProperty("helpdesk.type", "HR");
        assertFalse(transformer.checkIfColumnRendererable(cell("Scan", 3L)), "not an IT help desk");
        System.clearProperty("helpdesk.type");

        // The MSP edition hides Scan unless a flag is set; each of the two flags alone brings the
        // column back.
        System.setProperty("edition", "MSP");
        assertFalse(transformer.checkIfColumnRendererable(cell("Scan", 3L)), "MSP without DC or scan-now");
        FeatureConfigurator.IS_SCAN_NOW_ENABLED = true;
        assertTrue(transformer.checkIfColumnRendererable(cell("Scan", 3L)), "MSP with scan-now");
        FeatureConfigurator.IS_SCAN_NOW_ENABLED = false;
        FeatureConfigurator.IS_DC_BUNDLED = true;
        assertTrue(transformer.checkIfColumnRendererable(cell("Scan", 3L)), "MSP with DC bundled");
    }
}
