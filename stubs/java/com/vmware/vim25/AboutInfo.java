// Stand-in for the vSphere SOAP binding's AboutInfo (no registry serves vim25): the product details
// that the code reads.
package com.vmware.vim25;

import jakarta.xml.bind.annotation.XmlType;

/**
 * Unlike the vim25 binding's AboutInfo, this stub has no setters and no fullName, localeVersion,
 * localeBuild or license product fields, so those elements are not kept.
 */
@XmlType(name = "AboutInfo")
public class AboutInfo {
    protected String name;
    protected String vendor;
    protected String version;
    protected String build;
    protected String osType;
    protected String productLineId;
    protected String apiType;
    protected String apiVersion;
    protected String instanceUuid;

    public String getName() {
        return name;
    }

    public String getVendor() {
        return vendor;
    }

    public String getVersion() {
        return version;
    }

    public String getBuild() {
        return build;
    }

    public String getOsType() {
        return osType;
    }

    public String getProductLineId() {
        return productLineId;
    }

    public String getApiType() {
        return apiType;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public String getInstanceUuid() {
        return instanceUuid;
    }
}
