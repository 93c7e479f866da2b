/*
 * Runs the flow orchestrator's main in a child JVM against a scheduling server double that replies
 * with a flow definition and properties. The tests check the shell jobs' output in a log file and
 * the requests the orchestrator sent back (flow fetch, history saves, running-job posts and
 * removals). Other tests check a client's reply and logging when no server is listening, and the
 * poll timeout a grid job runner logs. The run helper must be given a fresh server double per
 * test, because replies and recorded requests live on that instance.
 */
package com.ralnoro.scheduler.api.servers.sasjfs.floworchestration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.PasswordAuthentication;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ralnoro.grid.representations.Job;
import com.ralnoro.grid.representations.ProcessingInfo;
import com.ralnoro.grid.representations.Request;
import com.ralnoro.scheduler.api.servers.sasjfs.SchedulingServerDouble;
import com.ralnoro.scheduler.api.servers.sasjfs.SchedulingServerDouble.Run;
import com.ralnoro.scheduler.api.servers.sasjfs.engine.SASJFSProperties;
import com.ralnoro.scheduler.api.servers.sasjfs.utilities.JFSClient;
import com.ralnoro.scheduler.model.JobInfo;

public class FlowOrchestratorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Flow "main" with subflows "first" and "second"; "second" waits until "first" ended with code 0. */
    private String flow(String firstCommand, String secondCommand) {
        // Each subflow holds a single job, with id 11 in first and id 12 in second. The job ids
        // let the request checks tell the two jobs apart.
        return "<FlowDef Name=\"main\" Id=\"main\"><Scheduler JobExecutionProvider=\"OS\"/><Jobs>"
                + "<FlowDef Name=\"first\" Id=\"first\"><Jobs><Job Name=\"a\" Id=\"11\" CommandLine=\"" + firstCommand
                + "\"/></Jobs></FlowDef>"
                + "<FlowDef Name=\"second\" Id=\"second\"><Jobs><Job Name=\"b\" Id=\"12\" CommandLine=\"" + secondCommand
                + "\"/></Jobs></FlowDef></Jobs>"
                + "<Dependencies><Dependency NodeId=\"second\"><JobEvent Name=\"e\" Id=\"e\" JobName=\"first\""
                + " JobId=\"first\" JobSubflow=\"true\" EventType=\"0\"/></Dependency></Dependencies></FlowDef>";
    }

    private String run(String firstCommand, String secondCommand, SchedulingServerDouble server) throws Exception {
        // Sets the replies before the child starts: the flow definition for getFlow and a property
        // text that sets QuantumDurationSeconds to 1.
        server.reply("getFlow", flow(firstCommand, secondCommand)).reply("getFlowProp", "QuantumDurationSeconds=1_;_");
        // Runs with -runNow for flow id flow7. The temp root is both the config directory and the
        // child's working folder for log4j.xml.
        Run run = SchedulingServerDouble.runMain(FlowOrchestrator.class, tmp.getRoot(), "-execute", "flow7", "-host",
                "127.0.0.1", "-port", "" + server.port(), "-runNow", "-config", tmp.getRoot().getPath());
        // Passing the child's output as the message makes any failure show what the orchestrator
        // printed.
        assertEquals(run.output, 0, run.exitCode);
        File log = new File(tmp.getRoot(), "log");
        // The jobs create the log only when they echo into it, so a run where no job wrote gives
        // "" instead of an exception.
        return log.exists() ? new String(Files.readAllBytes(log.toPath()), "UTF-8") : "";
    }

    @Test
    public void runsTheServersFlowWithADependentSubflowAfterTheOneItWaitsFor() throws Exception {
        String log = new File(tmp.getRoot(), "log").getPath();
        SchedulingServerDouble server = new SchedulingServerDouble();
        // The first job sleeps 2 s before writing. If second did not wait for first, "second"
        // would appear before "first".
        assertEquals("first\nsecond\n", run("sleep 2; echo first >> " + log, "echo second >> " + log, server));
        String requests = server.requestsText();
        // The first request must fetch flow7, with true as its last field.
        assertTrue(requests, requests.startsWith("[getFlow_;_flow7_;_true_;_"));
        // Checks that a saveHistory for flow7 was sent and that the recorded text names each of
        // the three flows.
        for (String name : new String[] {"main", "first", "second"}) {
            assertTrue(requests, requests.contains("saveHistory_;_flow7_;_<FlowHistory")
                    && requests.contains("FlowName=\"" + name + "\" "));
        }
        // Each job id followed by a comma must be both posted as running and removed again.
        for (String id : new String[] {"11", "12"}) {
            assertTrue(requests, requests.contains("postRunningJobInst_;_flow7_;_" + id + ",")
                    && requests.contains("removeRunningJobInst_;_flow7_;_" + id + ","));
        }
    }

    @Test
    public void aSubflowWhoseDependencyFailedIsSuspendedAndNotRun() throws Exception {
        String log = new File(tmp.getRoot(), "log").getPath();
        SchedulingServerDouble server = new SchedulingServerDouble();
        // The first job exits with code 3, so only "first" reaches the log.
        assertEquals("first\n", run("echo first >> " + log + "; exit 3", "echo second >> " + log, server));
        String requests = server.requestsText();
        assertTrue(requests, requests.contains("FlowName=\"first\" ") && requests.contains("ErrorCode=\"3\""));
        // (?s) lets .* span line breaks, and [^>]* keeps the Suspended attribute inside the same
        // element as FlowName second.
        assertTrue(requests, requests.matches("(?s).*FlowName=\"second\" [^>]*Suspended=\"true\".*"));
        // Job 11 was removed after running, while job 12 was never posted or removed, so it never
        // started.
        assertTrue(requests, requests.contains("removeRunningJobInst_;_flow7_;_11,")
                && !requests.contains("RunningJobInst_;_flow7_;_12"));
    }

    @Test
    public void aFlowTheServerDoesNotHandOutEndsTheRunWithAnError() throws Exception {
        SchedulingServerDouble server = new SchedulingServerDouble();
        // No replies are set, so getFlow receives an empty answer and the child must exit non-zero
        // with the retrieval message.
        Run run = SchedulingServerDouble.runMain(FlowOrchestrator.class, tmp.getRoot(), "-execute", "flow7", "-host",
                "127.0.0.1", "-port", "" + server.port(), "-runNow", "-config", tmp.getRoot().getPath());
        assertTrue(run.output, run.exitCode != 0 && run.output.contains("flowId value cannot retrieve flow."));
    }

    @Test
    public void aRequestToAPortWhereNoServerListensLogsTheRefusedConnectionAndGetsAnEmptyReply() throws Exception {
        // Binds and closes a socket to get a loopback port where nothing listens.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        int port = closed.getLocalPort();
        closed.close();
        StringWriter errors = new StringWriter();
        // Each error message is followed by "|", so the exact expected text proves that one error
        // was logged.
        WriterAppender appender = new WriterAppender(new PatternLayout("%m|"), errors);
        appender.setThreshold(Level.ERROR);
        Logger.getLogger(JFSClient.class).addAppender(appender);
        try {
            // The failed connection is expected to produce an empty string, not an exception.
            assertEquals("", new JFOrchClient(new SocketFactory(false), "127.0.0.1", port, false, 0).getFlowState("flow7"));
        } finally {
            Logger.getLogger(JFSClient.class).removeAppender(appender);
        }
        assertEquals("Connection refused|", errors.toString());
    }

    /** A grid job is polled for up to 11 days (950400000 ms) before it counts as timed out. */
    @Test
    public void aGridJobIsPolledForElevenDays() throws Exception {
        // The job always reports RUNNING, so the runner keeps polling until it is interrupted.
        final Job job = new Job();
        job.setId(5);
        job.setProcessingInfo(new ProcessingInfo());
        job.getProcessingInfo().setState("RUNNING");
        job.setRequest(new Request());
        // Both launching and status polling are overridden to return the same job, so the
        // unreachable URL is never contacted.
        GridService grid = new GridService("http://127.0.0.1:1") {
            public Job launchProcess(String json, PasswordAuthentication pa, ExecutionItem item) {
                return job;
            }
            public Job getJobStatus(String url, PasswordAuthentication pa, int readTimeOut, int connTimeOut) {
                return job;
            }
        };
        final StringBuilder timeout = new StringBuilder();
        final CountDownLatch logged = new CountDownLatch(1);
        AppenderSkeleton appender = new AppenderSkeleton() {
            protected void append(LoggingEvent event) {
                String message = String.valueOf(event.getMessage());
                // Only the first "Timeout(ms):" message is captured. Its 12 characters are skipped
                // to read the number that follows.
                if (message.contains("Timeout(ms):") && logged.getCount() > 0) {
                    timeout.append(message.substring(message.indexOf("Timeout(ms):") + 12).trim());
                    logged.countDown();
                }
            }
            public void close() {
            }
            public boolean requiresLayout() {
                return false;
            }
        };
        Logger.getLogger(FlowOrchestrator.class).addAppender(appender);
        try {
            ExecutionItem item = new ExecutionItem(new JobInfo("a", "11", "true"), "1:main:a", new SASJFSProperties());
            Thread poller = new Thread(new GridRunnable(grid, item, null, Collections.<PasswordAuthentication>emptyList(), null,
                    new FlowRunner(null, null, null, null, null, null).new FlowRunnerCallback() {
                        public void callbackJobRunning(ExecutionItem i) {
                        }
                        public void callbackJobCompleted(ExecutionItem i) {
                        }
                    }));
            poller.start();
            // Waits up to 10 s for the timeout message, then interrupts the polling thread so it
            // does not outlive the test.
            assertTrue(logged.await(10, TimeUnit.SECONDS));
            poller.interrupt();
            poller.join(10000);
            // 11 × 24 × 3600 × 1000 = 950400000.
            assertEquals("950400000", timeout.toString());
        } finally {
            Logger.getLogger(FlowOrchestrator.class).removeAppender(appender);
        }
    }
}
