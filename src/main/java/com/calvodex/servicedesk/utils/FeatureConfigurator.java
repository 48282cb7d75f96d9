package com.calvodex.servicedesk.utils;

import com.adventnet.servicedesk.utils.ServiceDeskUtil;

/**
 * Feature flags, read once from the product settings at start.
 */
public class FeatureConfigurator {
    public static boolean IS_DC_BUNDLED = Boolean.parseBoolean(ServiceDeskUtil.getProductSetting("IS_DC_BUNDLED"));
    public static boolean IS_SCAN_NOW_ENABLED = Boolean.parseBoolean(ServiceDeskUtil.getProductSetting("IS_SCAN_NOW_ENABLED"));
}
