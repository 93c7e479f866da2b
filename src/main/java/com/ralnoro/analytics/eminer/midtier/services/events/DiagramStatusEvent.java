package com.ralnoro.analytics.eminer.midtier.services.events;

/**
 * This object provides an abstraction for the status of a diagram or of a
 * diagram node.
 * 
 */
public class DiagramStatusEvent
{
    private String id;

    private String status;

    private String pid;

    private String gridID;

    private String type;

    /**
     * Constructor for a Mining Node DiagramStatusEvent
     * 
     * @param nodeID
     *            ID of the node that status represents
     * @param pid
     *            Process ID assigned to the node
     * @param gridID
     *            Grid ID assigned to the node
     * @param status
     *            The status of the node
     */
    public DiagramStatusEvent(String nodeID, String pid, String gridID, String status)
    {
        this.id = nodeID;
        this.pid = pid;
        this.gridID = gridID;
        this.status = status;
        // Marks this as a node event, so isNodeEvent returns true.
        this.type = "N";
    }

    /**
     * Constructor for a Mining Diagram DiagramStatusEvent
     * 
     * @param diagramID
     *            ID of the diagram.
     * @param status
     *            The status of the diagram
     */
    public DiagramStatusEvent(String diagramID, String status)
    {
        // Diagram events leave pid and gridID null.
        this.id = diagramID;
        this.status = status;
        this.type = "D";
    }

    /**
     * Get the ID of the node or diagram for this DiagramStatusEvent
     * 
     * @return The ID of the node or diagram
     */
    public String getId()
    {
        return this.id;
    }

    /**
     * Get the status of the node or diagram for this DiagramStatusEvent
     * 
     * @return The status of the node or diagram
     */
    public String getStatus()
    {
        return this.status;
    }

    /**
     * Get the process ID of the node for this DiagramStatusEvent
     * 
     * @return The process ID of the node
     */
    public String getPID()
    {
        return this.pid;
    }

    /**
     * Get the grid ID of the node for this DiagramStatusEvent
     * 
     * @return The grid ID of the node
     */
    public String getGridID()
    {
        return this.gridID;
    }

    /**
     * True only for events built with the two-argument diagram constructor.
     */
    public boolean isDiagramEvent()
    {
        return this.type.equals("D");
    }

    public boolean isNodeEvent()
    {
        return this.type.equals("N");
    }
}
