/*
 * Carries one notification about a mining workspace: an integer kind from the constants below, the
 * workspace, and the node it concerns with that node's status and grid id. Every constructor ends
 * in the five-argument one, so the shorter forms fill the status and grid id with empty strings
 * rather than null. The exception and the mining result id are set afterwards through setters.
 * getResults later hands that result id to the project to fetch result objects.
 */
package com.ralnoro.analytics.eminer.events;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningResults;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.impl.MiningProjectImpl;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.RunningNodeInfo;

import java.util.ArrayList;
import java.util.List;

public class MiningWorkspaceEvent
{
    static final long serialVersionUID = 8526154531129254676L;

    /**
     * Event kinds returned by getID. The values have gaps, so compare against these names rather
     * than against numeric ranges.
     */
    public static final int WORKSPACE_OPENED = 4;
    public static final int WORKSPACE_LAYOUT_OPENED = 6;
    public static final int WORKSPACE_CLOSED = 8;
    public static final int WORKSPACE_RUN_STARTED = 10;
    public static final int WORKSPACE_RUN_COMPLETED = 11;
    public static final int WORKSPACE_RUN_CANCELLED = 12;
    public static final int WORKSPACE_RUN_FAILED = 13;
    public static final int WORKSPACE_RUN_ABENDED = 15;
    public static final int WORKSPACE_REPORT_STARTED = 20;
    public static final int WORKSPACE_REPORT_COMPLETED = 21;
    public static final int WORKSPACE_REPORT_FAILED = 23;
    public static final int WORKSPACE_NODE_UPDATED = 24;
    public static final int WORKSPACE_NODE_PROPERTIES_CHANGED = 25;
    public static final int WORKSPACE_NODE_DELETED = 26;
    public static final int WORKSPACE_NODES_DELETED = 27;
    public static final int WORKSPACE_NODE_RUNSTATUS_CHANGED = 29;

    private int id = -1;
    private transient MiningWorkspace workspace;
    private String nodeId;
    /**
     * Created on the first call to getNodes. There is no setter, so callers add ids to the list
     * that method returns.
     */
    private List<String> nodeIds;
    private String nodeStatus;
    private String gridId;
    private String miningResultId;
    /**
     * Null until setException is called.
     */
    private Exception exception;

    public MiningWorkspaceEvent(int id, MiningWorkspace workspace, String nodeId)
    {
        this(id, workspace, nodeId, "", "");
    }

    public MiningWorkspaceEvent(int id, MiningWorkspace workspace, String nodeId, String status)
    {
        this(id, workspace, nodeId, status, "");
    }

    public MiningWorkspaceEvent(int id, MiningWorkspace workspace, RunningNodeInfo nodeInfo)
    {
        // nodeInfo must not be null. Its id, status and grid id are read once here, so later
        // changes to nodeInfo do not reach this event.
        this(id, workspace, nodeInfo.getId(), nodeInfo.getStatus(), nodeInfo.getGridId());
    }

    /**
     * Description: Constructor
     *
     *@param int id
     *@param MiningWorkspace workspace
     *@param String nodeId
     */
    public MiningWorkspaceEvent(int id, MiningWorkspace workspace, String nodeId, String status, String gridId)
    {
        this.id = id;
        this.workspace = workspace;
        this.nodeId = nodeId;
        this.nodeStatus = status;
        this.gridId = gridId;
    }

    /**
     * Description: returns the exception
     *
     *
     *@return Exception
     */
    public Exception getException()
    {
        return exception;
    }

    /**
     * Description: Set Exception
     *
     *@param Exception exception
     */
    public void setException(Exception exception)
    {
        this.exception = exception;
    }

    /**
     * Description: returns grid id
     *
     *
     *@return String
     */
    public String getGridId()
    {
        return gridId;
    }

    /**
     * Description: returns node id
     *
     *
     *@return String
     */
    public String getNode()
    {
        return nodeId;
    }

    /**
     * Description: getNodes
     *
     *@return java.util.List
     */
    public List<String> getNodes()
    {
        // Creates an empty list on first use and keeps it. Repeated calls return the same mutable
        // list, so ids added through one call show up on the next.
        if (nodeIds == null)
            nodeIds = new ArrayList<String>();

        return nodeIds;
    }

    /**
     * Description: returns node status
     *
     *
     *@return String
     */
    public String getNodeStatus()
    {
        return nodeStatus;
    }

    /**
     * Description: returns node results
     *
     *
     *@return MiningResults[]
     */
    public MiningResults[] getResults(MiningProject proj)
    {
        try
        {
            // Works only when proj is a MiningProjectImpl. A different project type, a null
            // project or any failure during the lookup throws an exception that is caught, and the
            // method then returns an empty array.
            return ((MiningProjectImpl) proj).getNewMiningResults(miningResultId);
        }
        catch (Exception e)
        {
        }
        return new MiningResults[0];
    }

    /**
     * Description: Gets the workspace for this event.
     *
     *
     *@return MiningWorkspace
     */
    public MiningWorkspace getWorkspace()
    {
        return this.workspace;
    }

    /**
     * Description: returns event id
     *
     *
     *@return int
     */
    public int getID()
    {
        return id;
    }

    public String getMiningResultId()
    {
        return miningResultId;
    }

    /**
     * Set this before calling getResults, which uses it as the lookup key.
     */
    public void setMiningResultId(String mId)
    {
        miningResultId = mId;
    }
}
