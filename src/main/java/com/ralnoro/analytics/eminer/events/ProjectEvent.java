package com.ralnoro.analytics.eminer.events;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningResults;

/**
 * The ProjectEvent class encapsulates events related to project objects.
 * 
 */
public class ProjectEvent
{
    static final long serialVersionUID = 7832176155606326875L;

    /**
     * A project was created.
     */
    public static final int PROJECT_CREATED = 1;
    /**
     * A project was deleted.
     */
    public static final int PROJECT_DELETED = 2;
    /**
     * A project is opened.
     */
    public static final int PROJECT_OPENED = 3;
    /**
     * A project is closed.
     */
    public static final int PROJECT_CLOSED = 4;
    /**
     * A workspace is added to the project.
     */
    public static final int WORKSPACE_ADDED = 5;
    /**
     * A workspace is removed from the project.
     */
    public static final int WORKSPACE_REMOVED = 6;
    /**
     * There was an error trying to remove a workspace from the project.
     */
    public static final int WORKSPACE_REMOVED_FAILED = 7;

    public static final int DATASOURCE_ADDED = 11;
    public static final int DATASOURCE_REMOVED = 12;
    public static final int MININGRESULT_ADDED = 13;
    public static final int MININGRESULT_REMOVED = 14;
    public static final int MININGRESULT_REGISTERED = 15;
    public static final int MININGRESULT_REMOVED_METADATA = 16;

    public static final int USERSESSION_CHECK = 20;

    /**
     * Transient, so the project is lost when the event is serialized.
     */
    private transient MiningProject _project;
    private Object _object;
    private int _id;
    private MiningResults[] results;

    /**
     * Constructs a ProjectEvent.
     *
     *@param project The project associated with the event.
     *@param id The identifier for the event.
     *@param object The object associated with the event.
     */
    public ProjectEvent(MiningProject project, int id, Object object)
    {
        _project = project;
        _id = id;
        _object = object;
    }

    /**
     * Gets the project associated with this event.
     *
     *
     *@return MiningProject
     */
    public MiningProject getProject()
    {
        return _project;
    }

    /**
     * Gets the object associated with this event.
     *
     *
     *@return Object
     */
    public Object getObject()
    {
        return _object;
    }

    /**
     * Gets the identifier associated with this event.
     *
     *
     *@return int
     */
    public int getID()
    {
        return _id;
    }

    /**
     * Gets the MiningResults objects associated with this event.
     *
     *
     *@return MiningResults[]
     */
    public MiningResults[] getMiningResults()
    {
        // Null until setMiningResults has been called.
        return results;
    }

    /**
     * set the MiningResults objects associated with this event.
     *
     *@param MiningResults
     */
    public void setMiningResults(MiningResults[] results)
    {
        this.results = results;
    }

    /**
     * Gets the String value representing the event identifier.  
     *
     *
     *@return String
     */
    public String toString()
    {
        int id = getID();
        String str;
        // Only the project and workspace constants have names here; the others, such as
        // DATASOURCE_ADDED (11), print as their number, giving "11".
        switch (id)
        {
            case PROJECT_CREATED:
                str = "PROJECT_CREATED";
                break;
            case PROJECT_OPENED:
                str = "PROJECT_OPENED";
                break;
            case PROJECT_CLOSED:
                str = "PROJECT_CLOSED";
                break;
            case PROJECT_DELETED:
                str = "PROJECT_DELETED";
                break;
            case WORKSPACE_ADDED:
                str = "WORKSPACE_ADDED";
                break;
            case WORKSPACE_REMOVED:
                str = "WORKSPACE_REMOVED";
                break;
            case WORKSPACE_REMOVED_FAILED:
                str = "WORKSPACE_REMOVED_FAILED";
                break;
            default:
                str = Integer.toString(id);
        }
        return str;
    }
}
