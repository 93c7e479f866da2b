/*
 * Mirrors one server-side mining diagram on the client. It keeps a local node graph in step with a
 * remote diagram object: edits go to the server, and the local graph is updated around each server
 * call. A workspace must be opened before node and connection edits or close, which check this
 * through checkState. Open fetches the server layout and builds the graph in setLayout, and close
 * and delete drop those references again. State lives in the status bit field; setStatus changes
 * it and fires a "Status" property change. Workspace listeners receive MiningWorkspaceEvents while
 * reports and runs progress, and runNodeAsynch blocks in pollRunningDiagram until the server stops
 * reporting a running diagram. The class also forwards SAS code, macro variables, SQL, and text
 * and binary file transfers, turning the keys returned by the server into result sets and streams.
 */
package com.ralnoro.analytics.eminer.impl;

import com.ralnoro.analytics.eminer.ApplicationInfo;
import com.ralnoro.analytics.eminer.EnterpriseMiner;
import com.ralnoro.analytics.eminer.MiningDGraph;
import com.ralnoro.analytics.eminer.MiningInputStream;
import com.ralnoro.analytics.eminer.MiningNode;
import com.ralnoro.analytics.eminer.MiningOutputStream;
import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningServerException;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.MiningWorkspaceListener;
import com.ralnoro.analytics.eminer.NodePort;
import com.ralnoro.analytics.eminer.SASServiceStatus;
import com.ralnoro.analytics.eminer.Utility;
import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.events.MiningWorkspaceEvent;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.DiagramLockedException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.messaging.Message;
import com.ralnoro.analytics.eminer.messaging.MessageFilterSupport;
import com.ralnoro.analytics.eminer.midtier.client.MiningDiagramExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.MiningDiagramInterface;
import com.ralnoro.analytics.eminer.midtier.client.MiningDiagramServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.common.CloseVariableEditorInfo;
import com.ralnoro.analytics.eminer.midtier.client.common.DataTable;
import com.ralnoro.analytics.eminer.midtier.client.common.IntegerList;
import com.ralnoro.analytics.eminer.midtier.client.common.MacroVariables;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.common.OpenVariableEditorInfo;
import com.ralnoro.analytics.eminer.midtier.client.common.Properties;
import com.ralnoro.analytics.eminer.midtier.client.common.SQLQueryInfo;
import com.ralnoro.analytics.eminer.midtier.client.common.StringList;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultDTO;
import com.ralnoro.analytics.eminer.midtier.client.exception.MiningDiagramException;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.Connections;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.CopyNodes;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramLockStatus;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramMetadata;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramOpenStatus;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.EMNode;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.EMNodePort;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.Layout;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.MiningResultMetadata;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.Nodes;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.OpenTextOptions;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.RunOptions;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.RunStatus;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.RunningDiagramInfo;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.RunningNodeInfo;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.VariableEditorInfo;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDiagramPath;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;
import com.ralnoro.svcs.jdbc.rsv.RSVResultSetImpl;
import com.ralnoro.svcs.resultsetviewing.client.ResultSetViewerInterface;
import com.ralnoro.svcs.resultsetviewing.client.ResultSetViewingServiceExceptionHolder;
import com.ralnoro.svcs.resultsetviewing.client.ResultSetViewingServiceInterface;
import com.ralnoro.svcs.streaming.client.BinaryStreamServiceInterface;
import com.ralnoro.svcs.streaming.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.streaming.client.StreamFactoryServiceInterface;
import com.ralnoro.svcs.streaming.client.TextStreamServiceInterface;
import com.ralnoro.svcs.streaming.client.types.ArrayOfStringsType;
import com.ralnoro.svcs.streaming.client.types.ReadLines;
import com.ralnoro.svcs.streaming.client.types.ReadLinesResponse;
import com.ralnoro.svcs.streaming.client.types.WriteLines;
import com.ralnoro.svcs.workspace.client.types.LinesResponseType;

import java.awt.Point;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Represents a Workspace that is open on a server.
 * <p/>
 */
