package com.ralnoro.analytics.eminer.visuals.binning;

/**
 * <p>
 * This small class is used to keep track of the current state for components
 * on the Grouping Interactive Node editors: the variable role selected,
 * the type of plot used and whether WOE is shown.
 * </p>
 */
public class GraphsCurrentState {

    // the current variable role selected in the overall use of this editor
    private String roleSelected;
    // the current plot type selected in the overall use of this editor
    private int graphTypeSelected;
    // the current woe setting for the plot selected in the overall use of this editor
    private boolean woeSelected;

    // graph type constants
    public static int GRAPH_TYPE_HISTOGRAM = 1;
    /**
     * These constants are public, static and not final, so they can be reassigned; callers compare
     * against the stored int.
     */
    public static int GRAPH_TYPE_LINE = 2;


    /**
     * <p>Default constructor.</p>
     */
    public GraphsCurrentState(){

        // The default state is the event-count role, the histogram plot and WOE on.
        this(RB.getString("Common.text.eventcount.txt"),GRAPH_TYPE_HISTOGRAM,true);
    }


    /**
     * Constructor for this class that sets the values for all of the
     * state variables needed to store the information.
     *
     * @param roleSelected the current role selected in the overall use of the Grouping
     * Interactive editor.
     * @param graphTypeSelected choice between histogram and line plot
     * @param woeSelected choice between WOE on or off
     */
    public GraphsCurrentState(String roleSelected,
            int graphTypeSelected,
            boolean woeSelected){

        this.roleSelected = roleSelected;
        this.graphTypeSelected = graphTypeSelected;
        this.woeSelected = woeSelected;

    }

    /**
     * @return role selected
     */
    public String getRoleSelected() {
        return roleSelected;
    }

    /**
     * @param roleSelected to set
     */
    public void setRoleSelected(String roleSelected) {
        this.roleSelected = roleSelected;
    }

    /**
     * @return graphTypeSelected
     */
    public int getGraphTypeSelected() {
        return graphTypeSelected;
    }

    /**
     * @param graphTypeSelected the graph type to set
     */
    public void setGraphTypeSelected(int graphTypeSelected) {
        this.graphTypeSelected = graphTypeSelected;
    }

    /**
     * @return woeSelected
     */
    public boolean isWoeSelected() {
        return woeSelected;
    }

    /**
     * @param woeSelected to set
     */
    public void setWoeSelected(boolean woeSelected) {
        this.woeSelected = woeSelected;
    }



}
