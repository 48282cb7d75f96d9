// Stand-in for the vSphere SOAP binding's data type VAppConfigInfo (no registry serves vim25): the code
// only casts to it, so it has no members and the runtime skips the content it arrives with.
package com.vmware.vim25;

import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "VAppConfigInfo")
public class VAppConfigInfo {
}
