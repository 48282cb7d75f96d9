// Stand-in for the vSphere SOAP binding's port type (no registry serves vim25): the operations the
// code calls, document/literal wrapped in urn:vim25, run by the JAX-WS runtime. @XmlSeeAlso
// registers the value types a property can arrive as, so they bind to these classes.
package com.vmware.vim25;

import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebResult;
import jakarta.jws.WebService;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.ws.RequestWrapper;
import jakarta.xml.ws.ResponseWrapper;

import java.util.List;

@WebService(name = "VimPortType", targetNamespace = "urn:vim25")
@XmlSeeAlso({ArrayOfManagedObjectReference.class, ArrayOfString.class, ArrayOfDatastoreHostMount.class,
        ArrayOfResourceConfigSpec.class, ArrayOfCustomFieldValue.class,
        ManagedEntityStatus.class, TraversalSpec.class, AlarmState.class, CustomFieldValue.class, Event.class,
        Permission.class, Tag.class, ComputeResourceConfigInfo.class, ComputeResourceSummary.class,
        ClusterComputeResourceSummary.class, ClusterActionHistory.class, ClusterComputeResourceHCIConfigInfo.class,
        ClusterConfigInfo.class, ClusterConfigInfoEx.class, ClusterDrsFaults.class, ClusterDrsMigration.class,
        ClusterDrsRecommendation.class, ClusterRecommendation.class, DatacenterConfigInfo.class,
        DatastoreCapability.class, DatastoreHostMount.class, DatastoreInfo.class, LocalDatastoreInfo.class,
        DatastoreSummary.class, StorageIORMInfo.class, NetworkSummary.class, DVPortgroupConfigInfo.class,
        DVSCapability.class, DVSConfigInfo.class, VMwareDVSConfigInfo.class, DVSNetworkResourcePool.class,
        DVSRuntimeInfo.class, DVSSummary.class, TaskInfo.class, ResourceConfigSpec.class,
        ResourcePoolRuntimeInfo.class, ResourcePoolSummary.class, VAppConfigInfo.class, VirtualAppLinkInfo.class,
        VirtualAppSummary.class, GuestInfo.class, VirtualMachineCapability.class, VirtualMachineConfigInfo.class,
        VirtualMachineFileLayoutEx.class, VirtualMachineRuntimeInfo.class, VirtualMachineSnapshotInfo.class,
        VirtualMachineStorageInfo.class, VirtualMachineSummary.class})
public interface VimPortType {

    @WebMethod(operationName = "RetrieveServiceContent", action = "urn:vim25/6.5")
    @WebResult(name = "returnval", targetNamespace = "urn:vim25")
    @RequestWrapper(localName = "RetrieveServiceContent", targetNamespace = "urn:vim25")
    @ResponseWrapper(localName = "RetrieveServiceContentResponse", targetNamespace = "urn:vim25")
    ServiceContent retrieveServiceContent(
            @WebParam(name = "_this", targetNamespace = "urn:vim25") ManagedObjectReference _this)
            throws RuntimeFaultFaultMsg;

    @WebMethod(operationName = "Login", action = "urn:vim25/6.5")
    @WebResult(name = "returnval", targetNamespace = "urn:vim25")
    @RequestWrapper(localName = "Login", targetNamespace = "urn:vim25")
    @ResponseWrapper(localName = "LoginResponse", targetNamespace = "urn:vim25")
    UserSession login(
            @WebParam(name = "_this", targetNamespace = "urn:vim25") ManagedObjectReference _this,
            @WebParam(name = "userName", targetNamespace = "urn:vim25") String userName,
            @WebParam(name = "password", targetNamespace = "urn:vim25") String password,
            @WebParam(name = "locale", targetNamespace = "urn:vim25") String locale)
            throws InvalidLocaleFaultMsg, InvalidLoginFaultMsg, RuntimeFaultFaultMsg;

    @WebMethod(operationName = "Logout", action = "urn:vim25/6.5")
    @RequestWrapper(localName = "Logout", targetNamespace = "urn:vim25")
    @ResponseWrapper(localName = "LogoutResponse", targetNamespace = "urn:vim25")
    void logout(@WebParam(name = "_this", targetNamespace = "urn:vim25") ManagedObjectReference _this)
            throws RuntimeFaultFaultMsg;

    @WebMethod(operationName = "CreateContainerView", action = "urn:vim25/6.5")
    @WebResult(name = "returnval", targetNamespace = "urn:vim25")
    @RequestWrapper(localName = "CreateContainerView", targetNamespace = "urn:vim25")
    @ResponseWrapper(localName = "CreateContainerViewResponse", targetNamespace = "urn:vim25")
    ManagedObjectReference createContainerView(
            @WebParam(name = "_this", targetNamespace = "urn:vim25") ManagedObjectReference _this,
            @WebParam(name = "container", targetNamespace = "urn:vim25") ManagedObjectReference container,
            @WebParam(name = "type", targetNamespace = "urn:vim25") List<String> type,
            @WebParam(name = "recursive", targetNamespace = "urn:vim25") boolean recursive)
            throws RuntimeFaultFaultMsg;

    @WebMethod(operationName = "RetrievePropertiesEx", action = "urn:vim25/6.5")
    @WebResult(name = "returnval", targetNamespace = "urn:vim25")
    @RequestWrapper(localName = "RetrievePropertiesEx", targetNamespace = "urn:vim25")
    @ResponseWrapper(localName = "RetrievePropertiesExResponse", targetNamespace = "urn:vim25")
    RetrieveResult retrievePropertiesEx(
            @WebParam(name = "_this", targetNamespace = "urn:vim25") ManagedObjectReference _this,
            @WebParam(name = "specSet", targetNamespace = "urn:vim25") List<PropertyFilterSpec> specSet,
            @WebParam(name = "options", targetNamespace = "urn:vim25") RetrieveOptions options)
            throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg;

    @WebMethod(operationName = "ContinueRetrievePropertiesEx", action = "urn:vim25/6.5")
    @WebResult(name = "returnval", targetNamespace = "urn:vim25")
    @RequestWrapper(localName = "ContinueRetrievePropertiesEx", targetNamespace = "urn:vim25")
    @ResponseWrapper(localName = "ContinueRetrievePropertiesExResponse", targetNamespace = "urn:vim25")
    RetrieveResult continueRetrievePropertiesEx(
            @WebParam(name = "_this", targetNamespace = "urn:vim25") ManagedObjectReference _this,
            @WebParam(name = "token", targetNamespace = "urn:vim25") String token)
            throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg;

    @WebMethod(operationName = "DestroyView", action = "urn:vim25/6.5")
    @RequestWrapper(localName = "DestroyView", targetNamespace = "urn:vim25")
    @ResponseWrapper(localName = "DestroyViewResponse", targetNamespace = "urn:vim25")
    void destroyView(@WebParam(name = "_this", targetNamespace = "urn:vim25") ManagedObjectReference _this)
            throws RuntimeFaultFaultMsg;
}
