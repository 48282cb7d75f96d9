// Stand-in for the vSphere SOAP binding's fault type InvalidLogin (no registry serves vim25), the
// detail of the fault message that carries it; the code reads none of its members.
package com.vmware.vim25;

import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "InvalidLogin")
public class InvalidLogin {
}
