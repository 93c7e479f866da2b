package com.ralnoro.swing.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.ralnoro.analytics.eminer.midtier.client.EnterpriseMinerServiceInterface;
import com.ralnoro.analytics.eminer.visuals.EMContextFactory;
import com.ralnoro.svcs.registry.server.LocalEnvironmentServer;
import com.ralnoro.svcs.security.authentication.client.AuthenticationClientHolder;
import com.ralnoro.swing.login.negotiate.ValidatingNegotiator;

public class ServerModeLogonTest {

    /**
     * The server-mode logon as the README starts it: the shipped environment file is discovered
     * through sas.env.definition.location, its registry is asked over HTTP, and the sign-in gives
     * a context whose services are reached with the user's tickets.
     */
    @Test
    public void logsOnToTheShippedEnvironmentThroughItsRegistryAndSignIn() throws Exception {
        // Started with no arguments, so the shipped deployment is used as it is, unlike
        // startEnvironment, which passes a rewritten copy.
        LocalEnvironmentServer.main(new String[0]);
        // Set before the manager is made, so discovery finds the shipped file when the logon runs.
        System.setProperty("sas.env.definition.location",
                getClass().getResource("/com/ralnoro/swing/login/local/environment.xml").toString());
        DirectEnvironmentLogonManager manager = new DirectEnvironmentLogonManager();
        manager.setNegotiatorDelegate(new ValidatingNegotiator());
        EMContextFactory factory = new EMContextFactory(EnterpriseMinerServiceInterface.class);
        factory.addImportGroup("em");
        manager.setContextFactory(factory);
        manager.setHolderManagementEnabled(true);
        manager.setStatefulServiceKeepAlivePeriod(10);
        // The name must match the mid-tier application the site policy allows to be kept alive;
        // the period is 10.
        manager.addStatefulServiceKeepAliveTarget("Mining Mid-Tier");

        LogonPackage pkg = manager.fireLogon("local", "sasdemo", "secret");

        assertEquals(LogonStatus.OK, pkg.status);
        assertEquals("local", pkg.environment.getName());
        // signed on at the sign-in address the environment's configuration names; the signed-on
        // client is the one the services' calls take their tickets from
        assertEquals(LogonUtil.getAuthenticationURL(pkg.serviceLoader), pkg.authenticationClient.getCasUrl());
        assertNotNull(pkg.authenticationClient.getTicketGrantingTicket());
        assertSame(pkg.authenticationClient, AuthenticationClientHolder.get());
        // the site policy allows keep-alives, so the mid-tier application asked for is kept alive
        assertTrue(pkg.susKeepAliveManager.isActive());
        assertNotNull(pkg.serviceLoader.loadService(EnterpriseMinerServiceInterface.class));
        // The logon package is disposed once the checks pass.
        pkg.dispose();
    }
}
