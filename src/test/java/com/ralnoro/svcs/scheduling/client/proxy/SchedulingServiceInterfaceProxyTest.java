/*
 * Starts a job flow scheduling server on a free loopback port and a local service environment from
 * the shipped deployment file with its ports rewritten, then drives the scheduling service proxy
 * against them. One test schedules a two-job flow through the proxy and reads it back straight
 * through the server's socket client. Another checks that an operation the service does not offer
 * surfaces as its exception holder. A third round-trips two SOAP request types through JAXB.
 */
package com.ralnoro.svcs.scheduling.client.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Properties;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ralnoro.scheduler.api.servers.sasjfs.SASJFScheduler;
import com.ralnoro.scheduler.api.servers.sasjfs.engine.DAVPersistence;
import com.ralnoro.scheduler.api.servers.sasjfs.engine.JFSScheduleManager;
import com.ralnoro.scheduler.api.servers.sasjfs.floworchestration.JFOrchClient;
import com.ralnoro.scheduler.api.servers.sasjfs.floworchestration.SocketFactory;
import com.ralnoro.scheduler.model.DisplayInfo;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.SchedulerResultSet;
import com.ralnoro.scheduler.model.SchedulerServerInfo;
import com.ralnoro.svcs.dav.client.LocalDAVContentService;
import com.ralnoro.svcs.registry.server.LocalEnvironmentServer;
import com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder;
import com.ralnoro.svcs.scheduling.client.types.KillItemInstanceParameters;
import com.ralnoro.svcs.scheduling.client.types.ObjectFactory;
import com.ralnoro.svcs.scheduling.client.types.ReleaseFlowParameters;

public class SchedulingServiceInterfaceProxyTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /** The job flow scheduling server on a free port, its flows in a temporary folder; its port. */
    static int startSchedulingServer() throws Exception {
        final int port = freePort();
        // Each call points the directory property at a fresh temporary folder before the manager
        // is made, keeping the flows of separate servers apart.
        System.setProperty(DAVPersistence.DIR_PROPERTY, tmp.newFolder().getPath());
        final JFSScheduleManager manager = new JFSScheduleManager(
                new SchedulerServerInfo(SchedulerServerInfo.SCH_SASJFS_Scheduler_ID), null, null, null);
        manager.setDavPersistance(SASJFScheduler.getLogger(), new LocalDAVContentService(), null, null, null);
        // The port is served on a daemon thread, so serving does not hold the test thread and does
        // not keep the JVM alive after the tests.
        Thread t = new Thread(new Runnable() {
            public void run() {
                manager.initFlowOrchestrationPort(String.valueOf(port), false);
            }
        }, "scheduling server");
        t.setDaemon(true);
        t.start();
        // Polls up to 100 times at 100 ms intervals, about ten seconds in all, until a connection
        // succeeds; if none does, the port is returned anyway and the first real request fails
        // instead.
        for (int i = 0; i < 100; i++) {
            try {
                new Socket(InetAddress.getLoopbackAddress(), port).close();
                break;
            } catch (java.io.IOException e) {
                Thread.sleep(100);
            }
        }
        return port;
    }

    /** The shipped deployment on a free port, its scheduling service pointed at the given server port; the registry URL. */
    static String startEnvironment(int schedulingServerPort) throws Exception {
        Properties deployment = new Properties();
        InputStream in = SchedulingServiceInterfaceProxyTest.class
                .getResourceAsStream("/com/ralnoro/swing/login/local/deployment.properties");
        try {
            deployment.load(in);
        } finally {
            in.close();
        }
        String port = String.valueOf(freePort());
        // Each occurrence of 17411 in any value is replaced by the free port, so every setting
        // that named it now names the new port.
        for (String key : deployment.stringPropertyNames()) {
            deployment.setProperty(key, deployment.getProperty(key).replace("17411", port));
        }
        // The scheduling server port is set after the replacement, so the replacement never alters
        // it.
        deployment.setProperty("scheduling.server.port", String.valueOf(schedulingServerPort));
        // The rewritten properties go to a temp file deleted on JVM exit, and its path is the only
        // argument to the environment's main.
        File file = File.createTempFile("deployment", ".properties");
        file.deleteOnExit();
        OutputStream out = new FileOutputStream(file);
        try {
            deployment.store(out, null);
        } finally {
            out.close();
        }
        // main runs in this JVM rather than a child, and the tests use the returned URL right
        // after it returns.
        LocalEnvironmentServer.main(new String[] { file.getPath() });
        // Read after the rewrite, so the registry URL carries the new port wherever 17411 stood.
        return deployment.getProperty("service.serviceRegistry.url");
    }

    /**
     * Binding port 0 makes the system assign a free port; the socket is closed again so the caller
     * can bind that port.
     */
    static int freePort() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        try {
            return socket.getLocalPort();
        } finally {
            socket.close();
        }
    }

    /** A flow of two jobs scheduled through the proxy is stored on the project's scheduling server. */
    @Test
    public void flowScheduledThroughTheProxyIsFoundByTheServer() throws Exception {
        int port = startSchedulingServer();
        SchedulingServiceInterfaceProxy service = new SchedulingServiceInterfaceProxy(startEnvironment(port));
        // The first server the proxy lists must carry the port of the server started above,
        // compared as text because the server info keeps its port as a string.
        SchedulerServerInfo server = service.getSchedulingServers(5).get(0);
        assertEquals(String.valueOf(port), server.getPort());

        FlowInfo flow = new FlowInfo("reports", null);
        flow.setScheduler(server);
        flow.setTriggerType("Manual");
        flow.setJobs(Arrays.<DisplayInfo>asList(new JobInfo("first", "1", "echo first > first.txt"),
                new JobInfo("second", "2", "echo second > second.txt")));
        SchedulerResultSet result = service.scheduleFlow(flow);
        assertTrue(result.isSuccess());

        // The message of a successful scheduling result is used as the flow's ID when reading the
        // flow straight from the server.
        FlowInfo stored = new JFOrchClient(new SocketFactory(false), "127.0.0.1", port, false, 0)
                .getFlowInfo(result.getMessage(), null, false);
        assertEquals("reports", stored.getName());
        assertEquals(2, stored.getJobs().size());
        assertEquals("echo second > second.txt", ((JobInfo) stored.getJobs().get(1)).getCommandLine());
        // The proxy's per-scheduler listing, searched by flow name, finds the same flow.
        assertEquals("reports", service.getScheduledFlowsByScheduler(server.getName(), "reports").get(0).getName());
    }

    /** A call the service does not offer here reaches the caller as the service's own exception. */
    @Test
    public void refusedCallReachesTheCallerAsSchedulingException() throws Exception {
        // No scheduling server is started here; a free port that nothing listens on fills the
        // setting, and the call still ends in the refusal checked below.
        SchedulingServiceInterfaceProxy service = new SchedulingServiceInterfaceProxy(startEnvironment(freePort()));
        SchedulerServerInfo server = service.getSchedulingServers(5).get(0);
        try {
            service.holdFlow(server.getName(), "daily");
            fail("holdFlow was answered");
        } catch (SchedulingExceptionHolder e) {
            assertEquals("holdFlow is not offered by the scheduling service on this machine", e.getMessage());
            // The holder's message must equal that of the wrapped scheduling exception, so the
            // refusal text survives unwrapping.
            assertEquals(e.getMessage(), e.getSchedulingException().getMessage());
        }
    }

    /** The SOAP requests for releasing a flow and killing an item are read back as those requests. */
    @Test
    public void soapRequestsAreReadBackAsTheirOwnOperation() throws Exception {
        // The context is built from the generated types' package; each element is marshalled to
        // XML and read back with a new unmarshaller.
        JAXBContext context = JAXBContext.newInstance("com.ralnoro.svcs.scheduling.client.types");
        ObjectFactory factory = new ObjectFactory();
        for (JAXBElement<?> request : Arrays.asList(factory.createKillItemInstance(new KillItemInstanceParameters()),
                factory.createReleaseFlow(new ReleaseFlowParameters()))) {
            StringWriter xml = new StringWriter();
            context.createMarshaller().marshal(request, xml);
            Object read = ((JAXBElement<?>) context.createUnmarshaller().unmarshal(new StringReader(xml.toString()))).getValue();
            // Comparing classes shows that each XML element maps back to its own request type, not
            // just to some element of the package.
            assertEquals(request.getValue().getClass(), read.getClass());
        }
    }
}
