// Stand-in for the vSphere SOAP binding's enumeration ManagedEntityStatus (no registry serves vim25).
package com.vmware.vim25;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "ManagedEntityStatus")
@XmlEnum
public enum ManagedEntityStatus {
    gray, green, yellow, red
}
