/*
 * Runs the VMware discovery code against a vcsim simulator on the loopback address. openSession
 * starts the simulator and one shared session before all tests, and closeSession ends both after
 * them. The login and timeout cases open their own sessions; the others read through si. The cases
 * cover login and logout, keeping the HTTPS trust to the session's port, a server that never
 * answers, product details, inventory sync, search and view clean-up, and property loading. The
 * expected counts and names follow the inventory the simulator serves.
 */
package com.calvodex.servicedesk.asset.vmware;

import com.calvodex.servicedesk.asset.vmware.sdk.VMwareSDKConstants.VirtualMachineProps;
import com.calvodex.servicedesk.asset.vmware.sdk.connection.ServerConnection;
import com.calvodex.servicedesk.asset.vmware.sdk.connection.ServiceInstance;
import com.calvodex.servicedesk.asset.vmware.sdk.entity.ClusterComputeResource;
import com.calvodex.servicedesk.asset.vmware.sdk.entity.Datastore;
import com.calvodex.servicedesk.asset.vmware.sdk.entity.DistributedVirtualPortgroup;
import com.calvodex.servicedesk.asset.vmware.sdk.entity.Folder;
import com.calvodex.servicedesk.asset.vmware.sdk.entity.HostSystem;
import com.calvodex.servicedesk.asset.vmware.sdk.entity.ManagedEntity;
import com.calvodex.servicedesk.asset.vmware.sdk.entity.ResourcePool;
import com.calvodex.servicedesk.asset.vmware.sdk.entity.VirtualApp;
import com.calvodex.servicedesk.asset.vmware.sdk.entity.VirtualMachine;
import com.calvodex.servicedesk.asset.vmware.sdk.util.InventoryNavigator;
import com.calvodex.servicedesk.asset.vmware.sdk.util.VMwareSDKUtil;
import com.vmware.vim25.ClusterComputeResourceSummary;
import com.vmware.vim25.ClusterConfigInfoEx;
import com.vmware.vim25.InvalidLoginFaultMsg;
import com.vmware.vim25.LocalDatastoreInfo;
import com.vmware.vim25.ManagedEntityStatus;
import com.vmware.vim25.ServiceContent;
import com.vmware.vim25.VimPortType;
import com.vmware.vim25.VirtualAppSummary;
import jakarta.xml.ws.BindingProvider;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLHandshakeException;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

class VMwareJobsTest {
    private static final String HOST = "127.0.0.1";
    private static final VMwareSDKUtil SDK = new VMwareSDKUtil();
    /**
     * Started once in openSession; its port is passed to every session the tests open.
     */
    private static Vcsim vcsim;
    /**
     * The one session shared by the search and property tests. Clearing it in a test would break
     * the tests that run after it.
     */
    private static ServiceInstance si;

    @BeforeAll
    static void openSession() throws Exception {
        vcsim = new Vcsim();
        si = SDK.createVMwareSession(HOST, Vcsim.USER, Vcsim.PASSWORD, vcsim.port, "https", 30);
    }

    @AfterAll
    static void closeSession() {
        SDK.clearServerSessions(si.getServerConnection());
        vcsim.close();
    }

    /**
     * Builds a new navigator from the shared session's root folder on each call. It returns null
     * when no entity matches.
     */
    private static ManagedEntity search(String type, String name) throws Exception {
        return new InventoryNavigator(si.getRootFolder()).searchManagedEntity(type, name);
    }

    @Test
    void logsInRefusesAWrongPasswordAndLogsOut() throws Exception {
        // A wrong password surfaces as InvalidLoginFaultMsg, not as some other exception.
        assertThrows(InvalidLoginFaultMsg.class, () -> SDK.createVMwareSession(HOST, Vcsim.USER, "wrong", vcsim.port, "https", 30));
        ServiceInstance session = SDK.createVMwareSession(HOST, Vcsim.USER, Vcsim.PASSWORD, vcsim.port, "https", 30);
        VimPortType port = session.getServerConnection().getVimService();
        ServiceContent content = session.getServiceContent();
        // A call on the new port first shows that the session works before it is cleared.
        assertNotNull(port.createContainerView(content.getViewManager(), content.getRootFolder(), List.of("Folder"), true));

        SDK.clearServerSessions(session.getServerConnection());

        // After clearServerSessions, the connection no longer holds its port, and the old port's
        // calls fail.
        assertNull(session.getServerConnection().getVimService());
        assertThrows(Exception.class, () -> port.createContainerView(content.getViewManager(), content.getRootFolder(), List.of("Folder"), true));
        // the server's certificate and host name are trusted on the session's port only
        HttpsURLConnection other = (HttpsURLConnection) new URL("https://" + HOST + ":" + vcsim.port + "/sdk").openConnection();
        // The simulator's certificate fails the default checks. This handshake error therefore
        // shows that the default socket factory was left unchanged.
        assertThrows(SSLHandshakeException.class, other::connect);
        // The default host-name verifier still rejects the host as well.
        assertFalse(HttpsURLConnection.getDefaultHostnameVerifier().verify(HOST, null));
    }

