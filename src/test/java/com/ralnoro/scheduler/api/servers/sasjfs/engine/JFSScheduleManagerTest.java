package com.ralnoro.scheduler.api.servers.sasjfs.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;
import java.util.Scanner;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ralnoro.scheduler.api.servers.FlowHistory;
import com.ralnoro.scheduler.api.servers.sasjfs.SASJFSClient;
import com.ralnoro.scheduler.api.servers.sasjfs.SASJFSFlowHistory;
import com.ralnoro.scheduler.api.servers.sasjfs.SASJFScheduler;
import com.ralnoro.scheduler.api.servers.sasjfs.SchedulingServerDouble;
import com.ralnoro.scheduler.api.servers.sasjfs.SchedulingServerDouble.Run;
import com.ralnoro.scheduler.api.servers.sasjfs.floworchestration.FlowOrchestrator;
import com.ralnoro.scheduler.api.servers.sasjfs.floworchestration.JFOrchClient;
import com.ralnoro.scheduler.api.servers.sasjfs.floworchestration.SocketFactory;
import com.ralnoro.scheduler.api.servers.sasjfs.trigger.OSTriggerClient;
import com.ralnoro.scheduler.model.DailyRecurrence;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.model.SchedulerServerInfo;
import com.ralnoro.scheduler.model.TimeEventInfo;
import com.ralnoro.scheduler.model.TriggerEventInfo;
import com.ralnoro.scheduler.model.XMLFactory;
import com.ralnoro.svcs.dav.client.LocalDAVContentService;

