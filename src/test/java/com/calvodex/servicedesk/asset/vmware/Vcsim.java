/*
 * Builds target/vcsim from ./stubs/vcsim with go build when that binary is absent, then starts it
 * on a free loopback port with USER and PASSWORD as its login. The constructor returns only after
 * the process prints its first output line. close() destroys the process, so callers should hold
 * an instance in try-with-resources.
 */
package com.calvodex.servicedesk.asset.vmware;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

/** The vCenter stand-in (stubs/vcsim), built when missing and run on a free loopback port. */
final class Vcsim implements AutoCloseable {
    static final String USER = "administrator";
    static final String PASSWORD = "vcsim-secret";
    final int port;
    private final Process process;

    Vcsim() throws Exception {
        Path binary = Path.of("target", "vcsim");
        if (!Files.exists(binary)) {
            ProcessBuilder build = new ProcessBuilder("go", "build", "-o", binary.toString(), "./stubs/vcsim").inheritIO();
            // Module mode is off, so the build resolves imports from GOPATH, here
            // /usr/share/gocode.
            build.environment().put("GO111MODULE", "off");
            build.environment().put("GOPATH", "/usr/share/gocode");
            if (build.start().waitFor() != 0) {
                throw new IllegalStateException("Building the vCenter stand-in failed");
            }
        }
        // Binding port 0 lets the system choose a free port. The socket closes at once so that the
        // binary can bind that same port.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }
        process = new ProcessBuilder(binary.toString(), "-l", "127.0.0.1:" + port, "-username", USER, "-password", PASSWORD)
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // This blocks until the first stdout line arrives. A null means the output ended before
        // any line was printed.
        if (new BufferedReader(new InputStreamReader(process.getInputStream())).readLine() == null) {
            throw new IllegalStateException("The vCenter stand-in did not start");
        }
    }

    public void close() {
        process.destroy();
    }
}