    @Test
    void givesUpOnAServerThatNeverAnswers() throws Exception {
        // Port 0 with a backlog of 1 gives a free local port where nothing ever answers. With 2 as
        // the last argument, creating the session must throw, and the 20-second bound fails the
        // test if it hangs instead.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            assertTimeoutPreemptively(Duration.ofSeconds(20), () -> assertThrows(Exception.class,
                    () -> SDK.createVMwareSession(HOST, Vcsim.USER, Vcsim.PASSWORD, silent.getLocalPort(), "https", 2)));
        }
    }

    @Test
    void readsTheProductDetails() throws Exception {
        Map<?, ?> about = VMwareAPIUtil.getServerAboutInfo(si, HOST);
        assertEquals("VMware, Inc.", about.get("vendor"));
        assertEquals("VirtualCenter", about.get("apiType"));
        assertEquals(HOST, about.get("dnsName"));
        assertNotNull(about.get("version"));
        // An instance UUID in the standard form is 36 characters: 32 hex digits and 4 hyphens.
        assertEquals(36, ((String) about.get("instanceUuid")).length());
    }

    @Test
    void syncsEverySupportedEntityTypeFromTheRootFolder() throws Exception {
        Map<String, ManagedEntity[]> inventory = new VMwareInventorySync(HOST).inventorySync(si, HOST);
        Map<String, Integer> counts = new TreeMap<String, Integer>();
        inventory.forEach((type, entities) -> counts.put(type, entities.length));
        // Every type's count is checked, so an added or missing type fails the test. The TreeMaps
        // sort the types so a failure message lists both sides in the same order.
        assertEquals(new TreeMap<String, Integer>(Map.ofEntries(Map.entry("Folder", 4), Map.entry("ComputeResource", 1),
                Map.entry("Datacenter", 1), Map.entry("ResourcePool", 2), Map.entry("HostSystem", 4), Map.entry("VirtualMachine", 6),
                Map.entry("Datastore", 1), Map.entry("Network", 1), Map.entry("DistributedVirtualPortgroup", 2),
                Map.entry("VmwareDistributedVirtualSwitch", 1), Map.entry("VirtualApp", 1), Map.entry("ClusterComputeResource", 1))), counts);
        // The HostSystem entry is a HostSystem[] array, not a ManagedEntity[] that happens to hold
        // hosts.
        assertInstanceOf(HostSystem[].class, inventory.get("HostSystem"));
    }

    @Test
    void findsOneEntityByTypeAndName() throws Exception {
        ManagedEntity vm = search("VirtualMachine", "DC0_H0_VM1");
        assertInstanceOf(VirtualMachine.class, vm);
        vm.getData("name");
        assertEquals("DC0_H0_VM1", vm.getName());
        // A name that matches nothing gives null, not an exception.
        assertNull(search("VirtualMachine", "DC0_H0_VM9"));

        // every container view made for a search is destroyed again, found or not
        VimPortType port = si.getServerConnection().getVimService();
        List<Object> openViews = new ArrayList<Object>();
        // The proxy forwards every call to the real port. It records each view that
        // createContainerView returns and drops it again when destroyView receives it, so a
        // leftover entry means a search left a view open. It also implements BindingProvider, as
        // the real JAX-WS port does.
        VimPortType counting = (VimPortType) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{VimPortType.class, BindingProvider.class}, (proxy, method, args) -> {
                    Object result = method.invoke(port, args);
                    if (method.getName().equals("createContainerView")) {
                        openViews.add(result);
                    } else if (method.getName().equals("destroyView")) {
                        openViews.remove(args[0]);
                    }
                    return result;
                });
        // A Folder on the root reference, with a ServerConnection built on the counting port,
        // routes the navigator's calls through the proxy.
        InventoryNavigator navigator = new InventoryNavigator(new Folder(si.getServiceContent().getRootFolder(),
                new ServerConnection(counting, si.getServiceContent(), si)));
        assertNotNull(navigator.searchManagedEntity("VirtualMachine", "DC0_H0_VM1"));
        assertNull(navigator.searchManagedEntity("VirtualMachine", "DC0_H0_VM9"));
        assertEquals(List.of(), openViews);
    }

    @Test
    void loadsEveryVirtualMachineProperty() throws Exception {
        VirtualMachine vm = (VirtualMachine) search("VirtualMachine", "DC0_H0_VM1");
        // Requests every name in VirtualMachineProps in one getData call, the same list
        // VCenterExample loads.
        vm.getData(Arrays.stream(VirtualMachineProps.values()).map(VirtualMachineProps::getProperty).toArray(String[]::new));
        assertNotNull(vm.getSummary());
        assertNotNull(vm.getConfig());
        assertNotNull(vm.getGuest());
        assertNotNull(vm.getCapability());
        assertNotNull(vm.getStorage());
        assertNotNull(vm.getLayoutEx());
        assertNotNull(vm.getResourcePool());
        // gray is the heartbeat status the simulator reports for this machine.
        assertEquals(ManagedEntityStatus.gray, vm.getGuestHeartbeatStatus());
        // DC0_H0_VM1 sits on one datastore and one network.
        assertEquals(1, vm.getDatastores().length);
        assertEquals(1, vm.getNetworks().length);
    }

    @Test
    void eachClassTakesItsOwnPropertiesBeforeItsParents() throws Exception {
        ClusterComputeResource cluster = (ClusterComputeResource) search("ClusterComputeResource", "DC0_C0");
        cluster.getData("configurationEx", "summary", "host");
        // configurationEx fills the cluster's own field, read through getClusterConfigurationEx,
        // so the inherited getConfigurationEx stays null.
        assertInstanceOf(ClusterConfigInfoEx.class, cluster.getClusterConfigurationEx());
        assertNull(cluster.getConfigurationEx());
        assertInstanceOf(ClusterComputeResourceSummary.class, cluster.getSummary());
        // DC0_C0 holds 3 of the 4 hosts that the sync counts.
        assertEquals(3, cluster.getHosts().length);

        DistributedVirtualPortgroup portgroup = (DistributedVirtualPortgroup) search("DistributedVirtualPortgroup", "DC0_DVPG0");
        // One getData call mixes the portgroup's key with name and parent, and each getter then
        // reads back its value.
        portgroup.getData("key", "name", "parent");
        assertNotNull(portgroup.getKey());
        assertEquals("DC0_DVPG0", portgroup.getName());
        assertNotNull(portgroup.getParent());

        Datastore datastore = (Datastore) search("Datastore", "LocalDS_0");
        datastore.getData("info", "name");
        // info comes back as the LocalDatastoreInfo subtype, not as the base info type.
        assertInstanceOf(LocalDatastoreInfo.class, datastore.getInfo());
        assertEquals("LocalDS_0", datastore.getName());
    }

    @Test
    void loadsListValuedPropertiesAndTheVAppSummary() throws Exception {
        DistributedVirtualPortgroup portgroup = (DistributedVirtualPortgroup) search("DistributedVirtualPortgroup", "DC0_DVPG0");
        // portKeys and customValue hold lists, and both must come back non-null after loading.
        portgroup.getData("portKeys", "customValue");
        assertNotNull(portgroup.getPortKeys());
        assertNotNull(portgroup.getCustomValue());

        ResourcePool pool = (ResourcePool) search("ResourcePool", "Resources");
        pool.getData("childConfiguration");
        // childConfiguration is loaded for a plain ResourcePool here and for a VirtualApp below.
        assertNotNull(pool.getChildConfiguration());

        VirtualApp app = (VirtualApp) search("VirtualApp", "DC0_C0_APP0");
        app.getData("summary", "childConfiguration");
        // The vApp's summary is the VirtualAppSummary subtype.
        assertInstanceOf(VirtualAppSummary.class, app.getSummary());
        assertNotNull(app.getChildConfiguration());
    }
}
