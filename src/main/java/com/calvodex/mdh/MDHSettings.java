package com.calvodex.mdh;

import com.adventnet.servicedesk.utils.ServiceDeskUtil;

/**
 * Settings of the multi-department help desk; the help desk type comes from the product settings.
 */
public class MDHSettings {
    private static final MDHSettings INSTANCE = new MDHSettings();

    public static MDHSettings getInstance() {
        return INSTANCE;
    }

    public boolean isITHelpdesk() {
        return "IT".equalsIgnoreCase(ServiceDeskUtil.getProductSetting("helpdesk.type"));
    }
}
