package com.calvodex.servicedesk.asset.vmware.sdk.util;

import com.calvodex.servicedesk.asset.vmware.sdk.connection.ServerConnection;
import com.calvodex.servicedesk.asset.vmware.sdk.entity.ManagedEntity;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ObjectSpec;
import com.vmware.vim25.PropertyFilterSpec;
import com.vmware.vim25.PropertySpec;
import com.vmware.vim25.RuntimeFaultFaultMsg;
import com.vmware.vim25.ServiceContent;
import com.vmware.vim25.TraversalSpec;
import com.vmware.vim25.VimPortType;

import jakarta.xml.ws.BindingProvider;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PropertyCollectorUtil {

    private static final Logger LOG = Logger.getLogger(PropertyCollectorUtil.class.getName());

    public static PropertyFilterSpec createPropertyFilterSpecs (
            ManagedEntity rootFolder, String morefType,
            String... morefProperties) throws RuntimeFaultFaultMsg{

        ServerConnection sc = rootFolder.getServerConnection();
        ServiceContent serviceContent = sc.getServiceContent();
        VimPortType vimPort = sc.getVimService();
        ManagedObjectReference viewManager = serviceContent.getViewManager();

        ManagedObjectReference containerView = createContainerView(rootFolder, morefType, vimPort, viewManager);

        //TS below is to select the view type i.e view and to filter results from propertyCollector from view created above
        TraversalSpec tSpec = new TraversalSpec();
        tSpec.setName("view"); // tSpec is used to represent view
        tSpec.setPath("view"); // for view type container view
        tSpec.setSkip(false);
        tSpec.setType("ContainerView"); //The traversal applies to objects of type ContainerView

        // objectSpec defines where to select the values from(View in this case) for Entity type mentioned as morefType
        // tSpec specified inside selectSet of objectSpec. This allows to filter further from the tSpec.
        ObjectSpec oSpec = new ObjectSpec();
        oSpec.setObj(containerView); // object to start retrieving from
        oSpec.setSkip(true);
        oSpec.getSelectSet().add(tSpec); //select set to filter results from tSpec
        //oSpec is used in objectSet of filterSpec

        //Select the propertySets to be fetched
        PropertySpec pSpec = new PropertySpec();
        pSpec.setAll(false);
        pSpec.setType(morefType);
        pSpec.getPathSet().addAll(Arrays.asList(morefProperties)); //Array converted to collection so that can get added to another collection

        PropertyFilterSpec fSpec = new PropertyFilterSpec();
        fSpec.getObjectSet().add(oSpec);
        fSpec.getPropSet().add(pSpec);

        return fSpec;
    }

    private static ManagedObjectReference createContainerView(ManagedEntity rootFolder, String morefType,
            VimPortType vimPort, ManagedObjectReference viewManager) throws RuntimeFaultFaultMsg {
        String parentmoName = (String) ((BindingProvider) vimPort).getRequestContext().get("moname");
        ManagedObjectReference containerView = vimPort.createContainerView(viewManager,
                rootFolder.getMOR(), Arrays.asList(morefType), true);
        LOG.log(Level.INFO,"[VwView]Created new containerView of "+morefType+ " for Parent: "+parentmoName);
        return containerView;
    }

    //Use this method to get the propertyFilterSpecs for single Managed entity
    public static PropertyFilterSpec createPropertyFilterSpecsForSingleMOR (
    		ManagedObjectReference mor, String morefType,
            String... morefProperties) throws RuntimeFaultFaultMsg{

    	ObjectSpec oSpec = new ObjectSpec();
        oSpec.setObj(mor);
        oSpec.setSkip(false);

        //Select the propertySets to be fetched
        PropertySpec pSpec = new PropertySpec();
        pSpec.setAll(false);
        pSpec.setType(morefType);  //this morefType should match the mor of the entity on which propertyFilterSpecs are created
        pSpec.getPathSet().addAll(Arrays.asList(morefProperties)); //Array converted to collection so that can get added to another collection

        PropertyFilterSpec fSpec = new PropertyFilterSpec();
        fSpec.getObjectSet().add(oSpec);
        fSpec.getPropSet().add(pSpec);
        return fSpec;
    }
}
