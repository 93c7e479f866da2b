package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.VariablesModel;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.impl.VariablesModelWIPImpl;
import com.ralnoro.analytics.eminer.midtier.client.common.DataTable;
import com.ralnoro.analytics.eminer.midtier.client.common.DataTableMeta;
import com.ralnoro.analytics.eminer.visuals.variables.VariablesComponent;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JOptionPane;

/**
 * Dialog that displays the variables of a data set and lets the user select some of them.
 * The metadata of the selected variables is returned to the caller.
 */
public class VariablesPrompt extends EMDialog
{
	private static final long serialVersionUID = 4931806692284387230L;
	
	// instance variables
	protected VariablesComponent _editor;
	private VariablesModel _tableEditor;
	private Map[] _vars;
	private String dataTable;
	private String columnData;
	private SASService sas;
	
	/**
	 * Constructor 
	 * 
	 * @param p The parent Dialog
	 * @param dsname The name of the dataset to get variables metadata for
	 */
	public VariablesPrompt(Dialog p, String dsname)
	{
		super(p);
		initialize(dsname);
	}
	
	/**
	 * Convenience Constructor with no Dialog passed in.
     *
     * @param dsname The name of the dataset to get variables metadata for
     */
    public VariablesPrompt(String dsname)
    {
        super();
        initialize(dsname);
    }

    private void initialize(String dsname)
    {
        dataTable = dsname;
        // The same limit of 1000 appears in the title and in the check in doDataExchange, so
        // change them together.
        setTitle(MessageFormat.format(RB.getString("titles.variablesprompt.fmt.txt"), 
        		dsname, new Integer(1000)));        
    }
        
	public void dispose()
	{
		super.dispose();
		
		_editor = null;
		
		if(_tableEditor != null)
		{
			_tableEditor.dispose();
		}
		_tableEditor = null;
	}
	
    /** 
     * Extracts the list of variables the user selected and stores that
     * selection in the private Map[] _vars instance variables for retrieval by the caller.
     */
    protected boolean doDataExchange( boolean to_fields )
	{
    	// Only the direction that reads from the editor into fields does any work; the other
    	// direction always succeeds.
    	if ( to_fields )
		{
			// read from the editor
    		int count = _editor.getSelectedRowCount();
			if (count < 1)
			{
				JOptionPane.showMessageDialog( this, RB.getString("messages.dataexplorer.mustSelectVars.txt"), RB.getString("titles.info.txt"), JOptionPane.INFORMATION_MESSAGE );
				return false;
			}
			// Values above 1000 are refused here so the caller never receives more variables than
			// the title promises.
			if ( count > 1000 )
			{
				JOptionPane.showMessageDialog( this, RB.getString("messages.dataexplorer.tooManyVars.txt"), RB.getString("titles.info.txt"), JOptionPane.INFORMATION_MESSAGE );
				return false;
			}
			
			// read the variable names
			_vars = _editor.getSelectedMetadata();
		}
		return true;
	}
    
    // return the List of buttons to place on the bottom of the dialog box
	protected List<JButton> getButtons()
	{
		List<JButton> list = super.getButtons();
		list.remove(btnHelp);
		return list;
	}

	/** 
	 * Gets the array of variables the user selected in the Variables dialog box and
	 * returns them to the caller.
	 * 
	 * @return - Map[] representing the user-selected variables
	 */
	public Map[] getSelectedVariables()
	{
		return _vars;
	}
    
	/**
	 * Initializes the dialog. Overrides init in EMDialog
	 */
	public boolean init()
	{
        // The session opened here is ended in initInternal on success and on failure; term opens its own
        // session for cleanup.
        sas =  Main.getActiveProject().beginSASSession();
        
		// initialize the dialog
		mainPanel.setLayout( new BorderLayout() );
        setModal( true );
        setResizable(true);
        boolean[] result = new boolean[1];
        // initInternal runs under ProcessRunner with a progress message, and its result comes back
        // through a one-element array because the anonymous class cannot assign a local variable.
        ProcessRunner.run( new Process()
		{
			public void run() throws Throwable
			{
				result[0] = initInternal();
			}
		}, RB.getString("messages.updating.variables.txt"),Main.window);

		// place the editor on the dialog
		if ( result[0] ) mainPanel.add( _editor, BorderLayout.CENTER );
		return result[0];
	}
	
	private boolean initInternal()
	{
		try
		{
			StringBuffer buf=new StringBuffer("%emadvisecolumns(");
			buf.append(dataTable);
			// The SAS step writes the column metadata to WORK._COLUMNS, and getVariablesModel
			// reads that table, so the name here and in columnData must match.
			buf.append(", advisemode=BASIC,outdata=WORK._COLUMNS(keep=NAME LABEL TYPE FORMAT INFORMAT LENGTH));");
			sas.submitSASCode(buf.toString());
			
			columnData = "WORK._COLUMNS";

			// initialize the components
			_tableEditor = getVariablesModel();
			_editor = new VariablesComponent( _tableEditor );
			
			// The column filter is hidden when neither the Mining nor the Statistics category has
			// data.
			if (!hasDataColumns())
			{
				_editor.hideColumnFilter();
				_editor.setColumnFilterDisplayed(false);
			}
			Main.getActiveProject().endSASSession();
			return true;
		}
		catch ( Throwable t )
		{
			ExceptionHandler.handle(RB.getString("messages.variablesprompt.problemloading.txt"), this);
			try
			{
				Main.getActiveProject().endSASSession();
			}
			catch ( Throwable t2 )
			{
				ExceptionHandler.handle(t2);
			}
			return false;
		}
	}
	
	public VariablesModel getVariablesModel()
	{
		ResultSet rs = null;
		DataTable dt = null;
		
		try
		{
			// If either call fails, the error is only reported, and dt stays null, so the next
			// line would throw; initInternal catches that as a load failure.
			rs = sas.submitSQLQuery("SELECT * FROM " + columnData);
			dt = sas.getColumnsMetadata(columnData, "ROLE, LEVEL");
		}
		catch (ApplicationException ex)
		{
			ExceptionHandler.handle(ex);
		}
		catch (SQLException ex)
		{
			ExceptionHandler.handle(ex);
		}
		
		DataTableMeta tableMeta = new DataTableMeta();
		tableMeta.setName(columnData);
		tableMeta.setType("METADATATABLE");
		// A metadata entry naming WORK._COLUMNS is added to the returned table before the model is
		// built.
		dt.getTableMetas().add(tableMeta);
			
		VariablesModel columnMetadata = new VariablesModelWIPImpl(rs, dt, null);
		
		return columnMetadata;
	}

	private boolean hasDataColumns()
	{
		HashMap<String, Boolean> dataStatus = _editor.hasDataForCategory(new String[] {"Mining", "Statistics"});
		return  dataStatus.containsValue(Boolean.TRUE);
	}
	
	public void term()
	{
	    	try
			{
				_editor.close(false);
			}
			catch ( Throwable t )
			{
				ExceptionHandler.handle(t);
			}
            
                    // WORK._COLUMNS is deleted on close so the next prompt starts from a freshly
                    // generated table.
                    try{
                         sas =  Main.getActiveProject().beginSASSession();
                         sas.submitSASCode("proc datasets lib=WORK nolist; delete _COLUMNS;run;quit;\n");
                         Main.getActiveProject().endSASSession();
                        }catch(Throwable t){
                         ExceptionHandler.handle(t);
                        }   		
		super.term();
	}
}
