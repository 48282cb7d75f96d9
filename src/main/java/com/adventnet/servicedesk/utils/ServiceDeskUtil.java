package com.adventnet.servicedesk.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.Properties;

/**
 * Edition and module checks, read from the product settings file servicedesk.properties. A system
 * property of the same name overrides a setting.
 */
public class ServiceDeskUtil {
    private static final ServiceDeskUtil INSTANCE = new ServiceDeskUtil();
    private static final Properties SETTINGS = new Properties();

    static {
        try (InputStream in = ServiceDeskUtil.class.getResourceAsStream("/servicedesk.properties")) {
            SETTINGS.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static ServiceDeskUtil getInstance() {
        return INSTANCE;
    }

    public static String getProductSetting(String key) {
        return System.getProperty(key, SETTINGS.getProperty(key));
    }

    /**
     * True for the MSP and SCP editions.
     */
    public static boolean isMSPOrSCP() {
        String edition = getProductSetting("edition");
        return "MSP".equalsIgnoreCase(edition) || "SCP".equalsIgnoreCase(edition);
    }

    public boolean isModuleEnabled(String moduleName) {
        return Arrays.asList(getProductSetting("modules").split("\\s*,\\s*")).contains(moduleName);
    }
}
