package com.ralnoro.analytics.eminer;

import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.PropertiesBean;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.DiagramLockedException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.impl.SASLogModel;
import com.ralnoro.analytics.eminer.messaging.MessageSubscriber;
import com.ralnoro.analytics.eminer.midtier.client.MiningDiagramInterface;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultDTO;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.Connections;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.CopyNodes;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramMetadata;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.RunOptions;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.RunStatus;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.VariableEditorInfo;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDiagramPath;

import java.awt.Point;
import java.io.Reader;
import java.util.Map;

/**
 * This interface is the server access layer to a workspace on the server. It includes the
 * ability to create nodes, delete nodes and works with their properties. Often, a tool in the
 * client would wish to render based on node properties as opposed to utilizing the limited set of
 * properties that are accessible from the client-side by directly working with this interface.
 * <p>
 * A workspace ID is the unique identifier tagged to allies and work products that are related to the
 * workspace and its nodes.
 *
 *
 */
public interface MiningWorkspace extends PropertiesBean,
						 PropertyChangeNotificationProvider, MessageSubscriber,
						 SASService {

    /** workspace status */
    int AVAILABLE = 0;

    /** workspace status */
    int OPEN = 0x02;

    /** workspace status */
    int RUNNING = 0x04;

    /** workspace status */
    int SERVER_RUNNING = 0x08;

    /**
     * Value 0x09 overlaps SERVER_RUNNING's bit 0x08, so the status values here cannot all be
     * tested as independent bit flags.
     */
    int RUN_PENDING = 0x09;

    /**
     * Value 0x0a shares bits with OPEN (0x02) and SERVER_RUNNING (0x08); it is compared as a whole
     * value.
     */
    int RUN_CANCEL_PENDING = 0x0a;

    /** workspace status */
    int REPORTING = 0x10;

    /** workspace status */
    public int SERVER_LOCK = 0x20;

    /** workspace status */
    int LOCKED = 0x40;

    /** variable type */
    public String VARIABLES_ALL = "NODE";

    /**
     * Variable type selecting class variables.
     */
    public String VARIABLES_CLASS = "CLASS";

    /**
     * Variable type selecting interval variables.
     */
    public String VARIABLES_INTERVAL = "INTERVAL";

    /** grid configuration **/
    public static final String GRID_OPTION = "GridProcessing";

    /**
     * Property key for the grid user id.
     */
    public static final String GRID_USERID = "GridUserId";

    /**
     * Property key for the grid password.
     */
    public static final String GRID_PASSWORD = "GridPwd";

    /**
     * Property key recording whether grid options have been supplied.
     */
    public static final String GRID_OPTIONS_SET = "GridOptionsSet";

    /** workspace properties */
    /** workspace name	  */
    public static final String NAME = "Name";

    /**
     * Property key for the workspace status value.
     */
    public static final String STATUS = "Status";

    /** GUID */
    public static final String ID = "Id";

    /** workspace path */
    public static final String PATH = "WorkspacePath";

    /**
     * Property key naming the file associated with stopping a run.
     */
    public static final String STOP_FILE = "StopFile";

    /**
     * Property key naming the file associated with a pending run.
     */
    public static final String RUN_PENDING_FILE = "RunPendingFile";

    /** notes associated with the workspace	   */
    public static final String NOTES = "Notes";

    /** user ID which locks the workspace	   */
    public static final String LOCKUSER = "LockUser";

    /**
     * Property key for the workspace import ports.
     */
    public static final String IMPORT_PORTS = "ImportPorts";

    /**
     * Property key for the workspace export ports.
     */
    public static final String EXPORT_PORTS = "ExportPorts";

    /**
     * Property key for the nested property set.
     */
    public static final String PROPERTIES = "Properties";

    /**
     * Orientation value for a top-to-bottom diagram layout.
     */
    public static final String DIAGRAM_LAYOUT_VERTICAL = "Down";

    /**
     * Orientation value for a left-to-right diagram layout.
     */
    public static final String DIAGRAM_LAYOUT_HORIZONTAL = "Right";

	/**
	 * Create node within the workspace
	 *
	 * @param type - type of node
	 * @param location - location to add the node
	 * @throws ApplicationException - if an application error occurs
	 * @throws PlatformException - if a platform-specific error occurs
	 * @return node - a MiningNode object in the workspace
	 */
	MiningNode createNode(String type, Point location) throws ApplicationException, PlatformException;

	/**
	 * Creates a node with a specified location and name
	 *
	 *@param type
	 *@param location
	 *@param nodeName
	 * @throws ApplicationException - if an application error occurs
	 * @throws PlatformException - if a platform-specific error occurs
	 *@return    a MiningNode object in the workspace
	 */
	MiningNode createNode(String type, Point location, String nodeName) throws ApplicationException, PlatformException;

	/**
	 * Create node within the workspace
	 *
	 * @param type - type of node
	 * @param location - location to add the node
	 * @throws ApplicationException - if an application error occurs
	 * @throws PlatformException - if a platform-specific error occurs
	 * @return node - a MiningNode object in the workspace
	 */
	MiningNode createNode(String type, Point location, String nodeName, Map<String, String> properties) throws ApplicationException, PlatformException;

	/**
	 * Add workspace listener for workspace events
	 * @param listener
	 */
	public void addWorkspaceListener(MiningWorkspaceListener listener);

	/**
	 * Close the workspace. Signals the server to clear
	 * resources and unlock the workspace for other uses.
	 *
	 * @throws ApplicationException
	 */
	public void close() throws ApplicationException;

	/**
	 * Conenct two nodes in the server
	 *
	 * @param source Name of the source node; cannot be null
	 * @param target Name of the target node; cannot be null
	 * @throws ApplicationException If an application error occurs
	 */
	public void connectNodes( String source, String target ) throws ApplicationException;

	/**
	 * Delete the workspace on the server.  All work products will be deleted as well.
	 * @throws ApplicationException If an application error occurs
	 */
	public void delete() throws ApplicationException, PlatformException;

	/**
	 * Deletes a node within the workspace.
	 *
	 * @param node the name of the node to delete.
     *  @throws ApplicationException If an application error occurs
	 **/
	public void deleteNode(String node) throws ApplicationException;

	/**
	 * Disconnect two nodes in the server
	 *
	 * @param n1 Name of the node
	 * @param n2 Name of the node
	 * @throws ApplicationException If an application error occurs
	 */
	public void disconnectNodes( String n1, String n2 ) throws ApplicationException;

	/**
	 * Perform a node request, sending data as necessary.
	 * @param type Type of request
	 * @param nodeID Node ID to operate on; null if workspace set
	 * @param data Data to send to node (or null)
	 * @return Reply from node (or null)
	 * @throws ApplicationException If an application error occurs
	 */
	public String doRequest( String type, String nodeID, String data ) throws ApplicationException;

    /**
     * Returns the node that is the target of the current action.
     */
    public String getActionNode();

	/**
	 * Get graph associated with this workspace
	 * @return Graph
	 */
	public MiningDGraph getGraph();

	/**
	 * Get name of this workspace
	 * @return Name
	 */
	public String getName();

	/**
	 * Gets a single node based on name
	 *
	 *@param node
	 *@return    MiningNode
	 */
	public MiningNode getNode( String node );

	/**
	 * Get properties on a node
	 * @param nodeId
	 * @return Properties, or null
	 */
	public Map getNodeProperties( String nodeId ) throws ApplicationException;

	/**
	 * Gets the notes for this workspace.
	 *
	 *@return notes
     * @throws ApplicationException If an application error occurs
	 */
	public String getNotes() throws ApplicationException;

	/**
	 * Get reference to project which contains this workspace
	 * @return Reference to MiningProject
	 */
	public MiningProject getProject();

	/**
	 * Returns the workspace properties keyed by property name.
	 */
	public Map<String, Object> getProperties();

	/**
	 * Return a list of PropertyDescriptor for this set of properties
	 */
	public PropertyDescriptor[] getPropertyDescriptors ();

	/**
	 * Get report metadata for a batch node
	 * @param nodeId
	 * @return string containing the XML report metadata
     * @throws ApplicationException If an application error occurs
	 */
	public String getReportMetadata( String nodeId ) throws ApplicationException;

	/**
	 * Gets the status of nodes in this workspace.
	 * @return RunStatus object containing the most recent job run status for each node in the workspace.
	 */
	public RunStatus getRunStatus();

	/**
	 * Get ID associated with this workspace
	 * @return ID
	 */
	public String getId();

	/**
	 * Path code for locating the associated MiningDiagram in the repository
	 */
	public MiningDiagramPath getMiningDiagramPath();

	/**
	 * Returns the diagram object that backs this workspace.
	 */
	public MiningDiagramInterface getMiningDiagram();

	/**
	 * Gets the status of the workspace
	 * @return workspace status
	 */
	public int getStatus();

	/**
	 * Returns the workspace status after it has been refreshed.
	 */
	public int refreshStatus();

	/**
	 * Returns the workspace status as tracked on the client side.
	 */
	public int getStatusClient();

	/**
	 * Get information for the specified tool as registered on the server
	 * @param type Tool name
	 * @return ComponentInfo if registered, or null
	 */
	public ComponentInfo getTool( String type );

	/**
	 * Is this workspace marked as deleted
	 * @return true/false
	 */
	public boolean isDeleted();

	/**
	 * Is this workspace open to perform modifications
	 * @return true if workspace is open, false otherwise.
	 */
	public boolean isOpen();

	/**
	 * Is this workspace currently running
	 * @return true if workspace is running, false otherwise.
	 */
	public boolean isRunning();

	/**
	 * Is this workspace locked (and therefore read-only) on the server
	 * @return true if locked, false otherwise
	 */
	public boolean isLocked();

	/**
	 * Tells whether the workspace is opened for layout only.
	 */
	public boolean isLayoutOnly();

	/**
	 * Open the workspace for interactive update.  This operation causes the server to
	 * prepare the workspace for editing. Operations and methods which changed the properties
	 * of the workspace will be disabled until you have opened the workspace, and will remain
	 * disabled until you successfully close it.
	 * <p>
	 * Opening the workspace will cause the server to lock it until the workspace is closed.
	 * An exception will be thrown if there is a lock preventing open() from completing and
	 * if a force lock is not explicitly requested.
	 *
	 * @throws ApplicationException If an application error occurs
	 * @throws PlatformException If a platform error occurs
	 */
	public void open() throws ApplicationException, PlatformException, DiagramLockedException;

	/**
	 * Remove workspace listener for workspace change events
	 * @param listener
	 */
	public void removeWorkspaceListener(MiningWorkspaceListener listener);

	/**
	 * Generates the asynch stream
	 * @param nodeId - node name
	 * @param parameters - report parameters
	 * @throws ApplicationException If an application error occurs
	 */
	public void reportNodeAsynch( String nodeId, Map parameters ) throws ApplicationException;

	/**
	 * Runs the workspace asynchronously
	 * @param nodeId - 1st node in project
	 * @param executionStyle "ASYNCH" or "SYNCH" or "GRID"
	 * @param options - run options
	 * @throws ApplicationException If an application error occurs
	 * @throws PlatformException If a platform error occurs
	 */
	public void runNodeAsynch( String nodeId, String executionStyle, RunOptions options  ) throws ApplicationException, PlatformException;

	/**
	 * RECONNECT runs the workspace
	 * @throws ApplicationException If an application error occurs
	 * @throws PlatformException If a platform error occurs
	 */
	public void reconnectToRunningDiagram() throws ApplicationException, PlatformException;

	/**
	 * Set the workspace name
	 * @param name	workspace name
	 * @throws ApplicationException If an application error occurs
	 */
	public void setName( String name ) throws ApplicationException;

	/**
	 * Set current properties for a node
	 * @param nodeId - Node ID
	 * @param properties - Node properties
	 * @throws ApplicationException If an application error occurs
	 * @throws PlatformException If a platform error occurs
	 */
	public void setNodeProperties( String nodeId, Map properties ) throws ApplicationException, PlatformException;

	/**
	 * Update the notes associated with this workspace
	 * @param notes  Notes associated with this workspace
	 * @throws ApplicationException If an application error occurs
	 */
	public void setNotes( String notes ) throws ApplicationException;

	/**
	 * Unlock the workspace
	 * @throws ApplicationException If an application error occurs
	 * @throws PlatformException If a platform error occurs
	 */
	public void unlock() throws ApplicationException, PlatformException;

	/**
	 * update Node model
	 * @param nodeId
	 * @throws ApplicationException If an application error occurs
	 */
	public void updateNode(String nodeId) throws ApplicationException;

	/**
	 * save the workspace.
	 * @throws ApplicationException If an application error occurs
	 * @throws PlatformException If a platform error occurs
	 */
	public void save()  throws ApplicationException, PlatformException;

	/**
	 * save the workspace updating the nodes.
	 * @param updates Map containing the node information
	 * @throws ApplicationException If an application error occurs
	 * @throws PlatformException If a platform error occurs
	 */
	public void saveUpdate(Map updates)  throws ApplicationException, PlatformException;

    /**
     * Persist all properties changed node in the workspace
     * by traversing the entire nodes of the workspace
     * @param nodeName
     * @throws ApplicationException
     */
    public void saveModifiedProperties( String nodeName ) throws ApplicationException;
    /** open a diagram without metadata, required for node project import */
    public boolean isImportDiagram();

    /**
     * Marks the workspace as opened for import without metadata.
     */
    public void setImportDiagram(boolean flag);

    /**
     * Returns the mapping used for models imported into the workspace.
     */
    public Map<String, String> getImportModelMap() throws ApplicationException;

    /**
     * Resets the diagram held by this workspace.
     */
    public void resetDiagram() throws ApplicationException, PlatformException;

    /** Cut Nodes only from the Workspace */
    public boolean isNodeCut();

    /**
     * Marks the pending paste as coming from a cut rather than a copy.
     */
    public void setNodeCut(boolean isNodeCut);

    /**
     * Returns the persistent graphs stored for a node under the given tag.
     */
    public  StringBuffer getPersistentGraphs(String nodeID, String tag) throws ApplicationException;

    /** Input and Output editor support */
    public VariableEditorInfo openVariableEditor(String nodeID, String varType, String callerId, String category) throws ApplicationException;

    /**
     * Closes a variable editor opened by openVariableEditor and passes its final status.
     */
    public void closeVariableEditor(String nodeID, String varType, String variableName, String category, String status) throws ApplicationException;

    /**
     * Reads node data as text, limited to maxChars characters and split by the given delimiter.
     */
    public Reader getReader(MiningNode node, String role, String name, int maxChars, String delimiter) throws ApplicationException;

    /**
     * Reads the node data that has the given role.
     */
    public Reader getReader(MiningNode node, String role, String delimiter) throws ApplicationException;

    /**
     * Reads the node's default data.
     */
    public Reader getReader(MiningNode node, String delimiter) throws ApplicationException;

    /**
     * Sets the model that receives SAS log output for this workspace.
     */
    public void setSASLogModel(SASLogModel model);

    /**
     * Returns the model that receives SAS log output.
     */
    public SASLogModel getSASLogModel();

    /**
     * Imports a mining result into the workspace under the given model name and returns a String.
     */
    public String importModel(MiningResultDTO miningResult, String importModelName) throws ApplicationException;

    /** cut and paste operation starts here */
    public String copy( CopyNodes nodes, Connections connections ) throws ApplicationException;

    /**
     * Pastes previously copied nodes with the node at the given diagram coordinates.
     */
    public void paste( String nodeId, int x, int y) throws ApplicationException, PlatformException;

    /**
     * Returns the workspace serialized as XML.
     */
    public String saveAsXML() throws ApplicationException;

    /**
     * Returns the diagram orientation, DIAGRAM_LAYOUT_VERTICAL or DIAGRAM_LAYOUT_HORIZONTAL.
     */
    public String getOrientation();

    /**
     * Sets the diagram orientation to one of the layout constants.
     */
    public void setOrientation(String layout);

    /**
     * Sets the line size used for log output.
     */
    public void setLogLineSize( int size );

    /**
     * Replaces the diagram metadata with the given values.
     */
    public void updateDiagramMetadata(DiagramMetadata diagramMetadata);

    /**
     * Returns the encoding used by the workspace.
     */
    public String getEncoding();

	/**
	 * Returns the data representation used by the workspace.
	 */
	public String getDataRepresentation();

	/**
	 * Tells whether the workspace uses the native operating system.
	 */
	public boolean isNativeOS();

	/**
	 * Determine if a flow stop is in progress.
	 *
	 * @return true or false.
	 */
	public boolean isFlowStopInProgress();

	/**
	 * Set the flow stop flag. This is called when a stop is
	 * initiated and reset to false at flow completion.
	 *
	 * @param flowStopInProgress
	 */
	public void setFlowStopInProgress( boolean flowStopInProgress );

	/**
	 * Returns the workspace creation date as a String.
	 */
	public String getCreateDate();

}
