/*
 * Dialog editor that lets the user switch each variable's role between INPUT and REJECTED for the
 * current workspace node. init derives the table names from the workspace id and node id, reads
 * the HideRejectedVars node property, and stops with a message if the results table does not exist
 * yet. It then wraps a VarselManualSelectorModel in a sorter and a JTable whose ROLE column edits
 * through a combo box. The model constructor copies the public m_cmeta fields and
 * m_hideRejectedVars from this editor, so init must set them before creating the model. On OK,
 * doDataExchange(true) runs close(true) on the model, which submits the pending role edits as SAS
 * code; term releases the model.
 */
package com.ralnoro.analytics.eminer.visuals.varsel;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.visuals.CustomEditor;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.ProcessRunner;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.common.CustomTableSorter;
import com.ralnoro.analytics.eminer.visuals.common.WaitWindow;
import com.ralnoro.graphics.silk.util.table.ColumnHeaderRenderer;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The custom editor for the Manual Variable Selection. The user is able
 * to change the ROLE for each variable. After the user clicks OK the changed
 * roles are submitted to the workspace.
 *
 */
public class VarselManualSelector extends CustomEditor
{
	private static final long serialVersionUID = -3255730859053922365L;
	private VarselManualSelectorModel m_selectorModel;
    private MiningWorkspace m_workspace;
    private String m_nodeid;
    private String m_tableName;
    private JTable m_table;
    private JButton _btnReset;
    public boolean m_hideRejectedVars;
    
    public String m_cmeta;
    
    public String m_cmeta_rejects;
    
    public String m_cmeta_nonrejects;
    
    private CustomTableSorter m_sorter;

    /**
     * Constructs the editor dialog.
     */
	public VarselManualSelector()
	{
		setResizable(true);
		setSize(600,500);
	}

	/**
	 * Allocates resources for editing.
	 */
	public boolean init()
    {
        try
        {
        	
        	m_workspace = WorkspaceAction.getWorkspace();

            m_nodeid = NodeAction.node;
            
            String library = m_workspace.getId();
        
            // All four names share one prefix: for library "WS" and node "N1" this gives
            // "WS.N1_CMETA_TRAIN", and the results table below becomes "WS.N1_RESULTEDVARS".
            m_cmeta = library + "." + m_nodeid + "_CMETA_TRAIN";
            
            m_cmeta_rejects = library + "." + m_nodeid + "_CMETA_REJECTS";
            
            m_cmeta_nonrejects = library + "." + m_nodeid + "_CMETA_NONREJECTS";
           
            m_tableName = library + "." + m_nodeid + "_RESULTEDVARS";
            
            Map m_propertiesMap = m_workspace.getNodeProperties(m_nodeid);
            
            // Only the exact string "Y" enables hiding. A missing property makes toString throw,
            // and the catch below turns that into a failed init.
            m_hideRejectedVars = ((m_propertiesMap.get("HideRejectedVars").toString()).equals("Y")) == true?true:false;
            
	            // The check comes before the model is built because the model constructor opens a
	            // result set on this table.
	            if (!m_workspace.doesTableExist(m_tableName))
	            {
	                JOptionPane.showMessageDialog(Main.window, RB.getString("messages.varsel.needrun.txt"), RB.getString("title.varsel.needrun.txt"), JOptionPane.INFORMATION_MESSAGE, null);
	                return false;
	            }
            
            m_selectorModel = new VarselManualSelectorModel(this, m_workspace, m_nodeid, m_tableName);   
            setTitle(RB.getString("title.varsel.manualvarselselector.txt"));
            m_sorter = new CustomTableSorter();
            m_sorter.setModel(m_selectorModel);
            // This must follow setModel, since it creates m_table over the sorter and reads the
            // sorter's column count. The ROLE editor set below depends on m_table existing.
            setNewHeaderRenderers();
            
            String[] m_roles = {"INPUT","REJECTED"};                        
            
            JComboBox comboBox = new JComboBox(m_roles);

            
            // If no column is named ROLE, findColumn returns -1 and getColumn throws, which the
            // catch below reports. At this point view order still equals model order, so the model
            // index also works as a view index.
            int index = m_selectorModel.findColumn("ROLE");
            
            m_table.getColumnModel().getColumn(index).setCellEditor(new VarselManualCellEditor(comboBox));

            m_table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
            
            mainPanel.setLayout(new BorderLayout());

            mainPanel.add(new JScrollPane(m_table), BorderLayout.CENTER);
        }
        catch (Throwable t)
        {
            // The busy indicator is cleared on both the failure path and the success path.
            WaitWindow.setBusy(false);
            ExceptionHandler.handle(t);
            return false;
        }
        
        WaitWindow.setBusy(false);
        return true;
    }
    
