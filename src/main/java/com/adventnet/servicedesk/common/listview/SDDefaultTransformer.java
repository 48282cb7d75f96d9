package com.adventnet.servicedesk.common.listview;

import com.adventnet.client.components.web.TransformerContext;

/**
 * Default rendering of the list views: a cell shows its own value, and every column renders.
 */
public class SDDefaultTransformer {

    public void renderCell(TransformerContext tableContext) throws Exception {
        tableContext.getRenderedAttributes().put("VALUE", tableContext.getAssociatedPropertyValue(tableContext.getPropertyName()));
    }

    protected boolean checkIfColumnRendererable(TransformerContext transCtx) throws Exception {
        return true;
    }
}
