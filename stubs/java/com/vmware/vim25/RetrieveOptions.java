// Stand-in for the vSphere SOAP binding's data type RetrieveOptions (no registry serves vim25): the code
// never reads its members, so it has none.
package com.vmware.vim25;

import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "RetrieveOptions")
public class RetrieveOptions {
}
