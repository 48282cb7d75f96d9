// Stand-in for the vSphere SOAP binding (no registry serves vim25): its types live in the urn:vim25
// namespace, with qualified elements, and are bound field by field.
@XmlSchema(namespace = "urn:vim25", elementFormDefault = XmlNsForm.QUALIFIED)
@XmlAccessorType(XmlAccessType.FIELD)
package com.vmware.vim25;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