    /**
     * Gets the custom buttons.
     */
    protected List<JButton> getButtons()
    {
        // The button is created once, so repeated calls return the same instance. Reset discards
        // every pending edit and redisplays the table's stored roles.
        if (_btnReset==null)
        {
            _btnReset = new JButton();
            VisualUtilities.setup(_btnReset, RB.getString("buttons.varsel.reset.txt") );
            _btnReset.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent ae) 
                {
                    m_selectorModel.reset();
                }
            });
        }

        List<JButton> list = new ArrayList<JButton>();
        list.add(_btnReset);
        list.add(btnOk);
        list.add(btnCancel);
        return list;
    }

    /**
     * Frees resources for editing.
     */
	public void term()
    {
        // The model is null when init failed before creating it. Nulling it afterwards keeps a
        // second term call from closing it again.
        if (m_selectorModel!=null)
        {
            try
            {
                m_selectorModel.close();
            }
            catch (Throwable t) 
            { 
                ExceptionHandler.handle(t);
            }
            m_selectorModel = null;
        }
        super.term();
    }
	
	public boolean doDataExchange(boolean save)
    {
        if (save)                               
        {
            // Commits a value still open in the combo box, so it reaches the model's edits before
            // the emptiness check below.
            m_table.editingStopped(new ChangeEvent(this));
            
            // With no edits, OK succeeds without submitting anything. Otherwise the result of the
            // background submission decides whether the dialog may close.
            if (m_selectorModel!=null && !m_selectorModel.isUserEditsEmpty())
                return ProcessRunner.run(new com.ralnoro.analytics.eminer.visuals.Process()
                {
                    public void run() throws Throwable { m_selectorModel.close(true); }
                }, 
                RB.getString("messages.varsel.closing.wait.txt"), this );
                
            return true;
        }
        else
        {
            // Cancel writes nothing back, and pending edits simply go away with the model in term.
            return true;
        }            
    }
	
	private ImageIcon getImageIcon(String strImage)
    {
        // The path resolves relative to Main's package, so the icons must sit in its images/gif16
        // folder.
        URL urlImage = Main.class.getResource("images/gif16/" + strImage);
        Image image = Toolkit.getDefaultToolkit().getImage(urlImage);
        return new ImageIcon(image);       
    }
	
	protected void setNewHeaderRenderers() 
    {                               
        m_table = new JTable(m_sorter);
                
        // Clicking a header sorts the view through the sorter, using these icons to show the
        // direction.
        m_sorter.addMouseListenerToHeaderInTable(m_table, getImageIcon("ascendingIcon.gif"), getImageIcon("descendingIcon.gif"), null);
                
        TableColumnModel columnModel = m_table.getColumnModel();
        int columnCount = m_sorter.getColumnCount();
        for (int i = 0; i < columnCount; i++) 
        {            // set a header renderer for each table column
            // Each column gets its own renderer instance with the same icons and table.
            ColumnHeaderRenderer headerRenderer = new ColumnHeaderRenderer(getImageIcon("ascendingIcon.gif"), getImageIcon("descendingIcon.gif"), null, m_table);
            TableColumn viewColumn = columnModel.getColumn(i);
            viewColumn.setHeaderRenderer(headerRenderer);

        }
    }
}
