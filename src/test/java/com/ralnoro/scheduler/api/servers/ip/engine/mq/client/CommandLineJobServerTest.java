/*
 * Starts the command-line job server's main in a separate JVM on the test's own class path and
 * judges it only by the text it prints. A properties file supplies the runner ID, or a -D system
 * property can supply it instead. A missing ID or a missing file stops the start with a message.
 */
package com.ralnoro.scheduler.api.servers.ip.engine.mq.client;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CommandLineJobServerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Builds the command from the running JVM's java executable so the child uses the same Java
     * and class path; JVM options go before -cp and program arguments after the main class name.
     */
    private String run(List<String> jvmOptions, String... args) throws Exception {
        List<String> cmd = new ArrayList<String>();
        cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        cmd.addAll(jvmOptions);
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        cmd.add(CommandLineJobServer.class.getName());
        cmd.addAll(Arrays.asList(args));
        // Merging stderr into stdout lets one reader collect everything, so error text is neither
        // lost nor left unread in a separate pipe.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        StringBuilder out = new StringBuilder();
        BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), "UTF-8"));
        for (String l; (l = r.readLine()) != null;) {
            out.append(l).append('\n');
        }
        // The loop ends only at end of stream, so waitFor is reached after the child has closed
        // its output.
        p.waitFor();
        return out.toString();
    }

    private String properties(String text) throws Exception {
        File f = tmp.newFile();
        // The text is written as ISO-8859-1 bytes into a new file of the temporary folder, which
        // the rule removes after the test.
        Files.write(f.toPath(), text.getBytes("ISO-8859-1"));
        return f.getPath();
    }

    @Test
    public void startsTheRunnerWithTheIdOfThePropertiesFile() throws Exception {
        // The list of handled IDs holds blank entries and a trailing comma; only the start message
        // is asserted, so those entries must not stop the start.
        String file = properties("sas.dip.commandLine.jobRunnerID=runner7\nMaxJobs=3\n"
                + "sas.dip.commandLine.handledApplicationIDs=a, ,b ,\n");
        String out = run(new ArrayList<String>(), file);
        assertTrue(out, out.contains("Started DIP Job Runner with ID: runner7"));
    }

    @Test
    public void aSystemPropertyOverridesTheIdAndAMissingIdStopsTheStart() throws Exception {
        String file = properties("MaxJobs=3\n");
        // The file here has no runner ID, so the ID can come only from the -D option given to the
        // child JVM.
        String out = run(Arrays.asList("-Dsas.dip.commandLine.jobRunnerID=fromCommandLine"), file);
        assertTrue(out, out.contains("Started DIP Job Runner with ID: fromCommandLine"));

        // The same file without the option must print the missing-property message and no start
        // line.
        out = run(new ArrayList<String>(), file);
        assertTrue(out, out.contains("Property missing: sas.dip.commandLine.jobRunnerID"));
        assertFalse(out, out.contains("Started"));
    }

    @Test
    public void noOrAMissingPropertiesFileShowsHelpInstead() throws Exception {
        // First no argument at all, then a path in the temporary folder that was never created.
        String out = run(new ArrayList<String>());
        assertTrue(out, out.contains("No properties file location supplied") && out.contains("Usage:"));
        out = run(new ArrayList<String>(), new File(tmp.getRoot(), "absent.properties").getPath());
        assertTrue(out, out.contains("Properties file doesn't exist") && !out.contains("Started"));
    }
}
