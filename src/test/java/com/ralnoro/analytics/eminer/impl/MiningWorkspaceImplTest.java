/*
 * Tests of the mining workspace client. The first test opens a workspace through dynamic proxies
 * that answer for the mid-tier diagram service, the diagram, the project and its application. It
 * then edits one node's properties and inspects what saveUpdate passes to setNodeProperties. Every
 * proxy made by answering appends to one shared call log, in call order, so the test can search
 * that log after the save. The other two tests check that a port reports its node's ID as its
 * source, and that a cancel flagged before a RUNNING status still wins.
 */
package com.ralnoro.analytics.eminer.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

import com.ralnoro.analytics.eminer.EnterpriseMiner;
import com.ralnoro.analytics.eminer.MiningNode;
import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.MiningWorkspaceRunStatus;
import com.ralnoro.analytics.eminer.midtier.client.component.ComponentInfoDTO;
import com.ralnoro.analytics.eminer.components.ComponentMap;
import com.ralnoro.analytics.eminer.midtier.client.MiningDiagramInterface;
import com.ralnoro.analytics.eminer.midtier.client.MiningDiagramServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.common.Properties;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.Connections;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramLockStatus;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramMetadata;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramOpenStatus;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.EMNode;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.Layout;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.NodePorts;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.Nodes;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDiagramPath;

/** A diagram of a project as the client opens and saves it. */
public class MiningWorkspaceImplTest {

    /**
     * Builds a proxy of the given interface that looks up each call's answer in answers by method
     * name, and records the call first as {method name, argument array}; the argument array is
     * null for methods without parameters.
     */
    @SuppressWarnings("unchecked")
    private static <T> T answering(Class<T> type, java.util.Map<String, Object> answers, List<Object[]> calls) {
        return (T) Proxy.newProxyInstance(MiningWorkspaceImplTest.class.getClassLoader(), new Class<?>[] { type },
                (proxy, method, args) -> {
                    calls.add(new Object[] { method.getName(), args });
                    Object answer = answers.get(method.getName());
                    // An unmapped boolean method answers false, because a proxy that returns null
                    // for a primitive return type throws a NullPointerException.
                    if (answer == null && method.getReturnType() == boolean.class)
                        return false;
                    return answer;
                });
    }

    /**
     * Opens a diagram holding the single node "Ids", sets one property with a value and one with
     * null, saves, and checks that the null-valued name reaches the mid-tier beside the other.
     */
    @Test
    public void aNodePropertyStillWithoutAValueIsSavedWithTheOthers() throws Exception {
        EMNode emNode = new EMNode();
        emNode.setId("Ids");
        emNode.setComponent("DataSource");
        emNode.setDescription("Data");
        emNode.setX(10);
        emNode.setY(20);
        emNode.setProperties(new Properties());
        emNode.setImportPorts(new NodePorts());
        emNode.setExportPorts(new NodePorts());
        Layout layout = new Layout();
        layout.setOrientation("RIGHT");
        layout.setNodes(new Nodes());
        layout.getNodes().getNode().add(emNode);
        layout.setConnections(new Connections());
        // The answer to the diagram's open call: an open diagram with a lock status and the
        // one-node layout, from which the workspace's node "Ids" is later found.
        DiagramOpenStatus opened = new DiagramOpenStatus();
        opened.setOpen(true);
        opened.setLockStatus(new DiagramLockStatus());
        opened.setLayout(layout);

        // the mid-tier's diagram service and diagram; the project and its application
        List<Object[]> calls = new ArrayList<Object[]>();
        HashMap<String, Object> diagramAnswers = new HashMap<String, Object>();
        diagramAnswers.put("open", opened);
        diagramAnswers.put("getDiagramMetadata", new DiagramMetadata());
        MiningDiagramInterface diagram = answering(MiningDiagramInterface.class, diagramAnswers, calls);
        MiningDiagramServiceInterface service = answering(MiningDiagramServiceInterface.class,
                Collections.<String, Object>singletonMap("initDiagram", diagram), calls);
        // An empty component map, so no component definition is known for the node's DataSource
        // component.
        EnterpriseMiner em = answering(EnterpriseMiner.class, Collections.<String, Object>singletonMap("getComponentsWIP",
                new ComponentMap(new ArrayList<ComponentInfoDTO>())), calls);
        MiningProject project = answering(MiningProject.class, Collections.<String, Object>singletonMap("getApplication", em), calls);

        MiningWorkspaceImpl workspace = new MiningWorkspaceImpl(service, project, new MiningDiagramPath());
        workspace.open();
        HashMap<String, Object> changes = new HashMap<String, Object>();
        changes.put("Notes", "first rows");
        // The case under test: a property whose value is still null.
        changes.put("Sample", null);
        workspace.getNode("Ids").setProperties(changes);
        workspace.saveUpdate(new HashMap<Object, Object>());

        Nodes sent = null;
        // Keeps the last setNodeProperties call, whose first argument is the Nodes sent; if no
        // such call happened, sent stays null and the loop below fails the test with a
        // NullPointerException.
        for (Object[] call : calls)
            if ("setNodeProperties".equals(call[0]))
                sent = (Nodes) ((Object[]) call[1])[0];
        HashMap<String, String> values = new HashMap<String, String>();
        for (NameValuePair nv : sent.getNode().get(0).getProperties().getProperty())
            values.put(nv.getName(), nv.getValue());
        assertEquals("first rows", values.get("Notes"));
        assertNull(values.get("Sample"));
        // Two entries, Notes and Sample, prove that the null-valued Sample was sent rather than
        // dropped.
        assertEquals(2, values.size());
    }

    /**
     * The port's own name is "Train", but getSourceNode must answer "Tree", the getID of the node
     * set on it.
     */
    @Test
    public void anOutputPortNamesItsNodeAsItsSource() {
        NodePortImpl port = new NodePortImpl(Collections.singletonMap("name", "Train"));
        port.setNode(answering(MiningNode.class, Collections.<String, Object>singletonMap("getID", "Tree"),
                new ArrayList<Object[]>()));
        assertEquals("Tree", port.getSourceNode());
    }

    @Test
    public void aCancelAskedBeforeTheFirstRunStatusShowsOnceTheRunStarts() {
        MiningWorkspaceRunStatus status = new MiningWorkspaceRunStatus();
        // The order matters: the cancel is flagged first, and the later RUNNING status must not
        // replace it, so getStatus reports RUN_CANCEL_PENDING.
        status.setCancelPending(true);
        status.setStatus("RUNNING");
        assertEquals(MiningWorkspace.RUN_CANCEL_PENDING, status.getStatus());
    }
}
