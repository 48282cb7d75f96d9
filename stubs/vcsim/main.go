// Stand-in for a vCenter server: starts govmomi's vCenter simulator (VPX model plus one
// VirtualApp) with TLS on the loopback address and port given on the command line, accepting only
// the user name and password given there. It prints the SDK URL when ready and runs until stopped.
// Like a real vCenter, its switch is a VmwareDistributedVirtualSwitch, every VM reports a
// guestHeartbeatStatus and the VirtualApp's summary is a VirtualAppSummary.
package main

import (
	"crypto/tls"
	"flag"
	"fmt"
	"log"
	"net/url"
	"os"
	"os/signal"
	"syscall"

	"github.com/vmware/govmomi/simulator"
	"github.com/vmware/govmomi/vim25/types"
)

func main() {
	listen := flag.String("l", "127.0.0.1:8989", "loopback address and port to listen on")
	username := flag.String("username", "user", "the only user name accepted")
	password := flag.String("password", "pass", "the only password accepted")
	flag.Parse()

	model := simulator.VPX()
	model.App = 1
	if err := model.Create(); err != nil {
		log.Fatal(err)
	}
	defer model.Remove()
	for _, entity := range simulator.Map.All("DistributedVirtualSwitch") {
		dvs := entity.(*simulator.DistributedVirtualSwitch)
		simulator.Map.Remove(dvs.Self)
		dvs.Self.Type = "VmwareDistributedVirtualSwitch"
		simulator.Map.Put(dvs)
		folder := simulator.Map.Get(*dvs.Parent).(*simulator.Folder)
		for i, child := range folder.ChildEntity {
			if child.Value == dvs.Self.Value {
				folder.ChildEntity[i] = dvs.Self
			}
		}
		for _, ref := range dvs.Portgroup {
			simulator.Map.Get(ref).(*simulator.DistributedVirtualPortgroup).Config.DistributedVirtualSwitch = &dvs.Self
		}
	}
	for _, entity := range simulator.Map.All("VirtualMachine") {
		entity.(*simulator.VirtualMachine).GuestHeartbeatStatus = types.ManagedEntityStatusGray
	}
	for _, entity := range simulator.Map.All("VirtualApp") {
		app := entity.(*simulator.VirtualApp)
		app.Summary = &types.VirtualAppSummary{ResourcePoolSummary: *app.Summary.GetResourcePoolSummary()}
	}

	model.Service.Listen = &url.URL{Host: *listen, User: url.UserPassword(*username, *password)}
	model.Service.TLS = new(tls.Config)
	server := model.Service.NewServer()
	defer server.Close()

	fmt.Println(server.URL.Scheme + "://" + server.URL.Host + server.URL.Path)

	stop := make(chan os.Signal, 1)
	signal.Notify(stop, os.Interrupt, syscall.SIGTERM)
	<-stop
}