/** The scheduling server on a free port of 127.0.0.1, its content store in a temporary folder. */
public class JFSScheduleManagerTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static SchedulerServerInfo server;

    @BeforeClass
    public static void startServer() throws Exception {
        ServerSocket free = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        final String port = String.valueOf(free.getLocalPort());
        free.close();
        System.setProperty(DAVPersistence.DIR_PROPERTY, tmp.newFolder("store").getPath());
        SchedulerServerInfo info = new SchedulerServerInfo(SchedulerServerInfo.SCH_SASJFS_Scheduler_ID);
        final JFSScheduleManager manager = new JFSScheduleManager(info, null, null, null);
        manager.setDavPersistance(SASJFScheduler.getLogger(), new LocalDAVContentService(), null, null, null);
        Thread t = new Thread(new Runnable() {
            public void run() {
                manager.initFlowOrchestrationPort(port, false);
            }
        }, "scheduling server");
        t.setDaemon(true);
        t.start();
        for (int i = 0; i < 100; i++) {
            try {
                new Socket(InetAddress.getLoopbackAddress(), Integer.parseInt(port)).close();
                break;
            } catch (java.io.IOException e) {
                Thread.sleep(100);
            }
        }
        server = new SchedulerServerInfo("local", SchedulerServerInfo.SCH_SASJFS_Scheduler_ID);
        server.setHost("127.0.0.1");
        server.setPort(port);
        server.setUsername("alice");
        server.setJobExecutionProvider("OS");
    }

    private static FlowInfo flow(String name, String out) {
        FlowInfo flow = new FlowInfo(name, name);
        flow.setScheduler(server);
        flow.getJobs().add(new JobInfo("first", "1", "echo first >> " + out));
        flow.getJobs().add(new JobInfo("second", "2", "echo second >> " + out + "; exit 4"));
        return flow;
    }

    @Test
    public void aFlowSavedThroughTheSchedulerRunsAndItsHistoryComesBack() throws Exception {
        File out = new File(tmp.getRoot(), "out.txt");
        FlowInfo flow = flow("nightly", out.getPath());
        flow.setTriggerType("Manual");
        SASJFScheduler scheduler = new SASJFScheduler(server);
        assertTrue(scheduler.scheduleFlow(flow));
        assertEquals("alice_nightly", flow.getFlowDefinitionIdDataBinding());

        Run run = SchedulingServerDouble.runMain(FlowOrchestrator.class, tmp.newFolder("orchestrator"), "-execute",
                "alice_nightly", "-host", "127.0.0.1", "-port", server.getPort(), "-config",
                new File(tmp.getRoot(), "orchestrator").getPath());
        assertEquals(run.output, 0, run.exitCode);
        assertEquals("first\nsecond\n", new String(Files.readAllBytes(out.toPath()), "UTF-8"));

        List<FlowHistory> histories = scheduler.getFlowHistoryList(flow, 5);
        assertEquals(1, histories.size());
        SASJFSFlowHistory history = (SASJFSFlowHistory) histories.get(0);
        assertEquals("nightly", history.getFlowName());
        assertEquals(4, history.getErrorCode());
        assertTrue(history.getFinishTime() != null);
        assertEquals(history.getID(), Long.valueOf(scheduler.getFlowInstance(flow)));
        assertTrue(scheduler.getAllFlowHistory().toString().contains("ID=\"" + history.getID() + "\""));
    }

    @Test
    public void theTriggersOfAScheduledFlowAreListedAndTakeTheTaskId() throws Exception {
        FlowInfo flow = flow("weekly", new File(tmp.getRoot(), "weekly.txt").getPath());
        TimeEventInfo at = new TimeEventInfo();
        at.setHours("2");
        at.setMinutes("30");
        at.setRecurrence(new DailyRecurrence());
        TriggerEventInfo trigger = new TriggerEventInfo(at);
        trigger.setName("at 2:30");
        flow.getTriggers().add(trigger);
        flow.setTriggerType("Time");
        try {
            new SASJFScheduler(server).scheduleFlow(flow);
        } catch (SchedulerException e) {
            // the flow is stored; the launcher then refuses (not licensed)
        }

        OSTriggerClient client = new OSTriggerClient(new SocketFactory(false), "127.0.0.1",
                Integer.parseInt(server.getPort()), false, 0);
        List<TriggerEventInfo> triggers = client.getTriggerInfo("alice_weekly");
        assertEquals(1, triggers.size());
        assertEquals("at 2:30", triggers.get(0).getName());
        assertEquals("30", ((TimeEventInfo) triggers.get(0).getEvent()).getMinutes());
        assertTrue(client.setTriggerId("alice_weekly", "task7"));
        assertEquals("task7", client.getTriggerId("alice_weekly"));

        assertTrue(client.getTriggerInfo("alice_nosuchflow").isEmpty());
    }

    @Test
    public void twoSchedulersForTwoServersSaveEachOnItsOwnServer() throws Exception {
        FlowInfo first = flow("hourly", new File(tmp.getRoot(), "hourly.txt").getPath());
        first.setTriggerType("Manual");
        assertTrue(new SASJFScheduler(server).scheduleFlow(first));

        SchedulingServerDouble other = new SchedulingServerDouble().reply("saveflow", "bob_hourly");
        SchedulerServerInfo second = new SchedulerServerInfo("other", SchedulerServerInfo.SCH_SASJFS_Scheduler_ID);
        second.setHost("127.0.0.1");
        second.setPort(String.valueOf(other.port()));
        second.setUsername("bob");
        FlowInfo flow = flow("hourly", new File(tmp.getRoot(), "hourly.txt").getPath());
        flow.setScheduler(second);
        flow.setTriggerType("Manual");
        assertTrue(new SASJFScheduler(second).scheduleFlow(flow));
        assertTrue(other.requestsText(), other.requestsText().startsWith("[saveflow_;_hourly_;_bob_;_"));
    }

    @Test
    public void aHistorySearchNamingAFlowIdReturnsThatFlowsRuns() throws Exception {
        int port = Integer.parseInt(server.getPort());
        SASJFSFlowHistory run = new SASJFSFlowHistory();
        run.setID(7L);
        run.setFlowID("alice_monthly");
        run.setFlowName("monthly");
        assertTrue(new JFOrchClient(new SocketFactory(false), "127.0.0.1", port, false, 0)
                .setFlowHistory("alice_monthly", run.toSerializedForm(), "7"));

        HistorySearchOptions search = new HistorySearchOptions();
        search.getFlowIDs().add("alice_monthly");
        List<FlowHistory> found = new SASJFSClient(new SocketFactory(false), "127.0.0.1", port, false, 0)
                .getFlowHistory(search);
        assertEquals(1, found.size());
        assertEquals(Long.valueOf(7), found.get(0).getID());
    }

    @Test
    public void aFlowWhoseRequestArrivesInTwoPartsIsStoredWhole() throws Exception {
        int port = Integer.parseInt(server.getPort());
        String request = "saveflow_;_split_;_alice_;_"
                + XMLFactory.generateXML(flow("split", "split.txt"), true, true, true) + "_;_false\u0000";
        Socket socket = new Socket(InetAddress.getLoopbackAddress(), port);
        OutputStream out = socket.getOutputStream();
        out.write(request.substring(0, request.length() / 2).getBytes("UTF-8"));
        out.flush();
        Thread.sleep(1000);
        out.write(request.substring(request.length() / 2).getBytes("UTF-8"));
        assertEquals("alice_split", new Scanner(socket.getInputStream(), "UTF-8").useDelimiter("\\A").next());
        socket.close();

        FlowInfo stored = new JFOrchClient(new SocketFactory(false), "127.0.0.1", port, false, 0)
                .getFlowInfo("alice_split", "1", false);
        assertEquals(2, stored.getJobs().size());
        assertEquals("second", stored.getJobs().get(1).getName());
    }
}
