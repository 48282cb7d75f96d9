/*
 * Connects to a vCenter and runs the discovery code end to end. It prints the server's about info,
 * syncs the inventory and lists each type's entity names, then searches for the named entity of
 * the given type and loads a property list chosen for that type. The fields that were filled are
 * shown by reflection, walking up from the entity's class toward ManagedObject. The finally block
 * clears the server sessions even when a step throws, and reports whether the connection's port
 * was dropped.
 */
package com.calvodex.servicedesk.asset.vmware;

import com.calvodex.servicedesk.asset.vmware.sdk.VMwareSDKConstants;
import com.calvodex.servicedesk.asset.vmware.sdk.connection.ServiceInstance;
import com.calvodex.servicedesk.asset.vmware.sdk.entity.ManagedEntity;
import com.calvodex.servicedesk.asset.vmware.sdk.entity.ManagedObject;
import com.calvodex.servicedesk.asset.vmware.sdk.util.InventoryNavigator;
import com.calvodex.servicedesk.asset.vmware.sdk.util.VMwareSDKUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Map;

/**
 * Example: does the discovery code's part against a vCenter. Usage: VCenterExample host port user
 * password type name. It opens a session, prints the product details, syncs the inventory and
 * prints each type's entities, finds the named entity of the type, loads its properties and prints
 * which fields were filled, then logs out.
 */
public class VCenterExample {
    /**
     * Property names loaded for each entity type in the search step. VirtualMachine is absent
     * because its list comes from VMwareSDKConstants.VirtualMachineProps. For a type found in
     * neither, getData receives null.
     */
    private static final Map<String, String[]> PROPS = Map.ofEntries(
            Map.entry("ClusterComputeResource", new String[]{"configuration", "configurationEx", "summary", "host", "resourcePool", "datastore", "network"}),
            Map.entry("ComputeResource", new String[]{"configurationEx", "summary", "host", "resourcePool", "datastore", "network"}),
            Map.entry("Datacenter", new String[]{"vmFolder", "hostFolder", "datastoreFolder", "networkFolder", "datastore", "network", "configuration"}),
            Map.entry("Datastore", new String[]{"info", "summary", "capability", "host", "vm"}),
            Map.entry("Folder", new String[]{"childType", "childEntity"}),
            Map.entry("ResourcePool", new String[]{"config", "childConfiguration", "summary", "runtime", "vm", "resourcePool"}),
            Map.entry("VirtualApp", new String[]{"vAppConfig", "config", "summary", "runtime", "vm", "datastore", "network", "parentFolder"}),
            Map.entry("VmwareDistributedVirtualSwitch", new String[]{"uuid", "config", "summary", "capability", "portgroup"}),
            Map.entry("DistributedVirtualPortgroup", new String[]{"key", "config", "portKeys", "name", "customValue", "host", "vm"}),
            Map.entry("Network", new String[]{"name", "summary", "host", "vm"}),
            Map.entry("HostSystem", new String[]{"name", "overallStatus", "parent"}));

    public static void main(String[] args) throws Exception {
        // Arguments by position: 0 host, 1 port, 2 user, 3 password, 4 entity type, 5 entity name.
        String host = args[0];
        String type = args[4];
        String name = args[5];
        VMwareSDKUtil sdkUtil = new VMwareSDKUtil();
        // The call takes user and password before the port, unlike the command line, so the port
        // is parsed from args[1] here. An unparsable port throws before any connection is made.
        ServiceInstance si = sdkUtil.createVMwareSession(host, args[2], args[3], Integer.parseInt(args[1]), "https", 60);
        try {
            System.out.println("About: " + VMwareAPIUtil.getServerAboutInfo(si, host));
            Map<String, ManagedEntity[]> inventory = new VMwareInventorySync(host).inventorySync(si, host);
            for (Map.Entry<String, ManagedEntity[]> entry : inventory.entrySet()) {
                StringBuilder names = new StringBuilder();
                for (ManagedEntity entity : entry.getValue()) {
                    // The name property is loaded before getName is read, the same order the tests
                    // use.
                    entity.getData("name");
                    names.append(' ').append(entity.getName());
                }
                System.out.println(entry.getKey() + " (" + entry.getValue().length + "):" + names);
            }
            // The search starts from the root folder, so any entity in the inventory can be found.
            // It yields null when nothing matches, which is printed as not found.
            ManagedEntity found = new InventoryNavigator(si.getRootFolder()).searchManagedEntity(type, name);
            System.out.println("Search " + type + " " + name + ": " + (found == null ? "not found" : found.getMOR().getValue()));
            if (found != null) {
                // VirtualMachine takes every name in VirtualMachineProps, the same list the tests
                // load. Every other type takes its PROPS entry.
                String[] props = "VirtualMachine".equals(type)
                        ? Arrays.stream(VMwareSDKConstants.VirtualMachineProps.values()).map(VMwareSDKConstants.VirtualMachineProps::getProperty).toArray(String[]::new)
                        : PROPS.get(type);
                found.getData(props);
                System.out.println("Properties of " + name + " " + Arrays.toString(props) + ":");
                // The walk stops at ManagedObject, so only fields declared in the entity's class
                // and its superclasses below ManagedObject are printed.
                for (Class<?> c = found.getClass(); c != ManagedObject.class; c = c.getSuperclass()) {
                    for (Field field : c.getDeclaredFields()) {
                        // Static fields are skipped because they belong to the class, not to what
                        // getData filled.
                        if (!Modifier.isStatic(field.getModifiers())) {
                            field.setAccessible(true);
                            Object value = field.get(found);
                            // An unset field prints "-", an array prints its component type and
                            // length (a String[] of 2 prints String[2]), and anything else prints
                            // its class name.
                            String shown = value == null ? "-" : value.getClass().isArray()
                                    ? value.getClass().getComponentType().getSimpleName() + "[" + java.lang.reflect.Array.getLength(value) + "]"
                                    : value.getClass().getName();
                            System.out.println("  " + c.getSimpleName() + "." + field.getName() + " = " + shown);
                        }
                    }
                }
            }
        } finally {
            // This runs even when a step above throws, so the server session is ended in every
            // case.
            sdkUtil.clearServerSessions(si.getServerConnection());
            // Prints true when clearing the sessions has dropped the connection's port, as
            // VMwareJobsTest also expects.
            System.out.println("Logged out: " + (si.getServerConnection().getVimService() == null));
        }
    }
}
