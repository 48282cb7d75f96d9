// Stand-in for the vSphere SOAP binding's data type UserSession (no registry serves vim25): the code
// never reads its members, so it has none.
package com.vmware.vim25;

import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "UserSession")
public class UserSession {
}
