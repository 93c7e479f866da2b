/*
 * Shows the column metadata of a node port as a read-only variables table and lets the user open
 * distribution plots for chosen variables. init checks that the metadata table named by the
 * property value exists and reads the port's label and data set from sibling properties. It then
 * runs a Process through ProcessRunner that copies the metadata into WORK.COLUMNMETA and builds
 * the editor on that copy. The dialog is non-modal, so postinit disables the main window. close,
 * called from term, deletes WORK.COLUMNMETA, disposes the editor and model, and re-enables the
 * main window.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.VariablesModel;
import com.ralnoro.analytics.eminer.impl.VariablesModelWIPImpl;
import com.ralnoro.analytics.eminer.midtier.client.common.DataTable;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.variables.VariablesEditor;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JOptionPane;

public class ExportVariablesDialog extends CustomEditor implements ActionListener
{
    /**
     * Greedy, so group 1 is everything before the last dot: Train.Variables gives Train, and A.B.C
     * gives A.B.
     */
    private static Pattern _splitter = Pattern.compile("(.*)?\\.(.*)");
    protected JButton _btnDist;
    protected String _columnMetaDS;
    protected VariablesEditor _editor;
    protected boolean _error;
    protected VariablesModel _tableEditor;
    protected String dataTable;
    protected SASService sas;
    
    public void actionPerformed(ActionEvent ae)
    {
	Object source = ae.getSource();
	// Only the distribution button is handled; it needs between 1 and 1000 selected rows, and a
	// count outside that range only shows a message.
	if (source == _btnDist)
	{
	    int count = _editor.getSelectedRowCount();
	    if (count < 1)
	    {
		JOptionPane.showMessageDialog(this, RB.getString("messages.dataexplorer.mustSelectVars.txt"), RB.getString("titles.info.txt"), JOptionPane.INFORMATION_MESSAGE);
		return;
	    }
	    
	    // Only support 1000 variables at a time
	    if (count > 1000)
	    {
		JOptionPane.showMessageDialog(this, RB.getString("messages.dataexplorer.tooManyVars.txt"), RB.getString("titles.info.txt"), JOptionPane.INFORMATION_MESSAGE);
		return;
	    }
	    
	    Map[] vars = _editor.getSelectedMetadata();
	    try
	    {
		// Any failure while building or showing the explorer, errors included, goes to
		// ExceptionHandler instead of the event thread.
		DataExplorer explorer = new DataExplorer(dataTable, vars, WorkspaceAction.getWorkspace());
		explorer.showDistributions();
		explorer.setVisible(true);
	    }
	    catch (Throwable t)
	    {
		ExceptionHandler.handle(t);
	    }
	}
    }
    
    @Override
    protected List<JButton> getButtons()
    {
	List<JButton> list = new ArrayList<JButton>();
	// The button is created here and disabled later in init, so init relies on getButtons having
	// run first.
	_btnDist = new JButton();
	VisualUtilities.setup(_btnDist, RB.getString("buttons.dataexplorer.explore.txt"));
	list.add(_btnDist);
	_btnDist.addActionListener(this);
	list.add(btnOk);
	return list;
    }
    
    @Override
    public boolean init()
    {
	sas = WorkspaceAction.getWorkspace();
	mainPanel.setLayout(new BorderLayout());

	setModal(false);
	setResizable(true);
	setSize(getDefaultLargeSize());
	_error = false;
	// The property value names the column metadata table; a missing table or a failed existence
	// check ends init with false.
	_columnMetaDS = (String) getValue();
	try
	{
	    if (!sas.doesTableExist(_columnMetaDS))
	    {
		JOptionPane.showMessageDialog(this, RB.getString("exceptions.variables.nocmeta.txt"), RB.getString("titles.error.txt"), JOptionPane.INFORMATION_MESSAGE);
		return false;
	    }
	}
	catch (Exception e)
	{
	    ExceptionHandler.handle(e);
	    return false;
	}

	String propertyName = getPropertyDescriptor().getName();
	// The property name must contain a dot; with none, find fails and group(1) throws
	// IllegalStateException.
	Matcher m = _splitter.matcher(propertyName);
	m.find();
	String nodePort = m.group(1);
	// Label and data set come from sibling properties prefixed with the port, such as
	// Train.NODELABEL and Train.DATASET.
	String nodeLabel = (String) getProperties().get(nodePort + ".NODELABEL");
	dataTable = (String) getProperties().get(nodePort + ".DATASET");
	try
	{
	    // The button is disabled when the data set name is blank, the table is absent or the check
	    // throws.
	    if (dataTable == null || dataTable.trim().length() < 1 || !sas.doesTableExist(dataTable))
	    {
		_btnDist.setEnabled(false);
	    }
	}
	catch (Exception e)
	{
	    _btnDist.setEnabled(false);
	}
	
	String nodePortStr = nodePort;
	try
	{
	    // If the resource key is missing, the raw port name stays in the title.
	    nodePortStr = RB.getString("properties.port." + nodePort.toLowerCase() + ".txt");
	}
	catch (Exception e)
	{
	    ignoreException(e);
	}
	
	setTitle(MessageFormat.format(RB.getString("titles.export.variables.fmt.txt"), nodePortStr, nodeLabel));
	
	Process process = new Process()
        {

            public void run() throws Throwable
            {
                // The copy into WORK.COLUMNMETA must finish before addVariablesEditor reads that
                // table.
                sas.submitSASCode("data WORK.COLUMNMETA; set " + _columnMetaDS + "; run; options source;");             
                addVariablesEditor(sas);
            }
            
        };
	
	// A false result ends init before the editor is added to the panel.
	if (!ProcessRunner.run(process, RB.getString("messages.updating.variables.txt"), this))
	    return false;
	
	mainPanel.add(_editor, BorderLayout.CENTER);
	VisualUtilities.center(this);
	return true;
    }
    
    ResultSet rs = null;
    
    /**
     * Reads WORK.COLUMNMETA both as rows and as metadata for the listed columns, builds a
     * VariablesModelWIPImpl from the two, and replaces any earlier editor with a new read-only
     * one. Failures are shown with this dialog as parent.
     */
    protected void addVariablesEditor(SASService _sas)
    {
        this.sas = _sas;

        try 
        {
            HashMap<String, String> args = new HashMap<String, String>(); 
            args.put("Table", "WORK.COLUMNMETA");
            ResultSet rs = sas.submitSQLQuery("SELECT * FROM WORK.COLUMNMETA");
            
            DataTable t = sas.getColumnsMetadata(
                    "WORK.COLUMNMETA",
                    "NAME, ROLE, LEVEL, REPORT, ORDER, DROP, LOWERLIMIT, UPPERLIMIT");
            _tableEditor = new VariablesModelWIPImpl(rs, t, null, sas);
            if (_editor != null)
            {
                remove(_editor);
                _editor.dispose();
                _editor = null;
            }
            _editor = new VariablesEditor(sas, _tableEditor, "WORK.COLUMNMETA", Main.window);
            
            _editor.setReadOnly(true);
        } 
        catch (Throwable t) 
        {
            ExceptionHandler.handle(t,this);
        }

    }

    @Override
    public void postinit()
    {
	super.postinit();
        // close re-enables the main window.
        Main.window.setEnabled(false);
    }
    
    /**
     * The editor close and the server delete each catch their own failures, so one failing still
     * lets the later cleanup run.
     */
    public void close()
    {
        if (rs != null) 
        {
            try
            {
                rs.close();
            }
            catch (SQLException e)
            {
                e.printStackTrace();
            }
        }
        
        try
        {
            _editor.close(false);
        }
        catch (Throwable e)
        {
            ExceptionHandler.handle(e);
        }
        _editor.dispose();
        
        // delete the work.columnmeta table from the server
        try
        {
            // Removes the WORK copy that init created.
            sas.submitSASCode("proc datasets lib=WORK nolist; delete COLUMNMETA;run;quit;\n");
        }
        catch (Throwable e2)
        {
            ExceptionHandler.handle(e2);
        }
        
        if (_tableEditor != null)
        {
            _tableEditor.dispose();
        }
        _tableEditor = null;
        Main.window.setEnabled(true);
    }
    
    @Override
    public void term()
    {
        close();
	super.term();
    }
    
    
    /**
     * Does nothing; the failed port-name lookup in init is passed here and dropped.
     */
    private void ignoreException(Exception e)
    {
    }
}