public final class MiningWorkspaceImpl implements MiningWorkspace,
        MessageFilterSupport {

    /**
     * Workspace listeners in registration order. addWorkspaceListener skips duplicates by equals,
     * and fireEvent walks a copy, so a listener may add or remove listeners while it is being
     * notified.
     */
    private ArrayList<MiningWorkspaceListener> listeners = new ArrayList<MiningWorkspaceListener>();

    /** The status returned after the last SAS run. */
    private volatile RunStatus lastStatus;

    /** Log4j logger */
    private static final Logger logger = Logger.getLogger(MiningWorkspaceImpl.class);

    /** True if this Workspace is currently open on the server. */
    private volatile boolean isOpen = false;

    /**
     * The current state of this Workspace as a set of status bits.
     */
    private volatile int status;

    /** Reference to the encapsulating Project. */
    private MiningProject project;

    /** The underlying graph of this Workspace. */
    private MiningDGraphImpl graph;

    /** True if this Workspace has already been deleted. */
    private boolean isDeleted;

    /** Notification mechanism for events of interest to the GUI. */
    private PropertyChangeSupport _propertyChangeSupport;

    /** The EnterpriseMiner object that owns this object. */
    private EnterpriseMiner _em;

    /**
     * Pattern handed out by getMessageFilter; messageReceived ignores whatever message it is
     * given.
     */
    private static final Pattern MESSAGE_FILTER = Pattern.compile("EnterpriseMiner.MiningWorkspace.*");

    /**
     * While true, saveUpdate returns at once without sending node updates to the server; a
     * successful open resets it to false.
     */
    private boolean _layoutOnly = false;

    /** if import the diagram then set this to true */
    private boolean _importDiagram = false;

    /** True if this node is cut (not copied) */
    private boolean _cut = false;

    /** Array of PropertyDescriptors that describe this Workspace */
    private static final PropertyDescriptor[] PROPERTY_DESCRIPTORS = Utility.loadPropertyDescriptors(MiningWorkspace.class, "WorkspaceProperties.xml", ResourceBundle.getBundle(
            "com.ralnoro.analytics.eminer.PropertyBundle", ApplicationInfo.clientLocale));

    /** Server side diagram object. */
    private MiningDiagramInterface diagram = null;

    /** The service object that communicated with the server. */
    private MiningDiagramServiceInterface diagramService = null;

    /** The PathID object associated with this Workspace. */
    private MiningDiagramPath diagramPath = null;

    /** SAS Log messages */
    private SASLogModel logModel;

    /** Notes associated with this Workspace. */
    private String notes = null;

    /** The last node tha was submitted for execution. */
    private String actionNodeId = null;

    /** The orientation of the diagram display: HORIZONTAL or VERTICAL */
    private String diagramLayout = "";

    /**
     * Holder user id from the server metadata, replaced by the path's own user id after a
     * successful open; getStatus compares it with diagramPath.getUserId() to decide whether bit
     * 0x40 appears in the reported status.
     */
    private String serverUserid = "";

    /**
     * Exposed through isFlowStopInProgress and setFlowStopInProgress; pollRunningDiagram resets it
     * to false in its finally block however polling ends.
     */
    private boolean flowStopInProgress = false;

    /**
     * Set when a server open fails, so the next open asks diagramService for a fresh diagram
     * object instead of reusing the one that failed; reset to false once an open call returns
     * normally.
     */
    private boolean diagramOpenExceptionOccurred = false;

    /**
     * Name of the CORBA communication-failure system exception; close and getReportMetadata look
     * for it in server error text and replace the raw message with a lost-workspace message when
     * it is found.
     */
    private static final String WORKSPACE_CONNECTION_FAILURE_PATTERN = "org.omg.CORBA.COMM_FAILURE";

    /**
     * Builds a workspace that is not yet open from metadata already fetched, without contacting
     * the server; diagram stays null until open calls initDiagram, and only status and the holder
     * user id are taken from the metadata here.
     */
    public MiningWorkspaceImpl(MiningDiagramServiceInterface diagramService, MiningProject project, MiningDiagramPath diagramPath, DiagramMetadata metadata) {
        this.project = project;
        this.diagramService = diagramService;
        this.diagramPath = diagramPath;
        status = metadata.getStatus();
        serverUserid = metadata.getUserid();
        _propertyChangeSupport = new PropertyChangeSupport(this);
    }

    /**
     * Creates the server diagram object at once, calling initDiagram with true where open uses
     * false. It then copies the server metadata (id, name, stop file, data representation,
     * encoding, native flag, create time) into diagramPath, where the getters later read it.
     */
    public MiningWorkspaceImpl(MiningDiagramServiceInterface diagramService, MiningProject project, MiningDiagramPath diagramPath) throws MiningServerException {
        this.project = project;
        this.diagramService = diagramService;
        this.diagramPath = diagramPath;
        try {

            diagram = this.diagramService.initDiagram(diagramPath, true);
            DiagramMetadata metadata = diagram.getDiagramMetadata();
            this.diagramPath.setId(metadata.getId());
            this.diagramPath.setName(metadata.getName());
            this.diagramPath.setStopFile(metadata.getStopFile());
            this.diagramPath.setDataRepresentation(metadata.getDataRepresentation());
            this.diagramPath.setEncoding(metadata.getEncoding());
            this.diagramPath.setNativeOS(metadata.isNativeOS());
            this.diagramPath.setCreateTime(metadata.getCreateTime());
            status = metadata.getStatus();
            serverUserid = metadata.getUserid();

            // The change support is created only after every metadata call succeeded;
            // addPropertyChangeListener and removePropertyChangeListener test it for null because
            // it can be missing when construction took the generic catch below.
            _propertyChangeSupport = new PropertyChangeSupport(this);
        } catch (MiningDiagramExceptionHolder mdeh) {
            // Diagram errors reported by the server become a MiningServerException carrying only
            // the server's message text.
            MiningDiagramException diagramException = mdeh.getMiningDiagramException();
            throw new MiningServerException(diagramException.getExceptionMessage());
        } catch (Exception ex) {
            // Any other failure is logged at debug level only, so the constructor returns normally
            // with whatever fields were assigned before the failure.
            logger.debug(ex.getMessage(), ex);
        }

    }

    @Override
    public boolean isImportDiagram() {
        return this._importDiagram;
    }

    @Override
    public void setImportDiagram(boolean diagram) {
        this._importDiagram = diagram;
    }

    /**
     * Sends a workspace event from the current Workspace.
     * 
     * @param workspaceEvent
     *            The workspace event to send.
     */
    private void fireEvent(MiningWorkspaceEvent workspaceEvent) {
        // Sends only the workspace event; no property change is fired.
        fireEvent(workspaceEvent, null);
    }

    /**
     * Sends a workspace event and/or a property change event from the current
     * Workspace.
     * 
     * @param workspaceEvent
     *            The workspace event to send, or null.
     * @param propertyChangeEvent
     *            The property change event to send, or null.
     */
    private void fireEvent(MiningWorkspaceEvent workspaceEvent, PropertyChangeEvent propertyChangeEvent) {

        // Workspace Event
        if (workspaceEvent != null) {
            // Iterating a snapshot keeps the loop valid even if a listener calls
            // addWorkspaceListener or removeWorkspaceListener during delivery.
            ArrayList<MiningWorkspaceListener> l = new ArrayList<MiningWorkspaceListener>(listeners);
            for (MiningWorkspaceListener listener : l) {
                // Listeners run synchronously on the caller's thread; during pollRunningDiagram
                // that is the polling thread, so a slow listener delays the next poll.
                listener.workspaceEvent(workspaceEvent);
            }
        }

        // Property Change Event
        if (propertyChangeEvent != null) {
            // PropertyChangeSupport drops events whose old and new values are equal and non-null,
            // so a setStatus that leaves the bits unchanged notifies nobody.
            _propertyChangeSupport.firePropertyChange(propertyChangeEvent);
        }
    }

    /**
     * checks the state of this object.
     * 
     * @param shouldBeOpen
     *            If true, a check to be sure that this Workspace is open will
     *            be performed, if false only a check for a deleted Workspace
     *            will be performed.
     * 
     * @throws ApplicationException
     *             If the Workspace is deleted, or if <code>shouldBeOpen</code>
     *             is true and the Workspace is not already open.
     */
    private void checkState(boolean shouldBeOpen) throws ApplicationException {
        // The deleted check comes first, so a workspace that is both deleted and closed reports
        // that it is deleted.
        if (isDeleted) {
            throw new ApplicationException(RB.getString("error.diagram.isdeleted.txt"));
        }
        // With shouldBeOpen false only deletion matters, which lets delete and the add-listener
        // methods work on a closed workspace.
        if (shouldBeOpen && !isOpen) {
            throw new ApplicationException(RB.getString("error.diagram.notopen.txt"));
        }
    }

    /**
     * Creates a node on this workspace.
     * <p/>
     * If another node occupies the requested point, the new node is offset
     * until a free location is found.
     * 
     * @param componentName
     *            The path to the component (node type) that will be used to
     *            create the node.
     * @param p
     *            The location for the node within the workspace panel.
     * 
     * @return A reference to the node that was created.
     * 
     * @throws ApplicationException
     *             If the workspace is not open.
     * @throws PlatformException
     *             If a problem occurs on the server.
     * 
     */
    @Override
    public synchronized MiningNode createNode(String componentName, Point p) throws ApplicationException, PlatformException {
        // With no data source and no args, the three-argument path below uses diagram.addNode
        // rather than addDataSourceNode and sends no DS_ properties.
        return createNode(componentName, p, null, null);
    }

    /*
     * The below is a convenience method for ModelerWorkspace. Components are
     * added from the Datasource tree to Modeler and if this component happens
     * to be 'Input Data' we need to keep track of the datasource that user has
     * chosen.
     */
    @Override
    public synchronized MiningNode createNode(String componentName, Point p, String datasourceName) throws ApplicationException, PlatformException {
        // A non-null datasourceName switches the server call to addDataSourceNode; args stays
        // null, so no DS_ properties are added.
        return createNode(componentName, p, datasourceName, null);
    }

    /**
     * Creates a node on this workspace.
     * <p/>
     * If another node occupies the requested point, the new node is offset
     * until a free location is found.
     * 
     * @param componentName
     *            The path to the component (node type) that will be used to
     *            create the node.
     * @param p
     *            The location for the node within the workspace panel.
     * @param datasourceName
     *            The data source of the node, or null.
     * @param args
     *            Data source tables to set on the node, or null.
     * 
     * @return A reference to the node that was created.
     * 
     * @throws ApplicationException
     *             If the workspace is not open.
     * @throws PlatformException
     *             If a problem occurs on the server.
     * 
     */
    @Override
    public synchronized MiningNode createNode(String componentName, Point p, String datasourceName, Map<String, String> args) throws ApplicationException, PlatformException {
        // The open check also guarantees that _em and graph were set by open, since open assigns
        // both before setting isOpen.
        checkState(true);
        // A null point places the node at 0,0 before the overlap shift is applied.
        int x = 0;
        int y = 0;
        if (p != null) {
            x = (int) p.getX();
            y = (int) p.getY();
        }

        MiningNode[] currentNodes = graph.getNodes();
        // Only exact coordinate matches count as overlap; nodes that are near but not at the same
        // point do not move the new node.
        if (currentNodes.length > 0) {
            boolean isOverlay = true;
            // Each pass scans all nodes, and any match moves the candidate 40 right and 40 down
            // and forces another pass, because the new spot may hit a node already checked.
            // Example: nodes at (100,100) and (140,140) with a request for (100,100): the first
            // pass moves it to (140,140) and then to (180,180), and the second pass finds nothing,
            // giving (180,180).
            while (isOverlay) {
                isOverlay = false;
                for (int i = 0; i < currentNodes.length; i++) {
                    MiningNode n = currentNodes[i];
                    if (n.getX() == x && n.getY() == y) {
                        x += 40;
                        y += 40;
                        isOverlay = true;
                    }
                }
            }
        }

        // Looks up the component in the application's component map under componentName; its
        // descriptors supply both the initial properties sent to the server and the fill-in of
        // missing ones afterwards.
        ComponentInfo ti = _em.getComponentsWIP().get(componentName);
        PropertyDescriptor[] descriptors = ti.getPropertyDescriptors();
        Properties initialProperties = new Properties();
        // Only descriptors with a non-empty initial value are sent with the create request; the
        // rest are added locally after the reply if the server's node lacks them.
        for (int i = 0; i < descriptors.length; i++) {
            PropertyDescriptor descriptor = descriptors[i];
            String init = descriptor.getInitialValue();
            if (init != null && !init.equals("")) {
                initialProperties.getProperty().add(createNameValuePair(descriptor.getName(), init));
            }
        }

        String serverClass = ti.getServerClass();
        // A component with no server class is sent with an empty string rather than null.
        if (serverClass == null) {

            serverClass = "";
        }

        // Each of the four args entries is renamed with a DS_ prefix, for example COLUMNMETA
        // becomes DS_COLUMNMETA; a key missing from args still produces a pair with a null value.
        if (args != null) {
            initialProperties.getProperty().add(createNameValuePair("DS_COLUMNMETA", args.get("COLUMNMETA")));
            initialProperties.getProperty().add(createNameValuePair("DS_TABLEMETA", args.get("TABLEMETA")));
            initialProperties.getProperty().add(createNameValuePair("DS_DATA", args.get("DATA")));
            initialProperties.getProperty().add(createNameValuePair("DS_STATISTIC", args.get("STATISTIC")));
        }

        EMNode emNode = null;
        try {
            String prefix = ti.getPrefix();
            String semmaGroup = ti.getSemmaGroup();
            // A data source name selects the server call that records that source against the new
            // node; otherwise a plain node is added.
            if (datasourceName == null) {
                emNode = diagram.addNode(componentName, x, y, prefix, semmaGroup, serverClass, initialProperties);
            } else {
                emNode = diagram.addDataSourceNode(componentName, x, y, prefix, semmaGroup, datasourceName, serverClass, initialProperties);
            }
        } catch (MiningDiagramExceptionHolder ex) {
            // A server rejection stops here, before anything is added to the local graph, so
            // client and server stay consistent.
            MiningDiagramException diagramException = ex.getMiningDiagramException();
            throw new MiningServerException(diagramException.getExceptionMessage());
        }

        MiningNode node = null;
        // When the server returns no node, nothing is added locally and null is returned to the
        // caller.
        if (emNode != null) {
            // Component, class, position and description are written onto the server's node object
            // from the request and the component info, so the local wrapper shows the values
            // requested.
            emNode.setClazz(ti.getServerClass());
            emNode.setComponent(componentName);
            emNode.setX(x);
            emNode.setY(y);
            emNode.setDescription(ti.getDescription());

            node = new MiningNodeImpl(emNode);
            // The node returned by the server may lack some of the properties
            // described for its component; collect those that are missing so
            // they can be added to this node with their initial values.

            Map<String, Object> nodeProperties = node.getProperties();
            // Names missing from the server's property map are collected with their descriptor
            // initial value, which may be empty or null, unlike the filtered list sent to the
            // server.
            Map<String, String> properties = new HashMap<String, String>();
            for (int i = 0; i < descriptors.length; i++) {
                PropertyDescriptor descriptor = descriptors[i];
                String name = descriptor.getName();
                if (!nodeProperties.containsKey(name)) {
                    String init = descriptor.getInitialValue();
                    properties.put(descriptor.getName(), init);
                }
            }
            if (properties.size() > 0) {
                // Need to set properties we found to be missing from the
                // nodeProperties to the node. This will make sure the node has
                // all of the properties it should have.
                node.setProperties(properties);
            }
            // The label comes from the component's display name plus the trailing digits of the
            // server-assigned ID; see getDescriptionForNodeID.
            node.setComponent(ti);
            String nodeId = node.getID();
            String label = getDescriptionForNodeID(ti, nodeId);
            node.setLabel(label);
            node.setX(x);
            node.setY(y);
            // The node joins the local graph only after the server has accepted it.
            graph.add(node);
        }

        return node;
    }

    /**
     * Adds a <code>PropertyChangeListener</code>.
     * <p/>
     * A listener that is already registered is not added again, and no
     * listener is added to a deleted Workspace.
     * 
     * @param listener
     *            The listener to add.
     * 
     * @see PropertyChangeSupport#addPropertyChangeListener(PropertyChangeListener)
     */
    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // Only deletion is checked, so listeners can be attached to a closed workspace; on a
        // deleted one the call is logged and ignored.
        try {
            checkState(false);
        } catch (ApplicationException ex) {
            // A deleted Workspace should not have property change listeners
            // assigned.
            logger.info("Attempt to set a listener on an unavailable diagram");
            return;
        }
        if (_propertyChangeSupport != null) {
            PropertyChangeListener[] listeners = _propertyChangeSupport.getPropertyChangeListeners();
            for (int i = 0; i < listeners.length; i++) {
                // Identity comparison avoids registering the same listener object twice, which
                // PropertyChangeSupport would otherwise allow, leading to duplicate notifications.
                if (listeners[i] == listener) {
                    return;
                }
            }
            _propertyChangeSupport.addPropertyChangeListener(listener);
        }
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        // Safe to call when construction left no change support; the call is then ignored.
        if (_propertyChangeSupport != null) {
            _propertyChangeSupport.removePropertyChangeListener(listener);
        }
    }

    /**
     * Adds a <code>MiningWorkspaceListener</code> for this Workspace.
     * <p/>
     * A listener that is already registered is not added again, and no
     * listener is added to a deleted Workspace.
     * 
     * @param listener
     *            The listener to add.
     * 
     */
    @Override
    public void addWorkspaceListener(MiningWorkspaceListener listener) {
        // As with property listeners, only deletion blocks registration.
        try {
            checkState(false);
        } catch (ApplicationException ex) {
            // A deleted Workspace should not have event listeners assigned.
            logger.info("Attempt to set a listener on an unavailable diagram");
            return;
        }
        // contains uses equals, so a listener that equals one already present is not added.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public MiningDiagramInterface getMiningDiagram() {
        return diagram;
    }

    @Override
    public MiningDiagramPath getMiningDiagramPath() {
        return diagramPath;
    }

    /**
     * Closes the current Workspace.
     * <p/>
     * If a run is in progress on a scaled-down diagram, the run is stopped
     * first. The Workspace will still appear in the project that it belonged
     * to, but it will be unavailable until it is reopened.
     * 
     * @throws ApplicationException
     *             If the Workspace is not open or cannot be closed.
     * @throws MiningServerException
     *             If the server reports an error while closing, including a
     *             lost server connection.
     */
    @Override
    public void close() throws ApplicationException {
        // Closing requires an open workspace; a second close throws ApplicationException.
        checkState(true);
        // isOpen is cleared before any server call, so the workspace counts as closed even if the
        // server close below fails, and checkState(true) then refuses further edits.
        isOpen = false;
        // Only a running diagram whose path is marked scale-down is stopped first. stopRun also
        // refreshes status and fires its event, any exception from the stop or the sleep is
        // ignored, and a fixed two-second pause follows before the close call.
        if (this.isRunning() && diagramPath.isScaledown()) {
            try {
                this.stopRun();
                Thread.sleep(2000l);
            } catch (Exception ex) {
            }
        }

        try {

            diagram.close();

        } catch (MiningDiagramExceptionHolder ex) {
            MiningDiagramException diagramException = ex.getMiningDiagramException();
            // A message containing the communication-failure marker is replaced with a
            // lost-workspace message; other server messages are passed on unchanged.
            if (diagramException.getExceptionMessage() != null && diagramException.getExceptionMessage().contains(WORKSPACE_CONNECTION_FAILURE_PATTERN)) {
                throw new MiningServerException(RB.getString("error.diagram.workspace.lost.on.close.txt"));
            } else {
                throw new MiningServerException(diagramException.getExceptionMessage());
            }
            
        } finally {
            // Runs whether or not the server close succeeded. It clears bit 2 and fires a Status
            // change (for example status 6 becomes 4), then drops graph, diagram and cached notes,
            // so a later open builds new ones from the server.
            setStatus((status & ~2), true);
            graph = null;
            diagram = null;
            notes = null;
        }

        // Reached only when the server close did not throw, so the log model is kept after a
        // failed close.
        if (logModel != null)
            logModel.dispose();
        logModel = null;
    }

    /**
     * Captures the old value before assigning, so the property change carries both; synchronized
     * so that two writers cannot interleave between the read and the write.
     */
    private synchronized void setStatus(int status, boolean fireEvent) {
        int old = this.status;
        this.status = status;
        if (fireEvent) {
            fireEvent(null, new PropertyChangeEvent(this, "Status", old, this.status));
        }
    }

    /**
     * Creates a connection between two nodes within this Workspace.
     * 
     * @param fromNode
     *            The ID of the source node that exports the data.
     * @param toNode
     *            The ID of the importing node.
     * 
     * @throws ApplicationException
     *             If the Workspace is not open or the server rejects the
     *             connection.
     */
    @Override
    public synchronized void connectNodes(String fromNode, String toNode) throws ApplicationException {
        // The server connects the nodes first; the local graph is updated only after the server
        // accepted the connection.
        checkState(true);
        try {
            diagram.connectNodes(fromNode, toNode);
        } catch (MiningDiagramExceptionHolder ex) {
            MiningDiagramException diagramException = ex.getMiningDiagramException();
            throw new MiningServerException(diagramException.getExceptionMessage());
        }

        // Nodes are looked up by ID in the local graph, which must hold both IDs for the local
        // connection to be recorded.
        MiningNode from = graph.getNode(fromNode);
        MiningNode to = graph.getNode(toNode);
        graph.connect(from, to);
    }

    /**
     * Deletes this Workspace from its <code>MiningProject</code> and releases
     * the resources used by this Workspace.
     * 
     * @throws ApplicationException
     *             If the workspace has already been deleted or cannot be
     *             deleted.
     * @throws PlatformException
     *             If a server processing error occurs during the deletion.
     * 
     */
    @Override
    public synchronized void delete() throws ApplicationException, PlatformException {
        // Needs only "not deleted", so a closed workspace can be deleted; if project.delete
        // throws, nothing local is cleared and delete can be retried.
        checkState(false);
        project.delete(diagramPath);
        // Workspace listeners are dropped, while registered property change listeners stay.
        // isDeleted is set last, after which checkState refuses every further operation that calls
        // it.
        listeners.clear();
        isOpen = false;
        graph = null;
        isDeleted = true;
    }

    /**
     * Deletes a node on this Workspace.
     * 
     * @param nodeId
     *            The ID of the node to delete.
     * 
     * @throws ApplicationException
     *             If the Workspace is not open.
     */
    @Override
    public synchronized void deleteNode(String nodeId) throws ApplicationException {
        // The node leaves the local graph before the server is asked to delete it; an ID not found
        // locally makes no server call at all.
        checkState(true);
        MiningNode node = graph.getNode(nodeId);
        if (node != null) {
            graph.remove(node);

            try {
                diagram.deleteNode(nodeId);
            } catch (MiningDiagramExceptionHolder ex) {
                MiningDiagramException diagramException = ex.getMiningDiagramException();
                throw new MiningServerException(diagramException.getExceptionMessage());
            }
        }
    }

    /**
     * Removes a connection between two nodes within this Workspace.
     * 
     * @param fromNode
     *            The ID of the source node that exports the data.
     * @param toNode
     *            The ID of the importing node.
     * 
     * @throws ApplicationException
     *             If the Workspace is not open or the server rejects the
     *             removal.
     */
    @Override
    public synchronized void disconnectNodes(String fromNode, String toNode) throws ApplicationException {
        // Mirrors connectNodes: the server disconnects first, and the local graph is updated only
        // if that succeeds.
        checkState(true);
        try {
            diagram.disconnectNodes(fromNode, toNode);
        } catch (MiningDiagramExceptionHolder ex) {
            MiningDiagramException diagramException = ex.getMiningDiagramException();
            throw new MiningServerException(diagramException.getExceptionMessage());
        }

        MiningNode from = graph.getNode(fromNode);
        MiningNode to = graph.getNode(toNode);

        graph.disconnect(from, to);
    }

    /**
     * No open check is made; the server call takes the action before the node id, the reverse of
     * this method's parameter order, and its reply is returned as is.
     */
    @Override
    public synchronized String doRequest(String nodeid, String action, String xml) throws ApplicationException {

        String responseXML = "";
        try {
            responseXML = diagram.doRequest(action, nodeid, xml);
        } catch (MiningDiagramExceptionHolder ex) {
            MiningDiagramException diagramException = ex.getMiningDiagramException();
            throw new MiningServerException(diagramException.getExceptionMessage());
        }
        return responseXML;
    }

    /**
     * Holds the node ID last passed to runNodeAsynch, or null if no run was started.
     */
    @Override
    public String getActionNode() {
        return actionNodeId;
    }

    /**
     * Returns null instead of throwing when the workspace is closed or deleted, so callers must
     * handle a missing graph.
     */
    @Override
    public synchronized MiningDGraph getGraph() {
        try {
            checkState(true);
        } catch (ApplicationException ex) {
            return null;
        }
        return graph;
    }

    @Override
    public synchronized String getName() {
        return diagramPath.getName();
    }

    /**
     * An empty property map is taken to mean the properties were never loaded. They are then
     * fetched from the server and cached via refreshNode, so a node that truly has no properties
     * is re-fetched on each call. The cast requires the graph to hold MiningNodeImpl instances.
     */
    @Override

    public synchronized Map<String, Object> getNodeProperties(String nodeId) throws ApplicationException {
        try {
            MiningNodeImpl node = (MiningNodeImpl) getNode(nodeId);
            Map<String, Object> properties = node.getProperties();
            if (properties.size() == 0) {
                // Properties not yet loaded are fetched from the server.
                EMNode emNode = diagram.getNodeProperties(nodeId);
                properties = refreshNode(node, emNode);
            }
            return properties;
        } catch (MiningDiagramExceptionHolder ex) {
            MiningDiagramException diagramException = ex.getMiningDiagramException();
            throw new MiningServerException(diagramException.getExceptionMessage());
        }
    }

    /**
     * Replaces a node's property map and both port arrays with the server's values, decoding the
     * entity escapes in each property value. The new map is also returned to the caller.
     */
    private Map<String, Object> refreshNode(MiningNodeImpl node, EMNode emNode) {
        Map<String, Object> properties = new HashMap<String, Object>();
        for (NameValuePair property : emNode.getProperties().getProperty()) {
            properties.put(property.getName(), decodeString(property.getValue()));
        }

        // get Import and Export port information
        NodePort[] importPorts = new NodePort[emNode.getImportPorts().getPort().size()];
        // Shared write index into the port arrays, reset to 0 between the import and export loops.
        int c = 0;
        // One map is reused for every port and cleared after each NodePortImpl is built, so
        // sourcePort and sourceNode of one port never carry over to a port that has none.
        Map<String, String> portArgs = new HashMap<String, String>();
        for (EMNodePort emNodePort : emNode.getImportPorts().getPort()) {
            portArgs.put("name", emNodePort.getName());
            portArgs.put("role", emNodePort.getRole());
            portArgs.put("DataTable", emNodePort.getDataTable());
            // Existence flags become the strings Y or N in the port arguments.
            portArgs.put("DataTableExists", emNodePort.isDataTableExists() ? "Y" : "N");
            portArgs.put("MetadataTable", emNodePort.getMetadataTable());
            portArgs.put("MetadataTableExists", emNodePort.isMetadataTableExists() ? "Y" : "N");
            String sourcePort = emNodePort.getSourcePort();
            // Source port and source node are recorded only when a non-empty source port is given.
            if (sourcePort != null && !sourcePort.equals("")) {
                portArgs.put("sourcePort", sourcePort);
                portArgs.put("sourceNode", emNodePort.getSourceNode());
            }
            NodePort nodePort = new NodePortImpl(portArgs);
            importPorts[c++] = nodePort;
            portArgs.clear();
        }
        // Export ports are converted exactly as the import ports above, into their own array sized
        // from the server's list.
        NodePort[] exportPorts = new NodePort[emNode.getExportPorts().getPort().size()];
        c = 0;
        for (EMNodePort emNodePort : emNode.getExportPorts().getPort()) {
            portArgs.put("name", emNodePort.getName());
            portArgs.put("role", emNodePort.getRole());
            portArgs.put("DataTable", emNodePort.getDataTable());
            portArgs.put("DataTableExists", emNodePort.isDataTableExists() ? "Y" : "N");
            portArgs.put("MetadataTable", emNodePort.getMetadataTable());
            portArgs.put("MetadataTableExists", emNodePort.isMetadataTableExists() ? "Y" : "N");
            String sourcePort = emNodePort.getSourcePort();
            if (sourcePort != null && !sourcePort.equals("")) {
                portArgs.put("sourcePort", sourcePort);
                portArgs.put("sourceNode", emNodePort.getSourceNode());
            }

            NodePort nodePort = new NodePortImpl(portArgs);
            exportPorts[c++] = nodePort;
            portArgs.clear();
        }

        // now save properties in the node
        node.setProperties(properties);
        // Port arrays are replaced together with the properties, so the node's ports and
        // properties always come from the same server reply.
        node.setImports(importPorts);
        node.setExports(exportPorts);

        return properties;
    }

    @Override
    public synchronized String getNotes() throws ApplicationException {
        // Notes are fetched once and cached; close resets the cache to null, and without a server
        // diagram the cached value, possibly null, is returned.
        if ((notes == null) && (diagram != null)) {
            try {
                notes = diagram.getNotes();
            } catch (MiningDiagramExceptionHolder ex) {
                MiningDiagramException diagramException = ex.getMiningDiagramException();
                // The server message is logged at debug level and then rethrown as a
                // MiningServerException.
                if (logger.isDebugEnabled()) {
                    logger.debug("ERROR: getNotes(): " + diagramException.getExceptionMessage());
                }
                throw new MiningServerException(diagramException.getExceptionMessage());
            }
        }
        return notes;
    }

    @Override
    public MiningProject getProject() {
        return project;
    }

    /**
     * Returns a map of various Workspace properties that a client might be
     * interested in.
     * <p/>
     * The map holds the name, id, status, notes, encoding, data
     * representation, native flag and create time of this Workspace.
     * <p/>
     * The notes are only read when the Workspace is open and not locked;
     * otherwise an empty string is returned for them. Returns null if any
     * property cannot be read.
     * 
     */
    @Override
    public synchronized Map<String, Object> getProperties() {

        // Values are taken from the path fields and getStatus, so only the notes can involve a
        // server call.
        try {
            String id = getId();
            String name = getName();
            int status = getStatus();
            String notes = "";
            // Notes are read only when the adjusted status has bit 0x40 clear and bit 2 set. For
            // example, status 2 reads the notes, while 0x42 or 0 leave them as the empty string.
            // getStatus sets 0x40 whenever the holder id differs from this path's user id.
            if ((status & 0x40) == 0) {
                if ((status & 2) != 0) {
                    notes = getNotes();
                }
            }
            Map<String, Object> properties = new HashMap<String, Object>();
            properties.put("Name", name);
            properties.put("Id", id);
            properties.put("Status", status);
            properties.put("Notes", notes);
            properties.put("Encoding", this.getEncoding());
            properties.put("Datarepresentation", this.getDataRepresentation());
            properties.put("Native", this.isNativeOS());
            properties.put("CreateTime", this.getCreateDate());
            return properties;
        } catch (Exception ex) {
            return null;
        }
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        // Returns a fresh array each call, so callers cannot replace entries in the shared static
        // array; the descriptor objects themselves are shared.
        PropertyDescriptor[] desc = new PropertyDescriptor[PROPERTY_DESCRIPTORS.length];
        System.arraycopy(PROPERTY_DESCRIPTORS, 0, desc, 0, PROPERTY_DESCRIPTORS.length);
        return desc;
    }

    @Override
    public String getReportMetadata(String nodeid) throws ApplicationException {

        String reportMetadata = "";
        try {
            reportMetadata = diagram.getReportMetadata(nodeid);
        } catch (MiningDiagramExceptionHolder ex) {
            MiningDiagramException diagramException = ex.getMiningDiagramException();
            // Same failure mapping as close, but with the lost-workspace message used during
            // normal work.
            if (diagramException.getExceptionMessage() != null && diagramException.getExceptionMessage().contains(WORKSPACE_CONNECTION_FAILURE_PATTERN)) {
                throw new MiningServerException(RB.getString("error.diagram.workspace.lost.txt"));
            } else {
                throw new MiningServerException(diagramException.getExceptionMessage());
            }

        }
        return reportMetadata;
    }

    @Override
    public void assignProjectLibnames(MiningProjectPath projectPath) {
    }

    @Override
    public synchronized RunStatus getRunStatus() {
        // A run status kept from the last layout wins. Otherwise one is built from bit 4: RUNNING
        // if the bit is set, else NONE, with last-alive "0".
        if (lastStatus != null) {
            return lastStatus;
        }
        RunStatus status = new RunStatus();
        if ((this.status & 4) == 4) {
            status.setRunStatus("RUNNING");
        } else {
            status.setRunStatus("NONE");
        }
        status.setLastAlive("0");
        return status;
    }

    @Override
    public String getId() {
        return diagramPath.getId();
    }

    /**
     * Reads the status of this Workspace from the server and stores it.
     * 
     * 
     * @return The current status of this workspace.
     */
    @Override
    public int refreshStatus() {
        // Without a server diagram, simply return the current state
        if (diagram == null) {
            // Without a server diagram (before open or after close) the cached bits are returned
            // untouched and no event fires.
            return status;
        }

        // Map the server status bits to the workspace status bits.
        int serverStatus = diagram.getStatus();

        // Server bits are remapped: server 2 stays 2, server 4 becomes 0x40, and server 8 becomes
        // 4. Every other server bit is dropped, and so is every local bit such as 0x10. Example:
        // server 14 (2|4|8) gives 0x46.
        boolean open = (serverStatus & 2) != 0;
        boolean locked = (serverStatus & 4) != 0;
        boolean running = (serverStatus & 8) != 0;

        // The remapped value replaces the whole status, and setStatus fires a Status change when
        // it differs from the old value.
        serverStatus = 0;
        if (locked) {
            serverStatus |= 0x40;
        }
        if (running) {
            serverStatus |= 4;
        }
        if (open) {
            serverStatus |= 2;
        }

        // Set the state of the Workspace and fire an event.
        setStatus(serverStatus, true);
        return status;
    }

    @Override
    public synchronized int getStatus() {
        // Bit 0x40 is recomputed from the user ids instead of trusting status: it is set unless
        // serverUserid equals this path's user id. Example: status 2 gives 2 when the ids match
        // and 0x42 otherwise. A zero status is returned unchanged.
        int stat = status;
        // overwrite the lock check if used the same user opened the diagram
        if (stat != 0) {

            boolean locked = true;
            if (serverUserid != null && serverUserid.equals(diagramPath.getUserId())) {
                locked = false;
            }
            if (locked) {
                stat |= 0x40;
            } else {
                stat &= ~0x40;
            }
        }
        return stat;
    }

    @Override
    public int getStatusClient() {
        // Differs from status only when bit 2 is set. If bit 0x40 is also set the result is 0;
        // otherwise, if this client has not opened the workspace, it is 64. Examples: 0x42 gives
        // 0; 2 while closed here gives 64; 2 while open here gives 2.
        if ((2 & status) == 2) {
            if ((0x40 & status) == 0x40) {
                return 0;
            } else if (!isOpen) {
                return 64;
            }
        }
        return status;
    }

    @Override
    public ComponentInfo getTool(String nodeId) {
        // Reads the component from the node in the local graph, so the workspace must be open and
        // the node must exist.
        return getNode(nodeId).getComponent();
    }

    /**
     * Indicates if this Workspace has already been deleted.
     * 
     * @return true if this Workspace has already been deleted.
     * 
     */
    @Override
    public boolean isDeleted() {
        return isDeleted;
    }

    /**
     * Synchronized wrapper, so events from setNodeProperties are fired while holding this
     * workspace's lock.
     */
    private synchronized void localEvent(MiningWorkspaceEvent event) {
        fireEvent(event);
    }

    @Override
    public synchronized void open() throws ApplicationException, PlatformException, DiagramLockedException {
        // A normal open that does not break an existing lock; the recursive path inside may break
        // it after asking the user.
        open(false);
    }

    private synchronized void open(boolean unlockFirst) throws ApplicationException, PlatformException, DiagramLockedException {

        DiagramOpenStatus openStatus = null;

        // Probe the server for a connection.
        try {
            // A new server diagram object is requested when none exists (first open, or after
            // close cleared it) or when the previous open failed.
            if (diagram == null || diagramOpenExceptionOccurred) {
                diagram = diagramService.initDiagram(diagramPath, false);
            }

            // openAndBreakLock is used only on the retry after the user agreed to take over a lock
            // held under their own user id.
            if (unlockFirst) {
                openStatus = diagram.openAndBreakLock();
            } else {
                openStatus = diagram.open();
            }
            diagramOpenExceptionOccurred = false;
        } catch (MiningDiagramExceptionHolder ex) {
            /*
             * call diagram close to clean the resources on the server side
             */
            try {
                // Closes the half-opened server diagram to release its server resources; errors
                // here are ignored so the original open failure is the one reported.
                diagram.close();
            } catch (Exception ex1) {
                // ignore
            }
            MiningDiagramException diagramException = ex.getMiningDiagramException();
            // Marks the failure so the next open requests a new diagram object instead of reusing
            // this one.
            diagramOpenExceptionOccurred = true;
            throw new MiningServerException(diagramException.getExceptionMessage());
        }

        // now deal with Diagram Open Status
        String holdingUser = null;
        DiagramLockStatus lockStatus = openStatus.getLockStatus();
        // Diagram not opened because of a lock: if the lock is held under this path's own user id,
        // a Swing yes/no dialog asks whether to break it. Yes retries through openAndBreakLock,
        // and No leaves the workspace closed. Either way this call returns without throwing.
        if ((!openStatus.isOpen()) && (lockStatus.isLocked())) {
            // get the user who has locked the diagram
            holdingUser = lockStatus.getUserId();

            if (diagramPath.getUserId().equals(holdingUser)) {
                // The dialog is modal and shown on the calling thread, so open blocks until the
                // user answers.
                int rc = JOptionPane.showConfirmDialog(null, RB.getString("messages.diagram.unlockconfirmation.txt"), RB.getString("messages.diagram.unlocktitle.txt"),
                        JOptionPane.YES_NO_OPTION);
                boolean tryToBreakLock = (rc == JOptionPane.YES_OPTION);
                if (tryToBreakLock) {
                    open(true);
                } else {
                    lastStatus = null;
                    isOpen = false;
                }
                return;
            }

        }

        // On success the orientation is applied, _em is set, the graph is built, the workspace is
        // marked open, and bit 2 is added with a Status event.
        if (openStatus.isOpen()) {

            Layout layout = openStatus.getLayout();

            // setOrientation maps the server's DOWN or RIGHT value to VERTICAL or HORIZONTAL and
            // sends the result back to the server.
            setOrientation(layout.getOrientation());
            // set a reference back to the root node
            this._em = this.project.getApplication();

            // Must follow the _em assignment above, because setLayout reads the component map from
            // _em.
            setLayout(layout);
            isOpen = true;
            this._layoutOnly = false;
            // Adopting this path's user id as holder makes getStatus report the workspace without
            // bit 0x40.
            serverUserid = diagramPath.getUserId();
            setStatus(status | 2, true);
        } else {
            // Locked under another user: bit 0x40 is set with an event, and DiagramLockedException
            // reports the holding user to the caller.
            if (lockStatus.isLocked()) {
                setStatus(status | 0x40, true);
                DiagramLockedException lockException = new DiagramLockedException();
                lockException.setUser(holdingUser);
                throw lockException;
            } else {
                // Neither opened nor locked: the workspace stays closed with no exception and no
                // status change.
                lastStatus = null;
                isOpen = false;
            }
        }
    }

    /**
     * Property values are decoded in place on the layout objects before the graph is built from
     * them, so nodes in the graph see the unescaped text.
     */
    private synchronized void setLayout(Layout layout) throws PlatformException, ApplicationException {

        // Decode the escaped property values received from the server.

        Nodes nodes = layout.getNodes();
        for (EMNode node : nodes.getNode()) {
            Properties properties = node.getProperties();
            for (NameValuePair property : properties.getProperty()) {

                String value = property.getValue();
                property.setValue(decodeString(value));

            }
        }

        // The graph reference is replaced by one built from this layout and given the component
        // map, so it can fill in properties that the layout's nodes lack.
        graph = new MiningDGraphImpl(layout);
        graph.setComponents(_em.getComponentsWIP());
        graph.setMissingProperties();

        // Keeps the layout's run status for getRunStatus; it may be null, in which case
        // getRunStatus falls back to the status bits.
        lastStatus = layout.getRunStatus();

    }

    public void openLayout() throws ApplicationException, PlatformException {
        openLayout(false);
    }

    public void openLayout(boolean breakLock) throws ApplicationException, PlatformException {
        logger.debug("Removed method : openLayout");

    }

    /**
     * Remove a <code>MiningWorkspaceListener</code> from this Workspace.
     * 
     * @param l
     *            The listener to remove.
     */
    @Override
    public void removeWorkspaceListener(MiningWorkspaceListener l) {
        // Removing a listener that was never registered does nothing.
        if (listeners.contains(l)) {
            listeners.remove(l);
        }
    }

    /**
     * Creates a mining result for the specified node.
     * <p/>
     * Pending node updates are saved first. Report events are fired when the
     * report starts, completes or fails; a server failure is reported through
     * an event rather than thrown.
     * 
     * @param nodeid
     *            The ID of the node to report.
     * @param options
     *            The report options: Name, JScore, CScore and JavaPackageName.
     * 
     * @throws ApplicationException
     *             If pending updates cannot be saved.
     */
    @Override
    public void reportNodeAsynch(String nodeid, Map options) throws ApplicationException {

        // Despite the name, the method blocks until the server has created the mining result.
        try {
            // Pending node edits are sent first so that the report is built from the current
            // properties; a failure there is thrown and no report events fire.
            saveUpdate(null);
            // Bit 0x10 marks a report in progress; it is changed directly, without setStatus, so
            // no Status event fires, and the finally block clears it on every exit.
            status |= 0x10;

            String name = (String) options.get("Name");

            // Missing score options default to N, and a missing Java package name defaults to the
            // empty string; Name is passed through, even if null.
            String jScore = (String) options.get("JScore");
            if (jScore == null) {
                jScore = "N";
            }

            String cScore = (String) options.get("CScore");
            if (cScore == null) {
                cScore = "N";
            }

            String javaPackageName = (String) options.get("JavaPackageName");
            if (javaPackageName == null) {
                javaPackageName = "";
            }

            // Event code 20 is fired before the server call; code 21, carrying the new result's
            // id, follows success.
            fireEvent(new MiningWorkspaceEvent(20, this, nodeid));
            MiningResultMetadata miningResultMeta = diagram.createMiningResult(nodeid, name, cScore, jScore, javaPackageName);
            // The server's SAS log is appended to this workspace's log model after the result is
            // created.
            LinesResponseType logs = diagram.getSASLog();
            this.getSASLogModel().append(logs);
            MiningWorkspaceEvent mwe = new MiningWorkspaceEvent(21, this, nodeid);
            mwe.setMiningResultId(miningResultMeta.getId());
            fireEvent(mwe);
        } catch (MiningDiagramExceptionHolder ex) {
            // A server failure is wrapped into an event with code 23 carrying the exception; the
            // method then returns normally instead of throwing.
            MiningDiagramException diagramException = ex.getMiningDiagramException();
            MiningServerException serverException = new MiningServerException(diagramException.getExceptionMessage());
            MiningWorkspaceEvent event = new MiningWorkspaceEvent(23, this, nodeid);
            event.setException(serverException);
            fireEvent(event);
            return;
        } finally {
            status &= ~0x10;
        }

    }

    /**
     * Blocks in pollRunningDiagram until the run ends or the workspace closes. lastStatus is
     * cleared first so that getRunStatus falls back to the status bits during the run.
     */
    @Override
    public void runNodeAsynch(String wipURL, String nodeId, RunOptions runOptions) throws ApplicationException, PlatformException {
        /* run the diagram and check the status periodically */
        lastStatus = null;
        actionNodeId = nodeId;
        try {
            diagram.run(nodeId, runOptions);

        } catch (MiningDiagramExceptionHolder ex) {
            MiningDiagramException diagramException = ex.getMiningDiagramException();
            throw new MiningServerException(diagramException.getExceptionMessage());
        }
        // Event code 10 is fired only after the server accepted the run request.
        fireEvent(new MiningWorkspaceEvent(10, this, nodeId));
        pollRunningDiagram();

    }

    @Override
    public void reconnectToRunningDiagram() throws ApplicationException, PlatformException {

        // Sets bit 4 and resumes polling a run started earlier, for example after the client
        // reopened the diagram.
        setStatus(status | 4, true);
        pollRunningDiagram();

    }

    /**
     * Polls the server until its diagram status loses bit 8, the server reports an exception, or
     * this workspace is closed.
     */
    private void pollRunningDiagram() throws ApplicationException, PlatformException {

        // Poll interval in milliseconds. Each of the first seven levels lasts 61 successful polls
        // before the next, longer interval is used. Example: 61 polls at one second (about a
        // minute), then 61 at two seconds, and so on up to 300000 ms.
        int[] pollTicks = new int[] { 1000, 2000, 3000, 4000, 5000, 10000, 100000, 300000 };
        int runningStatus = 8;
        int count = 0;
        int index = 0;
        int interval = pollTicks[index];
        String lastNode = "";
        MiningDiagramException runningException = null;

        // Bit 4 is set before the first poll so isRunning is true throughout; the normal exit path
        // below clears it.
        setStatus(status | 4, true);
        try {
            // runningStatus starts at 8 so that the loop body runs at least once.
            while (this.isOpen() && runningException == null && (runningStatus & 8) == 8) {
                try {
                    // Each iteration sleeps before asking the server, so the first check happens
                    // one interval after the run starts; interruptions are ignored and polling
                    // continues.
                    Thread.sleep(interval);
                } catch (InterruptedException iex) {
                }

                logger.debug("Polling. " + interval);

                // A close during the sleep ends polling without another server call.
                if (!this.isOpen()) {
                    runningStatus = 0;
                    continue;
                }

                RunningDiagramInfo info = diagram.getRunningDiagramInfo();

                // A non-null exception ends the loop and is reported after it; the status and node
                // updates in that reply are skipped.
                runningException = info.getException();

                if (runningException == null) {
                    runningStatus = info.getDiagramStatus();
                    List<RunningNodeInfo> nodes = info.getNodes();
                    // Event code 29 is fired for each node in the reply, and the last node ID is
                    // kept for the final event.
                    for (RunningNodeInfo node : nodes) {
                        lastNode = node.getId();
                        fireEvent(new MiningWorkspaceEvent(29, this, node));
                    }

                    // Poll less often the longer the run takes.
                    if (index < 7) {
                        count++;
                    }

                    if (count > 60) {
                        index++;
                        count = 0;
                        interval = pollTicks[index];
                    }
                }

            } // end while

            // Final handling happens only if the workspace is still open; after a close the method
            // just ends.
            if (this.isOpen()) {

                setStatus(status & ~4, true);

                // The post-run layout replaces the local graph and its run status; a null layout
                // leaves both as they were.
                Layout layout = diagram.getRunLayout();
                if (layout != null) {
                    setLayout(layout);
                }
                // A server-side run exception becomes event code 15, tagged with the last node
                // seen and carrying the message.
                if (runningException != null) {
                    MiningWorkspaceEvent failedEvent = new MiningWorkspaceEvent(15, this, lastNode);
                    failedEvent.setException(new MiningServerException(runningException.getExceptionMessage()));
                    fireEvent(failedEvent);
                } else {
                    // One more status request reads the final run state: Complete fires code 11,
                    // Fail fires 13 and Cancel fires 12, while any other text fires nothing. The
                    // local name shadows the status field.
                    RunningDiagramInfo status = diagram.getRunningDiagramInfo();
                    String statusStr = status.getRunningStatus();
                    if (statusStr.equals("Complete")) {
                        fireEvent(new MiningWorkspaceEvent(11, this, lastNode));
                    } else if (statusStr.equals("Fail")) {
                        fireEvent(new MiningWorkspaceEvent(13, this, lastNode));
                    } else if (statusStr.equals("Cancel")) {
                        fireEvent(new MiningWorkspaceEvent(12, this, lastNode));
                    }
                }

            }
        } catch (MiningDiagramExceptionHolder ex) {
            MiningDiagramException diagramException = ex.getMiningDiagramException();
            throw new MiningServerException(diagramException.getExceptionMessage());
        } finally {
            this.setFlowStopInProgress(false);
        }

    }

    @Override
    public synchronized void save() throws ApplicationException, PlatformException {
        logger.debug("Removed method : save");

    }

    /**
     * Sends every property of each node that the graph lists as updated, not just the changed
     * ones. No open check is made, so an open workspace is needed for graph to be non-null.
     */
    @Override
    public synchronized void saveUpdate(Map nodeMap) throws ApplicationException {

        if (this._layoutOnly) {
            // not allowed to save.
            return;
        }

        if (graph.isModified()) {
            MiningNode[] updates = graph.getUpdates();
            // Send every property of each updated node to the server.
            Nodes emNodes = new Nodes();
            for (int i = 0; i < updates.length; i++) {
                MiningNode node = updates[i];
                EMNode emNode = new EMNode();
                // Label, component, diagram id, position and id identify the node on the server
                // along with its properties.
                emNode.setDescription(node.getLabel());
                emNode.setComponent(node.getComponentType());
                emNode.setDiagramId(getId());
                emNode.setX(node.getX());
                emNode.setY(node.getY());
                emNode.setId(node.getID());

                Map p = node.getProperties();

                Properties properties = new Properties();
                for (Object k : p.keySet()) {
                    String key = (String) k;
                    Object value = p.get(key);
                    String valueStr = null;
                    // Booleans are sent as "Y" or "N", strings are escaped, and any other value
                    // uses its toString. A null value is sent as null.
                    if (value instanceof Boolean) {
                        valueStr = "N";
                        if (((Boolean) value).booleanValue()) {
                            valueStr = "Y";
                        }
                    } else if (value instanceof String) {
                        valueStr = encodeString((String) value);
                    } else if (value != null) {
                        valueStr = value.toString();
                    }

                    properties.getProperty().add(createNameValuePair(key, valueStr));
                }

                emNode.setProperties(properties);
                emNodes.getNode().add(emNode);
            }

            try {
                // All updated nodes go in one server call; the graph's modified state is flushed
                // only if that call succeeds, so a failure keeps the updates pending.
                diagram.setNodeProperties(emNodes);
            } catch (MiningDiagramExceptionHolder ex) {
                MiningDiagramException diagramException = ex.getMiningDiagramException();
                throw new MiningServerException(diagramException.getExceptionMessage());
            }
            graph.flush();
        }

    }

    @Override
    public synchronized void setName(String name) throws ApplicationException {
        try {
            // The server rename comes first; the local name changes only if it succeeds.
            diagramService.renameDiagram(diagramPath, name);
            diagramPath.setName(name);
        } catch (MiningDiagramExceptionHolder ex) {
            MiningDiagramException diagramException = ex.getMiningDiagramException();
            throw new MiningServerException(diagramException.getExceptionMessage());
        }
    }

    @Override
    public synchronized void setNodeProperties(String nodeid, Map properties) throws ApplicationException, PlatformException {

        // Changes only the local node; nothing is sent to the server here. The event with code 25
        // fires even when properties is null.
        if (properties != null) {

            MiningNodeImpl node = (MiningNodeImpl) getNode(nodeid);
            node.setProperties(properties);
        }

        // fire a workspace event:

        MiningWorkspaceEvent wevent = new MiningWorkspaceEvent(25, this, nodeid);
        localEvent(wevent);
    }

    @Override
    public synchronized void saveModifiedProperties(String nodeId) throws ApplicationException {
        String[] nodeIds = null;
        // A null nodeId means all nodes in the graph; with an empty graph there is nothing to
        // send.
        if (nodeId == null) {
            nodeIds = this.getNodeIdsAll();
            if (nodeIds.length == 0) {
                return; // no nodes to save
            }
        } else {
            nodeIds = new String[] { nodeId };
        }

        Nodes nodes = new Nodes();
        for (int i = 0; i < nodeIds.length; i++) {
            MiningNodeImpl node = (MiningNodeImpl) getNode(nodeIds[i]);
            // Only nodes with pending changes are included, and only their changed keys are sent;
            // the same conversions as saveUpdate are used.
            Map<String, Object> change = node.getPendingChanges();
            if (change != null && change.size() > 0) {
                EMNode emNode = new EMNode();
                emNode.setDescription(node.getLabel());
                emNode.setId(node.getID());
                emNode.setX(node.getX());
                emNode.setY(node.getY());
                Properties properties = new Properties();
                for (Map.Entry<String, Object> entry : change.entrySet()) {
                    String key = entry.getKey();
                    String valueStr = null;
                    Object v = entry.getValue();

                    if (v instanceof String) {
                        valueStr = encodeString((String) v);
                    } else if (v instanceof Boolean) {
                        valueStr = "N";
                        if (((Boolean) v).booleanValue()) {
                            valueStr = "Y";
                        }
                    } else if (v != null) {
                        valueStr = v.toString();
                    }
                    properties.getProperty().add(createNameValuePair(key, valueStr));
                }
                emNode.setProperties(properties);
                nodes.getNode().add(emNode);
                // The node's pending changes are flushed as soon as they are copied into the
                // request, before the server call below.
                node.flush();
            }
        }

        int changedNodeSize = nodes.getNode().size();
        if (changedNodeSize > 0) {
            try {
                // The server may return the nodes it changed as a result, for example with new
                // port tables; each is reloaded into its local node through refreshNode.
                Nodes changedNodes = diagram.setNodeProperties(nodes);
                if (changedNodes != null) {
                    for (EMNode emNode : changedNodes.getNode()) {
                        MiningNodeImpl node = (MiningNodeImpl) getNode(emNode.getId());
                        refreshNode(node, emNode);
                    }
                }
            } catch (MiningDiagramExceptionHolder ex) {
                MiningDiagramException diagramException = ex.getMiningDiagramException();
                throw new MiningServerException(diagramException.getExceptionMessage());
            }
        }

    }

    private synchronized String[] getNodeIdsAll() {
        // Order follows graph.getNodes(); an empty graph gives an empty array rather than null.
        MiningNode[] nodes = graph.getNodes();
        if ((nodes == null) || (nodes.length == 0)) {
            return new String[0];
        }
        String[] nodeIds = new String[nodes.length];
        for (int i = 0; i < nodes.length; i++) {
            nodeIds[i] = nodes[i].getID();
        }
        return nodeIds;
    }

    @Override
    public synchronized MiningNode getNode(String nodeId) {
        return graph.getNode(nodeId);
    }

    @Override
    public synchronized void setNotes(String notes) throws ApplicationException {
        // Without a server diagram the call does nothing; with one, the cache is updated only
        // after the server accepted the notes.
        if (diagram != null) {
            try {
                diagram.setNotes(notes);
                this.notes = notes;
            } catch (MiningDiagramExceptionHolder ex) {
                MiningDiagramException diagramException = ex.getMiningDiagramException();
                throw new MiningServerException(diagramException.getExceptionMessage());
            }
        }
    }

    @Override
    public void symput(Map<String, String> variables) throws ApplicationException {
        MacroVariables macroVariables = new MacroVariables();
        try {
            // Each map entry becomes one name/value pair, and all of them go to the server in one
            // call.
            for (Map.Entry<String, String> entry : variables.entrySet()) {

                macroVariables.getVariable().add(createNameValuePair(entry.getKey(), entry.getValue()));
            }
            diagram.symput(macroVariables);
        } catch (MiningDiagramExceptionHolder ex) {
            MiningDiagramException diagramException = ex.getMiningDiagramException();
            throw new MiningServerException(diagramException.getExceptionMessage());
        }
    }

    @Override
    public void symput(String name, String value) throws ApplicationException {
        // Wraps the single pair in a map and reuses the map version.
        Map<String, String> map = new HashMap<String, String>();
        map.put(name, value);
        symput(map);
    }

    @Override
    public Map<String, String> symget(List<String> variables) throws ApplicationException {
        Map<String, String> variableMap = new HashMap<String, String>();
        try {
            StringList variableNames = new StringList();

            for (String name : variables) {
                variableNames.getItem().add(name);
            }

            // One server call for all names; the result map holds whatever name/value pairs the
            // server returned.
            MacroVariables macroVariables = diagram.symget(variableNames);

            for (NameValuePair variable : macroVariables.getVariable()) {
                variableMap.put(variable.getName(), variable.getValue());
            }

        } catch (MiningDiagramExceptionHolder ex) {
            MiningDiagramException diagramException = ex.getMiningDiagramException();
            throw new MiningServerException(diagramException.getExceptionMessage());
        }
        return variableMap;
    }

    @Override
    public String symget(String name) throws ApplicationException {
        // The name is upper-cased both for the request and for the lookup in the reply, so a reply
        // that uses another case yields null.
        String ucName = name.toUpperCase();
        ArrayList<String> list = new ArrayList<String>();
        list.add(ucName);
        Map<String, String> map = symget(list);
        return map.get(ucName);
    }

    @Override
    public SASServiceStatus submitSASCode(String sasCode) throws ApplicationException {
        return submitSASCode(sasCode, false);
    }

    @Override
    public SASServiceStatus submitSASCode(String sasCode, boolean checkForErrors) throws ApplicationException {
        return submitSASCode(sasCode, logModel, checkForErrors);
    }

    @Override
    public SASServiceStatus submitSASCode(String sasCode, SASLogModel sasLogModel) throws ApplicationException {

        return submitSASCode(sasCode, sasLogModel, false);

    }

    @Override
    public SASServiceStatus submitSASCode(String sasCode, SASLogModel sasLogModel, boolean checkForErrors) throws ApplicationException {

        MacroVariables returnVariables = null;
        try {
            // Sends no macro variables to set and asks for none back. The result is wrapped with a
            // first argument of 0; server failures arrive as exceptions instead.
            returnVariables = diagram.submitSASCode(sasCode, new MacroVariables(), new StringList(), checkForErrors);
        } catch (MiningDiagramExceptionHolder ex) {
            MiningDiagramException diagramException = ex.getMiningDiagramException();
            throw new MiningServerException(diagramException.getExceptionMessage());
        }

        return new SASServiceStatus(0, returnVariables);
    }

    @Override
    public SASServiceStatus submitSASCode(String sasCode, List<String> macroVariblesToGet) throws ApplicationException {
        return submitSASCode(sasCode, macroVariblesToGet, false);
    }

    @Override
    public SASServiceStatus submitSASCode(String code, List<String> macroVariblesToGet, boolean checkForErrors) throws ApplicationException {
        // An empty map means no macro variables are set before the code runs.
        return submitSASCode(code, macroVariblesToGet, new HashMap(), checkForErrors);
    }

    @Override
    public SASServiceStatus submitSASCode(String code, List<String> macroVariblesToGet, Map<String, String> macroVariblesToSet) throws ApplicationException {
        return submitSASCode(code, macroVariblesToGet, macroVariblesToSet, false);
    }

    @Override
    public SASServiceStatus submitSASCode(String code, List<String> macroVariblesToGet, Map<String, String> macroVariblesToSet, boolean checkForErrors)
            throws ApplicationException {

        // Variables to set are sent with the code; the names in macroVariblesToGet are read back
        // after it runs and returned in the status.
        MacroVariables setVariables = new MacroVariables();
        for (Map.Entry<String, String> entry : macroVariblesToSet.entrySet()) {
            setVariables.getVariable().add(createNameValuePair(entry.getKey(), entry.getValue()));
        }

        StringList list = new StringList();
        list.getItem().addAll(macroVariblesToGet);

        Map<String, String> variableMap = new HashMap<String, String>();
        try {
            MacroVariables returnVariables = diagram.submitSASCode(code, setVariables, list, checkForErrors);
            for (NameValuePair variable : returnVariables.getVariable()) {
                variableMap.put(variable.getName(), variable.getValue());
            }

        } catch (MiningDiagramExceptionHolder ex) {
            MiningDiagramException diagramException = ex.getMiningDiagramException();
            throw new MiningServerException(diagramException.getExceptionMessage());
        }
        return new SASServiceStatus(0, variableMap);
    }

    @Override
    public ResultSet submitSQLQuery(String query) throws ApplicationException, SQLException {
        // Uses a view size of 1000 for the query result.
        return submitSQLQuery(query, 1000);
    }

    @Override
    public ResultSet submitSQLQuery(String sqlQuery, int viewSize) throws ApplicationException, SQLException {

        ResultSet resultSet = null;

        try {
            SQLQueryInfo sqlQueryInfo = new SQLQueryInfo();
            sqlQueryInfo.setSql(sqlQuery);
            sqlQueryInfo.setViewSize(viewSize);
            // The server returns a key, and the project's result-set viewing service turns it into
            // a viewer that is wrapped as a JDBC ResultSet.
            String dropBoxKey = diagram.submitSQLQuery(sqlQueryInfo);
            ResultSetViewingServiceInterface resultSetViewingService = project.getResultSetViewingService();
            ResultSetViewerInterface resultSetViewer = null;

            resultSetViewer = resultSetViewingService.retrieveResultSetViewer(dropBoxKey);
            resultSet = (ResultSet) new RSVResultSetImpl(resultSetViewer);
        } catch (MiningDiagramExceptionHolder ex) {
            MiningDiagramException diagramException = ex.getMiningDiagramException();
            throw new MiningServerException(diagramException.getExceptionMessage());
        } catch (ResultSetViewingServiceExceptionHolder rsex) {
            // Viewer lookup failures are also reported as MiningServerException.
            throw new MiningServerException(rsex.getMessage());
        }

        return resultSet;
    }

    @Override
    public int submitSQLUpdate(String sql) throws ApplicationException {

        int rowCount = 0;
        try {
            rowCount = diagram.submitSQLUpdate(sql);
        } catch (MiningDiagramExceptionHolder ex) {
            MiningDiagramException diagramException = ex.getMiningDiagramException();
            throw new MiningServerException(diagramException.getExceptionMessage());
        }
        return rowCount;
    }

    @Override
    public int[] submitBatchSQLUpdate(String[] sql) throws ApplicationException {

        // Statements go to the server in one batch in array order; the reply list is copied into
        // an int array in its own order.
        StringList sqlList = new StringList();
        for (int i = 0; i < sql.length; i++) {
            sqlList.getItem().add(sql[i]);
        }
        IntegerList rowCountList = null;
        try {
            rowCountList = diagram.submitBatchSQLUpdate(sqlList);
        } catch (MiningDiagramExceptionHolder ex) {
            MiningDiagramException diagramException = ex.getMiningDiagramException();
            throw new MiningServerException(diagramException.getExceptionMessage());
        }

        // A null reply gives an empty array rather than null.
        int[] rowCount = new int[0];
        if (rowCountList != null) {
            rowCount = new int[rowCountList.getItem().size()];
            int i = 0;
            for (Integer rowCountInt : rowCountList.getItem()) {
                rowCount[i] = rowCountInt.intValue();
                i++;
            }
        }
        return rowCount;
    }

    @Override
    public ResultSet getTableColumnMetadata(String libname, String datasetName) throws ApplicationException, SQLException {
        ResultSet resultSet = null;

        try {

            // Same key-to-viewer path as submitSQLQuery, with the column metadata of the named
            // table as the result.
            String dropBoxKey = diagram.getTableColumnMetadata(libname, datasetName);
            ResultSetViewingServiceInterface resultSetViewingService = project.getResultSetViewingService();
            ResultSetViewerInterface resultSetViewer = null;

            resultSetViewer = resultSetViewingService.retrieveResultSetViewer(dropBoxKey);
            resultSet = (ResultSet) new RSVResultSetImpl(resultSetViewer);
        } catch (MiningDiagramExceptionHolder ex) {
            MiningDiagramException diagramException = ex.getMiningDiagramException();
            throw new MiningServerException(diagramException.getExceptionMessage());
        } catch (ResultSetViewingServiceExceptionHolder rsvEx) {
            throw new MiningServerException(rsvEx.getMessage());
        }

        return resultSet;
    }

    @Override
    public synchronized void stopRun() throws ApplicationException {
        try {
            // After the stop request, refreshStatus reads the server's bits again and fires a
            // Status change if they changed.
            diagram.stopRun();
            refreshStatus();
        } catch (MiningDiagramExceptionHolder ex) {
            throw new MiningServerException(ex);
        }
    }

    @Override
    public boolean isOpen() {
        return isOpen;
    }

    @Override
    public boolean isLocked() {
        // Returns false while this client has the workspace open; otherwise it is true exactly
        // when status bit 2 is set.
        if (isOpen) {
            return false;
        }
        return ((status & 2) == 2);
    }

    @Override
    public boolean isLayoutOnly() {
        return _layoutOnly;
    }

    @Override
    public String toString() {
        // Falls back to the id if reading the name throws anything.
        try {
            return this.getName();
        } catch (Throwable t) {
            return this.getId();
        }
    }

    @Override
    public void unlock() throws ApplicationException, PlatformException {
        logger.debug("Removed method : unlock");
    }

    @Override
    public synchronized void updateNode(String nodeid) throws ApplicationException {
        logger.debug("updateNode nodeid : " + nodeid);
        // All pending property changes are saved before the server updates the node, so the update
        // works on current values.
        saveModifiedProperties(null);

        try {
            // The local node is flushed only after the server update succeeds.
            diagram.updateNode(nodeid);
            MiningNode node = getNode(nodeid);
            node.flush();
        } catch (MiningDiagramExceptionHolder ex) {
            MiningDiagramException diagramException = ex.getMiningDiagramException();
            throw new MiningServerException(diagramException.getExceptionMessage());
        }

    }

    /**
     * Returns the default description for node.
     * <p/>
     * The default description is the display name of the node type, formatted
     * together with the trailing digits of the node ID when there are any.
     * 
     * @param ti
     *            The component of the node, or null if it is unknown.
     * @param nodeID
     *            The nodeID to get the description for.
     * 
     * @return The default node label for that node ID.
     */
    public static String getDescriptionForNodeID(ComponentInfo ti, String nodeID) {
        // Walks back from the last character while it sees digits, building the trailing number.
        // Example: an ID of XYZ12 yields "12", which is formatted with the display name; an ID of
        // XYZ yields no digits and the display name alone.
        int ix = nodeID.length() - 1;
        StringBuffer digits = new StringBuffer();
        while (Character.isDigit(nodeID.charAt(ix))) {
            digits.insert(0, nodeID.charAt(ix--));
        }

        String name = null;
        // A null component gives the unknown-node label instead of a display name.
        if (ti == null) {
            name = RB.getString("labels.node.unknown.txt");
        } else {
            name = ti.getDisplayName();
        }

        if (digits.length() > 0) {
            name = MessageFormat.format(RB.getString("labels.node.label.fmt.txt"), name, digits.toString());
        }
        return name;
    }

    @Override
    public void messageReceived(Message m) {
    }

    @Override
    public Pattern getMessageFilter() {
        return MESSAGE_FILTER;
    }

    @Override
    public Map<String, String> getImportModelMap() throws ApplicationException {
        // Maps node ID to model path for every node whose Component is ModelImport and whose
        // ImportType is REGISTEREDMODEL, both compared ignoring case.
        Map<String, String> importModelNodes = new HashMap<String, String>();
        String[] nodesId = this.getNodeIdsAll();
        if (nodesId == null) {
            return importModelNodes;
        }
        for (int i = 0; i < nodesId.length; i++) {
            // Properties not yet loaded are fetched from the server here, so this can make one
            // server call per node.
            Map<String, Object> nodeProps = this.getNodeProperties(nodesId[i]);
            
            String component = (String) nodeProps.get("Component");

            if ("ModelImport".equalsIgnoreCase(component)) {
                String importType = (String) nodeProps.get("ImportType");
                if ("REGISTEREDMODEL".equalsIgnoreCase(importType)) {
                    String modelPath = (String) nodeProps.get("ModelPath");
                    
                    importModelNodes.put(nodesId[i], modelPath);
                }            
            }           
        }

        return importModelNodes;
    }

    @Override
    public void resetDiagram() throws ApplicationException, PlatformException {
        try {
            // The server's reset layout replaces the local graph; a null layout leaves it
            // unchanged.
            Layout layout = diagram.reset();
            if (layout != null) {
                setLayout(layout);
            }
        } catch (MiningDiagramExceptionHolder ex) {
            throw new MiningServerException(ex);
        }
    }

    /**
     * Return if this node is cut or copy
     */
    @Override
    public boolean isNodeCut() {
        return _cut;
    }

    @Override
    public void setNodeCut(boolean cut) {
        _cut = cut;
    }

    // used by client side check

    /**
     * Return if this dataset exists
     */
    @Override
    public boolean doesTableExist(String table) {
        // A server error is reported as false, the same as a missing table.
        boolean exists = false;
        try {
            exists = diagram.doesTableExist(table);
        } catch (MiningDiagramExceptionHolder ex) {
            exists = false;
        }
        return exists;
    }
    
    @Override
    public boolean isTableProtected(String table) {
        boolean isProtected = false;
        try {
        // Any exception, not just a server error, yields false.
        isProtected = diagram.isTableProtected(table);
        } catch (Exception ex) {
            isProtected = false;
        }
        return isProtected;
    }

    /**
     * Return if this file exists
     */
    @Override
    public boolean doesFileExist(String filename) {
        boolean exists = false;
        try {
            // Server errors read as false, so "cannot check" and "does not exist" look the same to
            // callers.
            exists = diagram.doesFileExist(filename);
        } catch (MiningDiagramExceptionHolder ex) {
            exists = false;
        }
        return exists;
    }

    /**
     * Return if this Folder exists
     */
    @Override
    public boolean doesFolderExist(String filename) {
        return false;
    }

    @Override
    public MiningInputStream openInputStream(String fileName) throws ApplicationException {
        // A null device is passed on to the server call.
        return openInputStream(fileName, null);
    }

    @Override
    public MiningInputStream openInputStream(String fileName, String device) throws ApplicationException {

        MiningInputStream stream = null;
        try {
            // The server opens the file and returns a key; the project's stream factory turns the
            // key into a binary stream. The stream remembers the key and this workspace so that
            // closeStream can release it.
            String streamKey = diagram.openBinaryInputStream(fileName, device);
            StreamFactoryServiceInterface streamFactory = project.getStreamFactoryService();
            BinaryStreamServiceInterface streamInterface = streamFactory.retrieveBinaryStream(streamKey);
            stream = new MiningInputStream(streamInterface);
            stream.setSASService(this);
            stream.setStreamKey(streamKey);

        } catch (MiningDiagramExceptionHolder ex) {
            MiningDiagramException diagramException = ex.getMiningDiagramException();
            throw new MiningServerException(diagramException.getExceptionMessage());
        }
        return stream;
    }

    @Override
    public MiningOutputStream openOutputStream(String fileName) throws ApplicationException {
        return openOutputStream(fileName, null);
    }

    @Override
    public MiningOutputStream openOutputStream(String fileName, String device) throws ApplicationException {

        MiningOutputStream stream = null;
        try {
            String streamKey = diagram.openBinaryOutputStream(fileName, device);
            StreamFactoryServiceInterface streamFactory = project.getStreamFactoryService();
            BinaryStreamServiceInterface streamInterface = streamFactory.retrieveBinaryStream(streamKey);
            stream = new MiningOutputStream(streamInterface);
            stream.setSASService(this);
            stream.setStreamKey(streamKey);

        } catch (MiningDiagramExceptionHolder ex) {
            MiningDiagramException diagramException = ex.getMiningDiagramException();
            throw new MiningServerException(diagramException.getExceptionMessage());
        }
        return stream;
    }

    @Override
    public void closeStream(MiningInputStream stream) throws ApplicationException {
        try {
            // Closing goes through the diagram with the stream's key.
            diagram.closeBinaryStream(stream.getStreamKey());
        } catch (MiningDiagramExceptionHolder ex) {
            MiningDiagramException diagramException = ex.getMiningDiagramException();
            throw new MiningServerException(diagramException.getExceptionMessage());
        }

    }

    @Override
    public void closeStream(MiningOutputStream stream) throws ApplicationException {
        try {

            diagram.closeBinaryStream(stream.getStreamKey());

        } catch (MiningDiagramExceptionHolder ex) {
            MiningDiagramException diagramException = ex.getMiningDiagramException();
            throw new MiningServerException(diagramException.getExceptionMessage());
        }
    }

    // --------------------------------------------------------------------------------------
    // Below methods have some dependency on SAS Server file system

    @Override
    public Reader getReader(MiningNode node, String filename, String device) throws ApplicationException {
        // Builds the server path from the node's directory (see getNodePath), the project
        // separator and the file name.
        return this.getReader(getNodePath(node) + project.getSeparator() + filename, device);
    }

    @Override
    public Reader getReader(String fileName, String device) throws ApplicationException {
        // A line size of -1 reads all lines; a null charset makes readTextFile choose the encoding
        // from the file name.
        return this.getReader(fileName, device, -1, null);
    }

    @Override
    public Reader getReader(String fileName) throws ApplicationException {
        return this.getReader(fileName, "", -1, null);
    }

    @Override
    public Reader getReader(MiningNode node, String filename) throws ApplicationException {
        return this.getReader(getNodePath(node) + project.getSeparator() + filename);
    }

    /**
     * Return a reader on this file
     */
    @Override
    public Reader getReader(String fileName, String device, int maxLineSize, String charset) throws ApplicationException {
        // The whole file is read into memory first and then served from a string, so the reader
        // never touches the server again.
        Reader reader = null;
        StringBuffer buffer = readTextFile(fileName, device, maxLineSize, charset);

        reader = new BufferedReader(new StringReader(buffer.toString()));
        return reader;
    }

    @Override
    public Reader getReader(MiningNode node, String filename, String device, int maxLineSize, String charset) throws ApplicationException {
        return this.getReader(getNodePath(node) + project.getSeparator() + filename, device, maxLineSize, charset);
    }

    @Override
    public void copyTextFile(String serverFileName, String localFileName) throws ApplicationException, PlatformException {

        FileWriter writer = null;
        String streamKey = null;
        // figure out what the encoding of the server file should be
        String encoding = getEncodingForFile(serverFileName);

        try {
            streamKey = diagram.openTextInputStream(serverFileName, null, -1, encoding);
        } catch (MiningDiagramExceptionHolder ex) {
            MiningDiagramException diagramException = ex.getMiningDiagramException();
            throw new MiningServerException(diagramException.getExceptionMessage());
        }

        TextStreamServiceInterface textStream = project.getStreamFactoryService().retrieveTextStream(streamKey);
        // Read all lines from the remote procedure

        ReadLines readLines = new ReadLines();
        // Lines are pulled from the server in batches of up to 2000.
        readLines.setNumLinesRequested(2000);

        ReadLinesResponse response = null;
        try {
            response = textStream.readLines(readLines);
        } catch (GeneralServiceExceptionHolder ex) {
            throw new PlatformException(ex);
        }
        if (response != null) {
            List<String> lines = response.getTextLines().getItem();

            try {
                // Write the data to the clientFileName
                writer = new FileWriter(localFileName);
                // An empty batch ends the copy; each line is written with a single newline
                // character.
                while (lines.size() > 0) {
                    Iterator<String> i = lines.iterator();
                    while (i.hasNext()) {
                        writer.write(i.next() + "\n");
                    }
                    response = textStream.readLines(readLines);
                    lines = response.getTextLines().getItem();
                }
                // The server stream is released here only when the copy loop finishes without an
                // exception.
                textStream.destroy();
            } catch (IOException ex) {
                throw new MiningServerException(ex);
            } catch (GeneralServiceExceptionHolder ex) {
                throw new PlatformException(ex);
            } finally {
                // The local file is closed on every path once it was opened.
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException ex) {
                        throw new MiningServerException(ex);
                    }
                }
            }
        }
    }

    /**
     * Loads a server text file into a string buffer
     * 
     * @param serverFileName
     *            The server file name
     * @return A string buffer with the contents of the text file retrieved from
     *         the server
     * @throws ApplicationException
     */
    @Override
    public StringBuffer readTextFile(String serverFileName) throws ApplicationException {
        return readTextFile(serverFileName, null, -1, null);
    }

    public StringBuffer readTextFile(String serverFileName, String device) throws ApplicationException {
        return readTextFile(serverFileName, device, -1, null);
    }

    public StringBuffer readTextFile(String serverFileName, String device, int maxLineSize, String charset) throws ApplicationException {
        String streamKey = null;

        // A null charset is replaced by the file-name based encoding before the stream is opened.
        if (charset == null) {
            charset = getEncodingForFile(serverFileName);
        }

        try {
            streamKey = diagram.openTextInputStream(serverFileName, device, maxLineSize, charset);
        } catch (MiningDiagramExceptionHolder ex) {
            MiningDiagramException diagramException = ex.getMiningDiagramException();
            throw new MiningServerException(diagramException.getExceptionMessage());
        }

        // A non-negative maxLineSize is passed to the server as the line size and is also used as
        // the line limit of readTextFileFromProject; -1 reads everything.
        if (maxLineSize > -1) {
            return readTextFileFromProject(this.project, streamKey, maxLineSize);
        } else {
            return readTextFileFromProject(this.project, streamKey);
        }
    }

    /**
     * Loads a server text file into a string buffer
     * 
     * @param project
     *            the project from which to load file.
     * @param streamKey
     *            the Key to retrieve the stream to load.
     * @return A string buffer with the contents of the text file retrieved from
     *         the server
     * @throws ApplicationException
     */
    public static StringBuffer readTextFileFromProject(MiningProject project, String streamKey) throws ApplicationException {

        // -1 means no line limit.
        return readTextFileFromProject(project, streamKey, -1);
    }

    /**
     * Loads a server text file into a string buffer
     * 
     * @param project
     *            the project from which to load file.
     * @param streamKey
     *            the Key to retrieve the stream to load.
     * @param maxLines
     *            the majimum number of lines to load, or -1 for all lines.
     * @return A string buffer with the contents of the text file retrieved from
     *         the server.
     * @throws ApplicationException
     */
    public static StringBuffer readTextFileFromProject(MiningProject project, String streamKey, int maxLines) throws ApplicationException {
        StringBuffer buffer = new StringBuffer();
        TextStreamServiceInterface textStream = null;
        try {
            textStream = project.getStreamFactoryService().retrieveTextStream(streamKey);
            ReadLines readLines = new ReadLines();
            readLines.setNumLinesRequested(2000);
            ReadLinesResponse response = textStream.readLines(readLines);
            List<String> lines = response.getTextLines().getItem();
            int currentLines = 0;
            // The limit is checked before each 2000-line batch, not per line. Example: with
            // maxLines 3000, the first batch is taken at count 0 and the second at 2000. The count
            // is then 4000, so up to 4000 lines are kept, and the batch already fetched after that
            // is discarded.
            while (lines.size() > 0 && (maxLines == -1 || currentLines <= maxLines)) {
                Iterator<String> i = lines.iterator();
                while (i.hasNext()) {
                    buffer.append(i.next());
                    buffer.append('\n');
                }
                response = textStream.readLines(readLines);
                lines = response.getTextLines().getItem();
                currentLines += 2000;
            }
        } catch (Exception ex) {
            logger.debug(ex.getStackTrace());
        } catch (OutOfMemoryError tx) {
            logger.debug(tx.getStackTrace());
            throw new ApplicationException(tx.getMessage());
        } finally {
            // The server stream is released whether reading succeeded or not; failures here are
            // only logged.
            if (textStream != null) {
                try {
                    textStream.destroy();
                } catch (GeneralServiceExceptionHolder e) {
                    logger.debug("Error in reading the text file from Project on server : \\n" + e.getStackTrace());
                }
            }
        } // try
        return buffer;
    }// readTextFileFromProject()

    @Override
    public boolean writeTextFile(String serverFileName, List<String> source) throws ApplicationException {
        // A null device and charset mean the charset is chosen from the file name.
        return writeTextFile(serverFileName, source, null, null);
    }

    /**
     * Copies a local text file into a server file
     * 
     * @param serverFileName
     *            The server file name
     * @param clientFileName
     *            The fully qualified name of the file loaded from the local
     *            file system
     * @return True if the copy completed
     * @throws ApplicationException
     */
    @Override
    public boolean writeTextFile(String serverFileName, String clientFileName) throws ApplicationException {
        File clientFile = new File(clientFileName);
        BufferedReader reader = null;
        try {
            // FileReader decodes the local file with the platform default charset.
            reader = new BufferedReader(new FileReader(clientFile));
        } catch (FileNotFoundException ex) {
            throw new MiningServerException(ex.getMessage());
        }
        String encoding = getEncodingForFile(serverFileName);

        String streamKey = null;
        try {
            OpenTextOptions options = new OpenTextOptions();
            // The server stream is opened with a fixed 16384 line size and the file-name based
            // encoding.
            options.setLineSize(16384);
            options.setCharSet(encoding);

            streamKey = diagram.openTextOutputStream(serverFileName, options);
        } catch (MiningDiagramExceptionHolder ex) {
            MiningDiagramException diagramException = ex.getMiningDiagramException();
            throw new MiningServerException(diagramException.getExceptionMessage());
        }

        // The helper below closes the reader and the server stream.
        return retrieveOutputTextStreamFromProjectAndWrite(this.project, reader, streamKey);

    }// writeTextFile()

    /**
     * Creates an output text stream from a streamKey on server and starts
     * writing file from already created reader object.
     * 
     * @param project
     *            the project from which to get output stream.
     * @param reader
     *            the reader for file going to be writen.
     * @param streamKey
     *            the Key to retrieve the stream from server.
     * @return return true if write operation was successful else false.
     * @throws MiningServerException
     */
    public static boolean retrieveOutputTextStreamFromProjectAndWrite(MiningProject project, BufferedReader reader, String streamKey) throws MiningServerException {
        boolean success = true;
        TextStreamServiceInterface textStream = null;
        try {

            textStream = project.getStreamFactoryService().retrieveTextStream(streamKey);

            List<String> source = new ArrayList<String>();

            long linesSize = 0;
            // Buffered lines are sent once their total character count exceeds 204800; line
            // terminators are not counted. Example: three lines of 100000 characters reach 300000
            // on the third, so all three go out in one write and the count restarts.
            long maxSize = 204800;

            // Read the the clientFileName and pass it to the server in chunks
            String sCurrentLine;
            while ((sCurrentLine = reader.readLine()) != null) {
                source.add(sCurrentLine);
                linesSize = linesSize + sCurrentLine.length();
                if (linesSize > maxSize) {
                    ArrayOfStringsType lines = new ArrayOfStringsType();
                    WriteLines writeLines = new WriteLines();

                    lines.getItem().addAll(source);
                    writeLines.setTextLines(lines);
                    textStream.writeLines(writeLines);
                    linesSize = 0;
                    source.clear();
                }
            }
            // Lines left after the last full chunk are sent in a final write.
            if (source.size() > 0) {
                ArrayOfStringsType lines = new ArrayOfStringsType();
                WriteLines writeLines = new WriteLines();

                lines.getItem().addAll(source);
                writeLines.setTextLines(lines);
                textStream.writeLines(writeLines);
            }
        } catch (Exception ex) {
            logger.debug(ex.getStackTrace());
            success = false;
        } finally {
            // Releases the server stream and closes the reader; an error from either is thrown as
            // MiningServerException.
            if (textStream != null) {
                try {
                    textStream.destroy();
                } catch (Exception ex) {
                    throw new MiningServerException(ex.getMessage());
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                    throw new MiningServerException(ex.getMessage());
                }
            }
        } // ends
        return success;
    }// ends

    @Override
    public void updateDiagramMetadata(DiagramMetadata metadata) {
        // Updates only the stop file, name, status and holder id. status is assigned directly, so
        // no Status event fires.
        diagramPath.setStopFile(metadata.getStopFile());
        diagramPath.setName(metadata.getName());
        status = metadata.getStatus();
        serverUserid = metadata.getUserid();
    }

    /**
     * Writes a List of strings to a server file.
     * 
     * @param serverFileName
     *            The server file name
     * @param source
     *            List of strings
     * @return True if the copy completed
     * @throws ApplicationException
     */
    @Override
    public boolean writeTextFile(String serverFileName, List<String> source, String device, String charset) throws ApplicationException {
        TextStreamServiceInterface textStream = null;
        boolean success = true;

        if (charset == null) {
            charset = getEncodingForFile(serverFileName);
        }

        // The stream's line size is the longest line measured in bytes of the target charset.
        // Example: in UTF-8, é counts as 2 bytes. If the charset is unsupported, the character
        // count is used instead.
        int maxLineSize = 0;
        for (String line : source) {
            int len = 0;
            try {
                byte[] bytes_line = line.getBytes(charset);
                len = bytes_line.length;
            } catch (UnsupportedEncodingException ex) {
                len = line.length();
            }
            if (len > maxLineSize) {
                maxLineSize = len;
            }
        }

        String streamKey = null;
        try {
            OpenTextOptions options = new OpenTextOptions();
            options.setDeviceName(device);
            options.setLineSize(maxLineSize);
            options.setCharSet(charset);

            streamKey = diagram.openTextOutputStream(serverFileName, options);
        } catch (MiningDiagramExceptionHolder ex) {
            MiningDiagramException diagramException = ex.getMiningDiagramException();
            throw new MiningServerException(diagramException.getExceptionMessage());
        }
        try {
            // All lines go to the server in a single write.
            textStream = project.getStreamFactoryService().retrieveTextStream(streamKey);

            WriteLines writeLines = new WriteLines();
            ArrayOfStringsType lines = new ArrayOfStringsType();

            lines.getItem().addAll(source);
            writeLines.setTextLines(lines);

            textStream.writeLines(writeLines);
        } catch (Exception ex) {
            logger.debug(ex);
            success = false;
        } finally {
            if (textStream != null) {
                try {
                    // The stream is released in every case; errors there are only logged.
                    textStream.destroy();
                } catch (Exception ex) {
                    logger.debug(ex);
                }
            }
        } // ends

        return success;
    }// writeTextFile()

    /**
     * Returns the encoding to use for a server file: UTF-8 for XML files,
     * otherwise the SAS encoding of this diagram.
     * 
     * @return the encoding for the file
     */
    private String getEncodingForFile(String filename) {

        String encoding = "";

        // Only the exact suffixes .xml and .XML select UTF-8; a mixed-case suffix such as .Xml
        // uses the SAS encoding.
        if (!filename.endsWith(".xml") && !filename.endsWith(".XML")) {
            encoding = diagramPath.getSASEncoding();// return SAS encoding from
            // server
        } else {
            // XML files are read and written as UTF-8
            encoding = "UTF-8";
        }

        return encoding;
    }

    @Override
    public void copyBinaryFile(String serverFileName, String localFileName) throws ApplicationException {
        MiningInputStream in = null;
        FileOutputStream out = null;
        try {
            in = this.openInputStream(serverFileName);

            out = new FileOutputStream(localFileName);
            // Copies in chunks of 8196 bytes until read returns a count of zero or less.
            byte buffer[] = new byte[8196];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            out.flush();
        } catch (FileNotFoundException ex) {
            throw new MiningServerException(ex);
        } catch (IOException ex) {
            throw new MiningServerException(ex);
        } finally {
            if (in != null) {
                // The server stream is closed through closeStream even when the copy fails; the
                // local file is closed afterwards.
                this.closeStream(in);
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ex) {
                    throw new MiningServerException(ex);
                }
            }
        }
    }

    @Override
    public String copy(CopyNodes nodes, Connections connections) throws ApplicationException {

        String copySource = null;
        try {
            // The server builds the clipboard text from the given nodes and connections; it is
            // returned unchanged.
            copySource = this.diagram.copy(nodes, connections);
        } catch (MiningDiagramExceptionHolder ex) {
            MiningDiagramException diagramException = ex.getMiningDiagramException();
            throw new MiningServerException(diagramException.getExceptionMessage());

        }
        return copySource;
    }

    @Override
    public void paste(String clipboardData, int x, int y) throws PlatformException, ApplicationException {

        int originX = x;
        int originY = y;

        // Clipboard data may start with "x,y" coordinates before the XML.
        int start = clipboardData.indexOf('<');
        // Text before the first < is read as an "x,y" offset of the pasted block. If the spot at
        // offset plus drop point is taken, the drop point moves 40 right and 40 down until it is
        // free. Example: "10,20<...>" dropped at 100,100 checks (110,120) and, if that is
        // occupied, moves to 140,140 and checks (150,160).
        if (start > 0) {
            String coords = clipboardData.substring(0, start);
            int comma = coords.indexOf(',');
            if (comma > 0) {
                String sX = coords.substring(0, comma);
                String sY = coords.substring(comma + 1);
                int ulX = Integer.parseInt(sX);
                int ulY = Integer.parseInt(sY);

                MiningNode[] currentNodes = graph.getNodes();

                boolean isOverlay = true;
                while (isOverlay) {
                    isOverlay = false;
                    for (int i = 0; i < currentNodes.length; i++) {
                        MiningNode node = currentNodes[i];
                        if (node.getX() == ulX + originX && node.getY() == ulY + originY) {
                            originX += 40;
                            originY += 40;
                            isOverlay = true;
                        }
                    }
                }
            }
        }

        try {
            // Pending edits are saved first so the server pastes into an up-to-date diagram. The
            // offset prefix is stripped before sending, and the returned layout replaces the local
            // graph.
            saveUpdate(null);
            Layout layout = this.diagram.paste(clipboardData.substring(start), originX, originY);
            setLayout(layout);
        } catch (MiningDiagramExceptionHolder ex) {
            MiningDiagramException diagramException = ex.getMiningDiagramException();
            throw new MiningServerException(diagramException.getExceptionMessage());

        }

    }

    @Override
    public StringBuffer getPersistentGraphs(String sessionId, String gFile) throws ApplicationException {
        StringBuffer graphXML = null;

        // The result is wrapped in an EMGRAPHS element; a missing file gives just the empty
        // wrapper.
        graphXML = new StringBuffer();
        graphXML.append("<EMGRAPHS>");
        if (this.doesFileExist(gFile)) {
            // The graph file is read as UTF-8 in full, and each line is re-appended with a
            // newline.
            Reader reader = this.getReader(gFile, "", -1, "UTF-8"); // the graph
            // file is read as UTF-8
            if (reader != null) {
                BufferedReader bufferedReader = new BufferedReader(reader);
                String line = "";
                try {
                    while ((line = bufferedReader.readLine()) != null) {
                        graphXML.append(line).append('\n');
                    }
                } catch (IOException ex) {
                    throw new MiningServerException(ex);
                } finally {
                    try {
                        if (bufferedReader != null) {
                            bufferedReader.close();
                        }
                    } catch (IOException ex) {
                        throw new MiningServerException(ex);
                    }
                }
            }
        }
        graphXML.append("</EMGRAPHS>");

        return graphXML;
    }

    @Override
    public VariableEditorInfo openVariableEditor(String nodeid, String subset, String type, String port) throws ApplicationException {
        VariableEditorInfo variableEditorInfo = null;
        try {
            // All four arguments go to the server in one request object; the server's editor info
            // is returned as is.
            OpenVariableEditorInfo info = new OpenVariableEditorInfo();
            info.setNodeId(nodeid);
            info.setSubset(subset);
            info.setType(type);
            info.setPort(port);
            variableEditorInfo = diagram.openVariableEditor(info);
        } catch (MiningDiagramExceptionHolder ex) {
            MiningDiagramException diagramException = ex.getMiningDiagramException();
            throw new MiningServerException(diagramException.getExceptionMessage());
        }
        return variableEditorInfo;
    }

    @Override
    public VariableEditorInfo openVariableEditor(String datasourceId) {
        return null;
    }

    @Override
    public void closeVariableEditor(String nodeid, String columnMetadata, String transactionMetadata, String variableSetSubset, String port) throws ApplicationException {
        try {
            CloseVariableEditorInfo info = new CloseVariableEditorInfo();
            info.setNodeId(nodeid);
            info.setSubset(variableSetSubset);
            info.setTransactionTable(transactionMetadata);
            info.setColumnMetadataTable(columnMetadata);
            info.setPort(port);
            // With no server diagram the close request is skipped silently.
            if (diagram != null)
                diagram.closeVariableEditor(info);

        } catch (MiningDiagramExceptionHolder ex) {
            MiningDiagramException diagramException = ex.getMiningDiagramException();
            throw new MiningServerException(diagramException.getExceptionMessage());
        }
    }

    @Override
    public void closeVariableEditor(String datasourceId, String columnMetadataTable, String transactionTable) {

    }

    @Override
    public String saveAsXML() throws ApplicationException {
        String xml = null;
        try {
            // Returns the server's XML for the whole diagram.
            xml = diagram.saveAsXML();
        } catch (MiningDiagramExceptionHolder ex) {
            MiningDiagramException diagramException = ex.getMiningDiagramException();
            throw new MiningServerException(diagramException.getExceptionMessage());
        }
        return xml;
    }

    /**
     * Gets the SAS Log from the server diagram.
     * 
     * 
     * @return The SAS Log output.
     * 
     * @throws ApplicationException
     */
    @Override
    public LinesResponseType getSASLog() throws ApplicationException {
        try {
            // Returns the server's log lines without adding them to the log model.
            return diagram.getSASLog();
        } catch (MiningDiagramExceptionHolder ex) {
            throw new MiningServerException(ex);
        }
    }

    @Override
    public LinesResponseType getSASOutput() throws ApplicationException {
        try {
            return diagram.getSASOutput();
        } catch (MiningDiagramExceptionHolder ex) {
            throw new MiningServerException(ex);
        }
    }

    private String getNodePath(MiningNode node) {
        String separator = diagramPath.getSeparator();

        // Builds the node directory as project path, project name, Workspaces, diagram id and node
        // id, joined by the path's separator. Example with "/": P/Proj/Workspaces/D1/N1.
        return diagramPath.getProjectPath() + separator + diagramPath.getProjectName() + separator + "Workspaces" + separator + diagramPath.getId() + separator + node.getID();
    }

    /**
     * Returns the SAS Log model associated with the Workspace.
     * 
     * @return The SAS Log Model for this Workspace.
     */
    @Override
    public SASLogModel getSASLogModel() {
        // May be null; close disposes the model and sets it to null.
        return logModel;
    }

    /**
     * Sets the <code>SASLogModel</code> associated with the Workspace.
     * 
     * @param logModel
     *            The new SAS Log content model, or null.
     */
    @Override
    public void setSASLogModel(SASLogModel logModel) {
        this.logModel = logModel;
    }

    @Override
    public void commitChange(DataTable table) throws ApplicationException {
        try {
            // The table's edits are sent to the server in one call.
            diagram.commitChange(table);
        } catch (MiningDiagramExceptionHolder ex) {
            MiningDiagramException diagramException = ex.getMiningDiagramException();
            throw new MiningServerException(diagramException.getExceptionMessage());
        }

    }

    @Override
    public DataTable getColumnsMetadata(String tableName, String columns) throws ApplicationException {
        DataTable table = null;
        try {
            table = diagram.getColumnsMetadata(tableName, columns);
        } catch (MiningDiagramExceptionHolder ex) {
            MiningDiagramException diagramException = ex.getMiningDiagramException();
            throw new MiningServerException(diagramException.getExceptionMessage());
        }
        return table;

    }

    @Override
    public StringList listFiles(String library, String folder) throws ApplicationException {
        StringList files = null;
        try {
            files = diagram.listFiles(library, folder);
        } catch (MiningDiagramExceptionHolder ex) {
            MiningDiagramException diagramException = ex.getMiningDiagramException();
            throw new MiningServerException(diagramException.getExceptionMessage());
        }
        return files;
    }

    @Override
    public String importModel(MiningResultDTO mrDto, String nodeId) throws MiningServerException {
        StringList messages = null;
        try {
            messages = diagram.importModel(mrDto, nodeId);
            // A null server reply yields null; otherwise the reply's own toString text is
            // returned.
            if (messages == null) {
                return null;
            }
            return messages.toString();
        } catch (MiningDiagramExceptionHolder e) {
            MiningDiagramException diagramException = e.getMiningDiagramException();
            throw new MiningServerException(diagramException.getExceptionMessage());
        }
    }

    @Override
    public SASServiceStatus getSASServiceStatus() throws ApplicationException {

        // Reads the SYSCC, SYSRC and EMEXCEPTIONSTRING macro variables in one call and wraps them
        // with a first argument of 0.
        StringList list = new StringList();
        list.getItem().add("SYSCC");
        list.getItem().add("SYSRC");
        list.getItem().add("EMEXCEPTIONSTRING");
        SASServiceStatus status = null;
        try {
            MacroVariables variables = diagram.symget(list);
            status = new SASServiceStatus(0, variables);
        } catch (MiningDiagramExceptionHolder ex) {
            throw new MiningServerException(ex);
        }
        return status;
    }

    /**
     * Indicates if this Workspace is running.
     * 
     * 
     * @return true if the Workspace is currently running.
     */
    @Override
    public boolean isRunning() {
        // Bit 4 is set by run polling and by refreshStatus, and cleared when polling ends
        // normally.
        return (status & 4) == 4;
    }

    /**
     * Builds the name/value holder used for properties and macro variables; a null value is kept
     * as null.
     */
    private NameValuePair createNameValuePair(String name, String value) {
        NameValuePair pair = new NameValuePair();
        pair.setName(name);
        pair.setValue(value);
        return pair;

    }

    @Override
    public String getOrientation() {

        return this.diagramLayout;
    }

    @Override
    public void setOrientation(String orientation) {

        // DOWN becomes VERTICAL and RIGHT becomes HORIZONTAL, ignoring case; any other text is
        // stored as given. The result is sent to the server, and a server failure is only logged.
        if (orientation.equalsIgnoreCase("DOWN")) {
            diagramLayout = "VERTICAL";
        } else if (orientation.equalsIgnoreCase("RIGHT")) {
            diagramLayout = "HORIZONTAL";
        } else {
            diagramLayout = orientation;
        }
        try {
            diagram.setOrientation(diagramLayout);
        } catch (MiningDiagramExceptionHolder ex) {
            logger.debug(ex.getMessage(), ex);
        }
    }

    @Override
    public void setLogLineSize(int logLineSize) {

        // Stored on the diagram path, not sent to the server here.
        this.diagramPath.setLogLineSize(logLineSize);
    }

    /**
     * Escapes <, > and " as entities before values go to the server; decodeString reverses this.
     * Example: a<"b" becomes a&lt;&quot;b&quot; and decodes back to a<"b".
     */
    private String encodeString(String inString) {
        String outString = inString;
        outString = outString.replaceAll("<", "&lt;");
        outString = outString.replaceAll(">", "&gt;");
        outString = outString.replaceAll("\"", "&quot;");
        return outString;
    }

    private String decodeString(String inString) {
        String outString = inString;
        outString = outString.replaceAll("&gt;", ">");
        outString = outString.replaceAll("&lt;", "<");
        outString = outString.replaceAll("&quot;", "\"");
        return outString;
    }

    /**
     * Returns the Encoding of this diagram.
     * 
     * 
     * @return The Encoding.
     */
    @Override
    public String getEncoding() {
        // Read from the path, which the second constructor filled from the server metadata.
        return diagramPath.getEncoding();
    }

    /**
     * Returns the Data Representation of this diagram.
     * 
     * 
     * @return The Data Representation.
     */
    @Override
    public String getDataRepresentation() {
        return diagramPath.getDataRepresentation();
    }

    /**
     * Is this a native workspace
     * 
     * 
     * @return true if this is a native workspace.
     */
    @Override
    public boolean isNativeOS() {
        return diagramPath.isNativeOS();
    }

    /**
     * Is flow stop in progress
     * 
     */
    @Override
    public boolean isFlowStopInProgress() {
        return flowStopInProgress;
    }

    /**
     * set the flow stop in progress status
     */
    @Override
    public void setFlowStopInProgress(boolean flowProgressFlag) {
        // Plain flag; pollRunningDiagram resets it to false when polling ends.
        flowStopInProgress = flowProgressFlag;
    }

    /**
     * Diagram Create Time
     * 
     */
    @Override
    public String getCreateDate() {
        // Create time as a string from the path, filled in by the second constructor.
        return diagramPath.getCreateTime();
    }

    @Override
    public String getCanonicalPath(String path) throws ApplicationException {
        return null;
    }

}
