/*
 * Starts the in-process services of emWorkstation.xml in workstation mode, checks that components
 * load, and checks that the licence check reports an expired licence with no products. A second
 * test checks that the navigation, folder and authorization proxies each name their own service
 * URL. workstationMode sets or clears the em.wip.scaledown property and clears the cached static
 * mode in MiningSASWorkspace, so the next read takes the new value. The finally block turns the
 * mode off again even when an assertion fails.
 */
package com.ralnoro.analytics.eminer.impl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Locale;

import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerServerStatus;
import com.ralnoro.analytics.eminer.midtier.services.impl.MiningSASWorkspace;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;

public class WorkstationModeTest {

    @Test
    public void theInProcessServicesOfEmWorkstationXmlLoadTheComponentsAndTheLicenceServerRefuses() throws Exception {
        // Headless AWT, so loading the client's Main class needs no display.
        System.setProperty("java.awt.headless", "true");
        // Set before the context is built, so the services created from emWorkstation.xml read
        // workstation mode.
        workstationMode("Y");
        ClassPathXmlApplicationContext ctx = new ClassPathXmlApplicationContext("emWorkstation.xml");
        try {
            // Takes the first factory bean of that type; with none, next() throws
            // NoSuchElementException.
            WorkspaceFactoryServiceInterface factory =
                    ctx.getBeansOfType(WorkspaceFactoryServiceInterface.class).values().iterator().next();
            EnterpriseMinerImpl em = new EnterpriseMinerImpl();
            em.initEnterpriseMinerWIP(factory, ctx);
            assertNotNull(em.getComponentsWIP(Locale.ENGLISH));

            // the licence check the client makes at its start (main sets the logger first): the licence
            // server reports the site's licence as expired, and no product is licensed
            Field logger = Main.class.getDeclaredField("logger");
            logger.setAccessible(true);
            // Assigns the private static logger by reflection, since the test calls isLicensedFor
            // without running main.
            logger.set(null, org.apache.log4j.Logger.getLogger(Main.class));
            Main.em = em;
            Main.WIP_SCALEDOWN = true;
            assertFalse(Main.isLicensedFor("PRODNUM448"));
            EnterpriseMinerServerStatus status = em.validateWorkspaceServer("");
            assertTrue(status.getExpiredLicense());
            assertTrue(status.getProducts().isEmpty());
        } finally {
            // Closing the context and resetting the mode both happen even when an assertion fails.
            ctx.close();
            workstationMode(null);
        }
    }

    @Test
    public void eachContentServiceProxyCallsTheUrlOfItsOwnService() {
        EnterpriseMinerImpl em = new EnterpriseMinerImpl();
        // Only the base URL is given; each proxy must add its own service's name to it.
        em.initEnterpriseMinerWIPNavigation("http://127.0.0.1:8080");
        // the proxy's text names the service URL its calls go to
        assertTrue(em.getRFSNavigationService().toString().endsWith(".NavigationService]"));
        assertTrue(em.getRFSFolderService().toString().endsWith(".FolderService]"));
        assertTrue(em.getRFSAuthorizationService().toString().endsWith(".AuthorizationService]"));
    }

    /** The mode property of the start (-Dem.wip.scaledown), read afresh by the workspace code (which keeps what it read). */
    private static void workstationMode(String value) throws Exception {
        if (value == null)
            System.clearProperty("em.wip.scaledown");
        else
            System.setProperty("em.wip.scaledown", value);
        // Setting the static field to null drops the value read earlier, so the next check reads
        // the property again.
        Field mode = MiningSASWorkspace.class.getDeclaredField("isWorkstationProduct");
        mode.setAccessible(true);
        mode.set(null, null);
    }
}
