package com.ralnoro.scheduler.api.servers.sasjfs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The scheduling server's side of the "_;_" socket protocol on the loopback interface: answers
 * each request by its operation name and keeps every request it got. Also runs a program's main
 * in a child JVM with a time limit, its temp files and log4j.xml in a given directory.
 */
public class SchedulingServerDouble implements Runnable {

    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, String> replies = new HashMap<String, String>();
    private final ServerSocket server;

    public SchedulingServerDouble() throws Exception {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this, "scheduling server double");
        t.setDaemon(true);
        t.start();
    }

    public SchedulingServerDouble reply(String operation, String text) {
        replies.put(operation, text);
        return this;
    }

    public int port() {
        return server.getLocalPort();
    }

    public String requestsText() {
        synchronized (requests) {
            return requests.toString();
        }
    }

    public void run() {
        try {
            while (true) {
                Socket s = server.accept();
                try {
                    InputStream in = s.getInputStream();
                    ByteArrayOutputStream request = new ByteArrayOutputStream();
                    byte[] buf = new byte[65536];
                    do {
                        int n = in.read(buf);
                        if (n < 0) {
                            break;
                        }
                        request.write(buf, 0, n);
                        Thread.sleep(20);
                    } while (in.available() > 0);
                    // the client's closing 0 byte is dropped, as the server's trim drops it
                    String text = request.toString("UTF-8").trim();
                    requests.add(text);
                    String reply = replies.get(text.split("_;_", 2)[0]);
                    if (reply != null) {
                        s.getOutputStream().write(reply.getBytes("UTF-8"));
                    }
                } finally {
                    s.close();
                }
            }
        } catch (Exception e) {
            // server closed
        }
    }

    public static final class Run {
        public int exitCode;
        public String output;
    }

    /** Runs main of the class in a child JVM; dir gets log4j.xml (logging off) and the temp files. */
    public static Run runMain(Class<?> main, File dir, String... args) throws Exception {
        Files.write(new File(dir, "log4j.xml").toPath(), ("<!DOCTYPE log4j:configuration SYSTEM \"log4j.dtd\">"
                + "<log4j:configuration xmlns:log4j="
                + "\"http://jakarta.apache.org/log4j/\"><root><priority value=\"off\"/></root>"
                + "</log4j:configuration>").getBytes("UTF-8"));
        List<String> cmd = new ArrayList<String>(Arrays.asList(
                System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-Djava.io.tmpdir=" + dir.getPath(), "-cp", System.getProperty("java.class.path"),
                main.getName()));
        cmd.addAll(Arrays.asList(args));
        File out = new File(dir, "child-output.txt");
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(out).start();
        if (!p.waitFor(60, TimeUnit.SECONDS)) {
            p.destroyForcibly();
            throw new AssertionError("no end within 60 s: " + new String(Files.readAllBytes(out.toPath()), "UTF-8"));
        }
        Run run = new Run();
        run.exitCode = p.exitValue();
        run.output = new String(Files.readAllBytes(out.toPath()), "UTF-8");
        return run;
    }
}
