/*
 * Tests DirectEnvironmentLogonManager with environments read from an XML definition file in a
 * temporary folder and a Spring registry context built from a second file. manager() writes both
 * files again on each call and wires a discovery delegate and a context factory. The tests then
 * check the logon status and environment that fireLogon reports.
 */
package com.ralnoro.swing.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ralnoro.swing.login.context.SimpleServiceRegistryContextFactory;
import com.ralnoro.swing.login.discovery.StubDiscovery;
import com.ralnoro.swing.login.session.BasicLogonSessionHandler;

public class DirectEnvironmentLogonManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes the text as UTF-8 and replaces any earlier file of that name.
     */
    private File file(String name, String text) throws Exception {
        File f = new File(tmp.getRoot(), name);
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        return f;
    }

    /**
     * Environments found at a definition file; the registry context of an environment names the
     * sign-in service next to its service registry.
     */
    private DirectEnvironmentLogonManager manager(String definitionFile) throws Exception {
        // dev is on platform 9.4 and old is on 9.3, so only dev can be found.
        file("environment.xml", "<Environments>"
                + "<Environment name=\"dev\" platformVersion=\"9.4\"><ServiceRegistry>http://dev.example</ServiceRegistry></Environment>"
                + "<Environment name=\"old\" platformVersion=\"9.3\"><ServiceRegistry>http://old.example</ServiceRegistry></Environment>"
                + "</Environments>");
        File registry = file("registry.xml", "<beans xmlns=\"http://www.springframework.org/schema/beans\" "
                + "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"http://www.springframework.org/schema/beans "
                + "http://www.springframework.org/schema/beans/spring-beans.xsd\">"
                + "<bean id=\"config\" class=\"com.ralnoro.svcs.config.impl.LocalConfigurationService\"><property name=\"properties\"><props>"
                + "<prop key=\"app.Logon Manager 9.4.externalUrl\">${com.ralnoro.swing.login.registry.url}/Logon</prop>"
                + "</props></property></bean>"
                + "<bean class=\"com.ralnoro.svcs.config.impl.LocalUrlGenerator\"><property name=\"configurationService\" ref=\"config\"/></bean>"
                + "</beans>");
        DirectEnvironmentLogonManager manager = new DirectEnvironmentLogonManager();
        // The file name is resolved in the temp folder even when nothing was written there;
        // absent.xml never is, which gives ENVIRONMENT_LOAD_FAILED.
        manager.setDiscoveryDelegate(new StubDiscovery(new File(tmp.getRoot(), definitionFile).toURI().toURL()));
        // The property name given here matches the placeholder in registry.xml.
        manager.setContextFactory(new SimpleServiceRegistryContextFactory(new String[] { registry.getPath() }, false, true,
                "com.ralnoro.swing.login.registry.url", getClass(), "$"));
        return manager;
    }

    @Test
    public void logsOnToTheNamedEnvironmentThroughItsSignInService() throws Exception {
        DirectEnvironmentLogonManager manager = manager("environment.xml");
        // the launch of a web start client that inherits the ticket of the web session
        LogonPackage pkg = manager.fireLogon("dev", new BasicLogonSessionHandler("TGT-7", BasicLogonSessionHandler.UsageMethod.INHERIT));

        assertEquals(LogonStatus.OK, pkg.status);
        assertEquals("dev", pkg.environment.getName());
        assertEquals("http://dev.example/Logon", pkg.authenticationClient.getCasUrl());
        assertEquals("TGT-7", pkg.authenticationClient.getTicketGrantingTicket());
        // After a successful logon, a second fireLogon for the same environment returns the same
        // package, even with other credentials.
        assertSame(pkg, manager.fireLogon("dev", "someone", "else"));
    }

    @Test
    public void failuresToFindTheEnvironmentOrToSignOnAreReportedAsStatus() throws Exception {
        // only environments of platform 9.4 are offered
        assertEquals(LogonStatus.ENVIRONMENT_NOT_FOUND, manager("environment.xml").fireLogon("old", "user", "pw").status);
        assertEquals(LogonStatus.ENVIRONMENT_LOAD_FAILED, manager("absent.xml").fireLogon("dev", "user", "pw").status);
        // A null password fails the sign-on, but the package still carries the environment that
        // was found.
        LogonPackage refused = manager("environment.xml").fireLogon("dev", "user", null);
        assertEquals(LogonStatus.AUTHENTICATION_FAILED, refused.status);
        assertEquals("dev", refused.environment.getName());
    }
}
