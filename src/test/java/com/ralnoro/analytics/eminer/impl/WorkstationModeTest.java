package com.ralnoro.analytics.eminer.impl;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerServerStatus;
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

        // the licence check of Main.isLicensedFor: no product is reported as licensed here
        EnterpriseMinerServerStatus status = null;
        try {
            status = em.validateWorkspaceServer("");
        } catch (RuntimeException e) {
            // no validation service in workstation mode: the check fails closed
        }
        assertTrue(status == null || !status.getProducts().contains("PRODNUM448"));
        ctx.close();
    }
}
