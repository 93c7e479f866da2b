package com.ralnoro.analytics.eminer.impl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.util.Locale;

import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;

public class WorkstationModeTest {

    @Test
    public void theInProcessServicesOfEmWorkstationXmlLoadTheComponentsAndLicenceNoProduct() throws Exception {
        System.setProperty("java.awt.headless", "true");
        ClassPathXmlApplicationContext ctx = new ClassPathXmlApplicationContext("emWorkstation.xml");
        WorkspaceFactoryServiceInterface factory =
                ctx.getBeansOfType(WorkspaceFactoryServiceInterface.class).values().iterator().next();
        EnterpriseMinerImpl em = new EnterpriseMinerImpl();
        em.initEnterpriseMinerWIP(factory, ctx);
        assertNotNull(em.getComponentsWIP(Locale.ENGLISH));

        // the licence check the client makes at its start (main sets the logger first): no product is licensed
        java.lang.reflect.Field logger = Main.class.getDeclaredField("logger");
        logger.setAccessible(true);
        logger.set(null, org.apache.log4j.Logger.getLogger(Main.class));
        Main.em = em;
        Main.WIP_SCALEDOWN = true;
        assertFalse(Main.isLicensedFor("PRODNUM448"));
        ctx.close();
    }
}
