/*
 * Tests the GenerateJWSConfigFileByHand command-line tool. It runs the tool in a child JVM on the
 * test's own classpath and captures the output as lines. The tool's three arguments are a folder
 * to scan, a path prefix and a flag that turns on leaving some JARs out. The first test checks the
 * exact lines printed for a small folder tree, then loads them with JARConfigLoader through a
 * ServletJARElementLoader whose proxied ServletContext maps paths into a temporary web folder. The
 * second test checks the output when exclusion is off.
 */
package com.ralnoro.analytics.eminer.webapp.util;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.File;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ralnoro.analytics.eminer.webapp.jws.ServletJARElementLoader;
import com.ralnoro.webstart.JARConfigLoader;
import com.ralnoro.webstart.element.JARElement;

public class GenerateJWSConfigFileByHandTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private List<String> run(String... args) throws Exception {
        List<String> cmd = new ArrayList<String>();
        // Uses the java launcher of the JRE running the tests.
        cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        cmd.add(GenerateJWSConfigFileByHand.class.getName());
        for (String a : args) {
            cmd.add(a);
        }
        // Error output is merged in, so any warning line would break the exact list comparison.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        List<String> lines = new ArrayList<String>();
        BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), "UTF-8"));
        for (String l; (l = r.readLine()) != null;) {
            lines.add(l);
        }
        // All output is read before waiting, so the pipe cannot fill; the exit code must be 0.
        assertEquals(0, p.waitFor());
        return lines;
    }

    @Test
    public void listsJarsOfTheTreeThenTheFixedEntriesWithExcludedJarsLeftOut() throws Exception {
        File dir = tmp.newFolder("lib");
        // The tree holds app.jar, servlet-api.jar, readme.txt, sub/extra.jar and sub/core_fs.jar.
        // The expected list keeps only app.jar and extra.jar, followed by three fixed entries.
        Files.createFile(new File(dir, "app.jar").toPath());
        Files.createFile(new File(dir, "servlet-api.jar").toPath());
        Files.createFile(new File(dir, "readme.txt").toPath());
        File sub = new File(dir, "sub");
        sub.mkdir();
        Files.createFile(new File(sub, "extra.jar").toPath());
        Files.createFile(new File(sub, "core_fs.jar").toPath());

        // "true" turns exclusion on.
        List<String> out = run(dir.getPath(), "WEB-INF/jws-lib/", "true");

        List<String> expected = new ArrayList<String>();
        String[] names = {"app.jar", "extra.jar", "sas.icons.contents.jar", "sas.analytics.tmui.jar", "sas.analytics.tmui.nls.jar"};
        // Each name gives two lines numbered from 1; for example, i=0 gives
        // element.1.type=webresource and element.1.path=WEB-INF/jws-lib/app.jar, so there are 10
        // lines in all.
        for (int i = 0; i < names.length; i++) {
            expected.add("element." + (i + 1) + ".type=webresource");
            expected.add("element." + (i + 1) + ".path=WEB-INF/jws-lib/" + names[i]);
        }
        assertEquals(expected, out);

        // the printed lines, as the web app's jws.config, name each JAR by its path and give no version
        final File web = tmp.newFolder("web");
        JARConfigLoader loader = new JARConfigLoader();
        // The delegate is registered under "webresource", the type the printed lines carry.
        loader.addLoaderDelegate("webresource", new ServletJARElementLoader((ServletContext) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] { ServletContext.class }, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        // Every proxied call is answered as if it were getRealPath, taking the
                        // first argument as the path.
                        return new File(web, (String) args[0]).getPath(); // getRealPath
                    }
                })));
        List<String> read = new ArrayList<String>();
        // The lines are joined with newlines and read back as a config stream; the second argument
        // is null.
        for (JARElement jar : loader.load(new ByteArrayInputStream(String.join("\n", out).getBytes("UTF-8")), null)) {
            read.add(jar.getName() + " " + jar.getVersion());
        }
        // The loaded list must read "app.jar null,extra.jar null,...,sas.analytics.tmui.nls.jar
        // null", with the names in printed order and no versions.
        assertEquals(String.join(" null,", names) + " null", String.join(",", read));
    }

    @Test
    public void listsEveryJarWhenExclusionIsOff() throws Exception {
        File dir = tmp.newFolder("lib");
        Files.createFile(new File(dir, "servlet-api.jar").toPath());

        // "false" turns exclusion off, and the path prefix is "p/".
        List<String> out = run(dir.getPath(), "p/", "false");

        // Index 1 is the path line of element 1, so servlet-api.jar is now listed.
        assertEquals("element.1.path=p/servlet-api.jar", out.get(1));
        // 8 lines: servlet-api.jar plus the three fixed entries, two lines each.
        assertEquals(8, out.size());
    }
}
