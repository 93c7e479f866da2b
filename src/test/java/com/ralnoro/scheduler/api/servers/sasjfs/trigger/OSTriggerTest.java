/*
 * Runs the OS trigger's main in a child JVM against a socket double of the scheduling server and
 * checks the exit code, the command's output and the requests the double received. With -execute
 * the trigger asks the server for the flow orchestrator command, runs it with the flow's arguments
 * appended and exits with that command's code. With -schedule and no triggers it exits with the
 * try-again code. A config directory lacking log4j.xml stops it before any request is sent.
 */
package com.ralnoro.scheduler.api.servers.sasjfs.trigger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ralnoro.scheduler.api.servers.sasjfs.SchedulingServerDouble;
import com.ralnoro.scheduler.api.servers.sasjfs.SchedulingServerDouble.Run;

public class OSTriggerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void executeRunsTheServersFlowOrchestratorCommandForTheFlowAndExitsWithItsCode() throws Exception {
        // The reply is a shell text; echo prints whatever arguments the trigger appends to it,
        // which the assertion below compares.
        SchedulingServerDouble server = new SchedulingServerDouble().reply("getFlowOrchestratorCommand", "echo args:");
        File stdout = new File(tmp.getRoot(), "stdout.txt");
        // The option is spelled -EXECUTE here and -execute below, and both runs reach the command.
        // -bufSize is passed on to the command, while -config and -stdout are not; -stdout sends
        // the command's output to the file.
        Run run = SchedulingServerDouble.runMain(OSTrigger.class, tmp.getRoot(), "-EXECUTE", "flow7", "-host",
                "127.0.0.1", "-port", "" + server.port(), "-bufSize", "20000000", "-config", tmp.getRoot().getPath(),
                "-stdout", stdout.getPath());
        assertEquals(run.output, 0, run.exitCode);
        assertEquals("args: -runNow -execute flow7 -host 127.0.0.1 -port " + server.port() + " -bufSize 20000000\n",
                new String(Files.readAllBytes(stdout.toPath()), "UTF-8"));

        // The double looks replies up per request, so a reply can change between runs. The ';'
        // ends the exit command before the appended arguments, and exit code 5 comes back as the
        // trigger's own.
        server.reply("getFlowOrchestratorCommand", "exit 5 ;");
        run = SchedulingServerDouble.runMain(OSTrigger.class, tmp.getRoot(), "-execute", "flow7", "-host",
                "127.0.0.1", "-port", "" + server.port(), "-config", tmp.getRoot().getPath());
        assertEquals(run.output, 5, run.exitCode);
    }

    @Test
    public void scheduleWithoutTriggersExitsTryAgainBeforeAnyTaskIsMade() throws Exception {
        SchedulingServerDouble server = new SchedulingServerDouble();
        // No reply is set, so the getFlowTrigger request gets an empty answer; the single recorded
        // request shows that nothing else, such as a task-creation call, was sent.
        Run run = SchedulingServerDouble.runMain(OSTrigger.class, tmp.getRoot(), "-schedule", "flow7", "-host",
                "127.0.0.1", "-port", "" + server.port(), "-config", tmp.getRoot().getPath());
        assertEquals(run.output, OSTriggerReturnCodes.TRY_AGAIN.getValue(), run.exitCode);
        assertEquals("[getFlowTrigger_;_flow7]", server.requestsText());
    }

    @Test
    public void aConfigDirWithoutLog4jXmlStopsBeforeTheServerIsAsked() throws Exception {
        SchedulingServerDouble server = new SchedulingServerDouble().reply("getFlowOrchestratorCommand", "echo args:");
        File empty = tmp.newFolder("config");
        Run run = SchedulingServerDouble.runMain(OSTrigger.class, tmp.getRoot(), "-execute", "flow7", "-host",
                "127.0.0.1", "-port", "" + server.port(), "-config", empty.getPath());
        assertTrue(run.output, run.exitCode != 0 && run.output.contains("log4j.xml not found in configDir: " + empty.getPath()));
        // An empty request list proves that the log4j.xml check comes before any contact with the
        // server.
        assertEquals("[]", server.requestsText());
    }

    @Test
    public void aConfigDirWhosePathHasASpaceIsFound() throws Exception {
        SchedulingServerDouble server = new SchedulingServerDouble().reply("getFlowOrchestratorCommand", "exit 5 ;");
        // runMain writes log4j.xml into this directory, so it is a usable config dir whose path
        // contains a space; exit code 5 shows the command ran.
        File config = tmp.newFolder("my config");
        Run run = SchedulingServerDouble.runMain(OSTrigger.class, config, "-execute", "flow7", "-host", "127.0.0.1",
                "-port", "" + server.port(), "-config", config.getPath());
        assertEquals(run.output, 5, run.exitCode);
    }
}
