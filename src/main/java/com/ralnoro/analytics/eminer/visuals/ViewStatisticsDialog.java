/*
 * Builds the statistics view for the node currently chosen in the workspace. It follows that
 * node's Table property to its data source and reads the data source's Statistic table name. The
 * view is built only when that name is not blank and the table exists in the workspace. Otherwise
 * it shows a message, and init returns false. Only an OK button is offered.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.VariablesModel;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.variables.VariablesComponent;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JOptionPane;

/**
 * Dialog displaying the statistics table of the data source used by the
 * current node.
 */
public class ViewStatisticsDialog extends CustomEditor
{
    private static final long serialVersionUID = 9196170877907550530L;

    /**
     * Returns false on a blank or missing statistics table and on any exception, and true only
     * after the variables component was added to the main panel.
     */
    public boolean init()
    {
		String statsTable = ""; 
		try
  		{ 
                     MiningWorkspace m_workspace = WorkspaceAction.getWorkspace();
                     String m_nodeid = NodeAction.node;
                     //Get node properties
                     Map properties = m_workspace.getNodeProperties(m_nodeid);
                     //Get the table property
                     String table = (String)properties.get("Table");  
                     MiningProject p = Main.getActiveProject();
                     Map datasourceProperties = p.getDataSource(table).getProperties();
                     statsTable = (String)datasourceProperties.get("Statistic");  
                     // A null, all-space or empty name fails this check before the workspace is
                     // asked whether the table exists.
                     if (statsTable != null && statsTable.trim().length() != 0 && m_workspace.doesTableExist(statsTable) == true){
                     setTitle(RB.getString("titles.propertysheet.statistics.txt"));
                     mainPanel.setLayout( new BorderLayout() );
                     HashMap args = new HashMap();
                     args.put("Table",statsTable);
                     // The project builds the variables model from a map whose only entry names
                     // the statistics table.
                     VariablesModel _columnsMeta = p.newVariablesModel(args);
                     VariablesComponent varsComp = new VariablesComponent(_columnsMeta, false);
                     mainPanel.add(varsComp); 
                   } else {
                	   JOptionPane.showMessageDialog(Main.window, RB.getString("exceptions.propertysheet.statistics.txt"));
                       return false;
                   }
  		}
  		catch ( Exception e )
  		{
                        e.printStackTrace();
  			ExceptionHandler.handle(RB.getString("exceptions.propertysheet.statisticserror.txt") + e.getMessage());
  			return false;
  		}
                return true;
     }

    /**
     * Replaces the inherited button list with a single OK button.
     */
    protected List<JButton> getButtons()
    {
        List<JButton> list = new ArrayList<JButton>();
        list.add(btnOk);
        return list;
    }
    
} // end class ViewStatisticsDialog
