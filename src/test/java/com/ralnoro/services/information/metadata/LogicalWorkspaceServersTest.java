/*
 * Builds logical workspace servers in the shared foundation repository and checks that the mining
 * service lists each one with its command and host:port pairs. The mining workspace's mode flag is
 * a static cache, so it is reset by reflection before and after each test. The scale-down system
 * property the test sets is cleared at the same points. Only servers with the test's name prefix
 * are compared, because other code may have added servers to the same repository.
 */
package com.ralnoro.services.information.metadata;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.ralnoro.analytics.eminer.midtier.client.common.LogicalWorkspaceServerDTO;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.services.impl.EnterpriseMinerService;
import com.ralnoro.analytics.eminer.midtier.services.impl.MiningSASWorkspace;
import com.ralnoro.metadata.remote.LogicalServer;
import com.ralnoro.metadata.remote.MdObjects;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.metadata.remote.TCPIPConnection;

public class LogicalWorkspaceServersTest {

    /** The mode is read once and cached: cleared before (another test may have cached server mode) and after. */
    @Before
    @After
    public void clearWorkstationMode() throws Exception {
        // Both are cleared together, so the next read sees no property and no cached answer.
        System.clearProperty("em.wip.scaledown");
        Field mode = MiningSASWorkspace.class.getDeclaredField("isWorkstationProduct");
        mode.setAccessible(true);
        // Setting the static field to null makes the next read compute the mode again instead of
        // returning a value cached by an earlier test.
        mode.set(null, null);
    }

    /** A logical workspace server of the foundation repository, its server reached at host:port and run by command. */
    private static void logicalServer(String name, String host, int port, String command) throws Exception {
        // Objects are created directly in the foundation repository and are not removed here, so
        // later tests in the same JVM see them too.
        RepositoryStore foundation = RepositoryStore.getFoundation();
        LogicalServer logical = (LogicalServer) foundation.newObject(name, "LogicalServer", null).getRepositoryEntity();
        logical.setClassIdentifier("440196D4-90F0-11D0-9F41-00A024BB830C");
        ServerComponent server = (ServerComponent) foundation.newObject(name + " server", "ServerComponent", null).getRepositoryEntity();
        TCPIPConnection connection = (TCPIPConnection) MdObjects.create(null, "Connection", "TCPIPConnection", "A0000001");
        // The connection carries host and port, and the Command property's default value carries
        // the command; the service reads them back as hostPorts and command.
        connection.setHostName(host);
        connection.setPort(port);
        server.getSourceConnections().add(connection);
        Property cmd = (Property) MdObjects.create(null, "Command", "Property", "A0000001");
        cmd.setDefaultValue(command);
        server.getProperties().add(cmd);
        logical.getUsingComponents().add(server);
    }

    @Test
    public void theLogicalWorkspaceServersListTheirServersHostsPortsAndCommand() throws Exception {
        // Set before the service is called, because the mode is cached on first read; the reset in
        // the before method makes that first read happen in this test.
        System.setProperty("em.wip.scaledown", "Y");
        logicalServer("AppA", "hosta", 8591, "sas -nodms");
        logicalServer("AppB", "hostb", 8592, "sas -nodms -nonews");

        StringBuilder found = new StringBuilder();
        // Servers are collected in the order the service returns them, so the expected string
        // assumes AppA before AppB.
        for (LogicalWorkspaceServerDTO server : new EnterpriseMinerService().getLogicalWorkspaceServers().getLogicalWorkspaceServer()) {
            if (!server.getName().startsWith("App")) {
                continue; // the shared foundation may hold others (the web app's, when a test started it)
            }
            found.append(server.getName()).append(' ').append(server.getCommand());
            for (NameValuePair hostPort : server.getHostPorts()) {
                found.append(' ').append(hostPort.getName()).append(':').append(hostPort.getValue());
            }
            found.append('\n');
        }
        // Each line is the name, then the command, then one host:port per pair; for example, AppA
        // gives "AppA sas -nodms hosta:8591".
        assertEquals("AppA sas -nodms hosta:8591\nAppB sas -nodms -nonews hostb:8592\n", found.toString());
    }
}
