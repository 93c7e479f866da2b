/*
 * Shows a non-modal window with a tree of SAS libraries and their data tables beside a column of
 * action buttons, and routes every button and checkbox event through one actionPerformed.
 * Selecting a tree item enables the buttons that apply to it. Browse and Explore first confirm in
 * a short SAS session that the table exists, and they reject WORK members whose names begin with
 * _EM. Properties and Explore run on a worker pool while the wait cursor shows. A static field
 * holds the live dialog: the constructor registers it once the tree is built, and dispose or
 * project deactivation clears it.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.metalib.DefaultMetaLibrary;
import com.ralnoro.analytics.eminer.metalib.Library;
import com.ralnoro.analytics.eminer.metalib.LibraryRegexExcludeFilter;
import com.ralnoro.analytics.eminer.metalib.SimpleMemberTypeFilter;
import com.ralnoro.analytics.eminer.metalib.Table;
import com.ralnoro.analytics.eminer.visuals.common.metalib.MetaTreeListView;
import com.ralnoro.analytics.eminer.visuals.util.Util;
import com.ralnoro.analytics.spkviewer.common.pool.WorkerThreadPool;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.SQLException;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * ViewDataDialog is a dialog containing a tree listing SAS libraries and their
 * tables, and a panel containing buttons with actions to perform on the selected item.
 */
public class ViewDataDialog extends JDialog implements ActionListener, ProjectActivationListener
{

     /**
      * Holds the shared dialog; it is set only by setInstance, which the constructor, dispose and
      * projectDeactivated call.
      */
     private static ViewDataDialog instance;

    /**
     * Returns the registered dialog if there is one. Otherwise it builds a new one, whose
     * constructor registers itself only when the tree was created.
     */
    public static ViewDataDialog getInstance(){
        if(instance != null){
            return instance;
        }
        return new ViewDataDialog();
    }
    
	// instance variables
    private String m_table;
    private JButton btnBrowse;
    private JButton btnClose;
    private JPanel buttonPanel;
    private JButton btnExplore;
    private JButton btnHelp;
    private JButton btnProperties;
    private JButton btnRefresh;
    private MetaTreeListView m_sp;
    private JPanel center;

    /**
     * Toggles whether system libraries appear in the tree; unchecked is the starting state and
     * matches the exclude filter used when the tree is built.
     */
    JCheckBox _checkBox=new JCheckBox();
	JButton m_btnBrowse, m_btnExplore;
	
	/**
	 * Creates the dialog as a child of the main window.
	 */
	public ViewDataDialog()
	{
		super(Main.window);
		setTitle(RB.getString("titles.datasource.selectSAStable.txt"));
		setResizable(true);
		setSize(560,460);
		// Non-modal, so the main window stays usable while this dialog is open.
		setModal(false);
		initComponents();
        // m_sp is null only when initComponents failed to create the tree and already disposed the
        // dialog, so a failed dialog is never registered.
        if (m_sp != null) setInstance(this);

    	// Add an escape-key listener to close this dialog
    	getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("ESCAPE"), "escape_key_handler");
    	// Escape only hides the dialog, as Close does, so the registered instance and its tree
    	// survive for the next getInstance call.
    	getRootPane().getActionMap().put("escape_key_handler",
    		new AbstractAction()
    		{
    			public void actionPerformed(ActionEvent ae)
    			{
    				setVisible(false);
    			}
    		} );   
    		
        // Registered so that project deactivation can dispose this dialog; dispose removes the
        // listener again.
        Main.addProjectActivationListener(this);
        VisualUtilities.center(this);
	}
	
	/**
	 * Dispatches on the event source: refresh, checkbox, help and close are handled directly, and
	 * every other source is an action on the tree selection.
	 */
	public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
        
        // refresh the library list
        if ( source == btnRefresh )
        {
        	try
        	{
				m_sp.refresh();
			}
			catch (Exception e1)
			{	
				ExceptionHandler.handle(e1, this);			
			}

    		// The action buttons are disabled after a refresh until the item listener re-enables
    		// them on a new selection.
    		btnExplore.setEnabled( false );
    		btnBrowse.setEnabled( false );
            btnProperties.setEnabled( false );
        }
        else if ( source == _checkBox )
        {
            try
            {
                // Checked means no library filter, so system libraries are listed too; unchecked
                // restores the regex exclude filter.
                if (_checkBox.isSelected())
                {
                    m_sp.setLibraryFilter(null, true);
                }
                else
                {
                    m_sp.setLibraryFilter(new LibraryRegexExcludeFilter(VisualUtilities.SYSTEM_LIBRARY_EXCLUDE_PATTERN), true);
                }
            }
            catch (Exception e2)
            {
                ExceptionHandler.handle(e2, this);
                // Returning here leaves the buttons in their current state when the filter could
                // not be applied.
                return;
            }

    		btnExplore.setEnabled( false );
    		btnBrowse.setEnabled( false );
            btnProperties.setEnabled( false );
        }        
        else if (source == btnHelp)
        {
            onHelp();
        }
        else if (source == btnClose)
        {
			setVisible(false);
        }
        else // get the selected data sets.
	    {
    		// Read once, and shared by the Properties, Browse and Explore branches that follow.
    		Object o = m_sp.getSelectedObject();
                if ( source == btnProperties )
                {
                    if ( o == null )
                    {
                        Util.showMessageDialog(this, RB.getString("messages.viewtable.nothingselected.txt"), RB.getString("titles.info.txt"), JOptionPane.INFORMATION_MESSAGE);
                        return;
                    }
                    // The wait cursor is cleared by the task itself once the properties window
                    // returns.
                    setBusy(true);
                    
                    Runnable task = new Runnable() {
                        public void run(){
                            // Any selected object that is not a Library is treated as a Table.
                            if ( o instanceof Library )
                            {
                                VisualUtilities.showLibraryProperties((Library) o, ViewDataDialog.this);
                            }
                            else
                            {
                                VisualUtilities.showTableProperties((Table) o, ViewDataDialog.this);
                            }
                            setBusy(false);
                        }
                    };
                    // Runs off the event thread so the dialog stays responsive while properties
                    // are fetched.
                    WorkerThreadPool.getInstance().execute(task);
                    
                }
                else if ( o != null && o instanceof Table)
    		    {
        			final Table table = (Table) o;
        			
        			// check to see if sas file exists
        			boolean exists;
        			try
        			{
        				// The full name is kept in m_table, which Browse and the Explore task both
        				// use.
        				m_table = table.getFullName();
        				exists = false;
        			}
        			catch(Throwable t)
        			{
        				ExceptionHandler.handle(t);
        				return;
        			}
        			
        			try
        			{
        				// A short SAS session is opened only for the existence check; any
        				// exception leaves exists false, so the user sees the not-found message.
        				SASService sas = Main.getActiveProject().beginSASSession();
        				exists = sas.doesTableExist(m_table);
        				Main.getActiveProject().endSASSession();
        			}
        			catch (Exception e1)
        			{
        				exists = false;		
        			}
        			
        			if ( !exists )
        			{
        				JOptionPane.showMessageDialog( this, RB.getString("messages.table.notfound.txt"), RB.getString("titles.exceptions.general.txt"), JOptionPane.ERROR_MESSAGE ); 				
        				return;
        			}
        			
        			//do not allow em sample table
        			String lib = table.getLibrary().getName();
        			String mem = table.getName();
        			// Members of WORK whose names start with _EM are refused. For example,
        			// WORK._EMX is rejected, while WORK.SALES and MYLIB._EMX pass.
        			if ( lib.equals("WORK") && mem.startsWith("_EM") )
        			{
        				JOptionPane.showMessageDialog( this, RB.getString("messages.sample.systable.txt"), RB.getString("titles.exceptions.general.txt"), JOptionPane.ERROR_MESSAGE ); 				
        				return;
        			}
                                 
        			if ( source == btnBrowse )
        			{ 
        			    // Browse opens directly on the event thread, without a worker task or wait
        			    // cursor.
        			    RemoteDataViewer.show(m_table, this);  
        			}                    
                    else if ( source == btnExplore )
        			{
                        // Explore runs on the worker pool with its own SAS session, which the
                        // finally block ends whether or not the explorer opens.
                        setBusy(true);
                        Runnable task = new Runnable() {
                          public void run(){
                                 try 
                                 {
                                    Main.getActiveProject().beginSASSession();
                                    DataExplorer explorer = new DataExplorer(m_table);
                                    explorer.setVisible(true);
                                }
                                catch ( SQLException sqe )
                                {	
                                    // The message dialog is posted back to the event thread
                                    // because this code runs on a pool thread.
                                    SwingUtilities.invokeLater(new Runnable() {
                                      public void run() {
                                        JOptionPane.showMessageDialog(
                                                ViewDataDialog.this,
                                                RB.getString("messages.data.couldnotread.txt"),
                                                RB.getString("titles.data.accessproblem.txt"),
                                                JOptionPane.ERROR_MESSAGE);
                                      }
                                    });
                                }
                                catch ( Throwable re )
                                {
                                    ExceptionHandler.handle(re);
                                }
                                finally
                                {
                                     Main.getActiveProject().endSASSession();
                                }
                                // Runs after the finally block, so the wait cursor is reset on
                                // success and on any caught failure.
                                setBusy(false);
                          }
                        };
                        WorkerThreadPool.getInstance().execute(task);

        			}            
        		}
                else
                {
      				JOptionPane.showMessageDialog( this, RB.getString("messages.datasource.mustSelectTable.txt"), RB.getString("messages.datasource.noTableSelected.txt"), JOptionPane.ERROR_MESSAGE, null );
                }

	    }
    }
    
    
    /**
     * Switches between the wait cursor and the default cursor; the Properties and Explore tasks
     * pair each true with a later false.
     */
    private void setBusy(boolean b){
        if(b){
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }else{
            setCursor(Cursor.getDefaultCursor());
        }
    }
    
	/**
	 * Unregisters the dialog in the reverse order of its setup before releasing the window.
	 */
	public void dispose()
	{
        setInstance(null);
        Main.removeProjectActivationListener(this);
        _checkBox.removeActionListener(this);
        super.dispose();
	}
    
	/**
	 * Builds the button column, the system-library checkbox and the table tree, then wires the
	 * tree selection to the button states. If the tree cannot be created, the dialog is disposed
	 * and the method returns early, leaving m_sp null.
	 */
	private void initComponents()
	{
		Container c = getContentPane();
		center = new JPanel();
        buttonPanel = new JPanel();
        btnBrowse = new JButton();       
        btnExplore = new JButton();  
        btnProperties = new JButton();       
        btnHelp = new JButton();
        btnClose = new JButton();
        btnRefresh = new JButton();
        
        // All buttons share this dialog as their listener, and actionPerformed tells them apart by
        // source.
        btnBrowse.addActionListener(this); 
        btnExplore.addActionListener(this);       
        btnProperties.addActionListener(this);       
        btnHelp.addActionListener(this);
        btnClose.addActionListener(this);
        btnRefresh.addActionListener(this);
        
                
        VisualUtilities.setup(btnBrowse, RB.getString("buttons.table.quickbrowse.txt"));
        VisualUtilities.setup(btnExplore, RB.getString("buttons.table.explore.txt"));
        VisualUtilities.setup(btnHelp, RB.getString("buttons.table.help.txt"));
        VisualUtilities.setup(btnClose, RB.getString("buttons.table.close.txt"));
        VisualUtilities.setup(btnProperties, RB.getString("buttons.table.properties.txt"));
        VisualUtilities.setup(btnRefresh, RB.getString("buttons.table.refresh.txt"));
        
        c.setLayout( new BorderLayout() );

		// center panel
		center.setLayout( new BorderLayout() );
        
		// buttonPanel
		buttonPanel.setLayout( new GridBagLayout() );

        GridBagConstraints gridBagConstraints;
		//1st row
		gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        buttonPanel.add(btnBrowse, gridBagConstraints);
        
        //2nd row
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        buttonPanel.add(btnExplore, gridBagConstraints);

		//3rd row
		gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        buttonPanel.add(btnProperties, gridBagConstraints);
        
		//4th row
		gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        buttonPanel.add(btnRefresh, gridBagConstraints);
  
        //help button row
		gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // GridBagLayout orders rows by their gridy value, so with 43 this button lands below Close
        // at row 5.
        gridBagConstraints.gridy = 43;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        buttonPanel.add(btnHelp, gridBagConstraints); 
        
		//close button row
		gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        buttonPanel.add(btnClose, gridBagConstraints); 
   
		// Buttons sit on the right, the checkbox row on top, and the tree fills the centre.
		center.add( buttonPanel, BorderLayout.EAST );
        
		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout( FlowLayout.LEFT, 0, 0));
		panel.add(_checkBox);
		JLabel lbl = VisualUtilities.makeLabel( RB.getString("labels.viewtable.showSystemTables.txt") );
        panel.add(lbl);
		_checkBox.addActionListener(this);
        lbl.setLabelFor(_checkBox);
        center.add(panel, BorderLayout.NORTH);

		// create metatree - this specifies what is displayed in the window
		try
		{
		    // The tree lists only members of type DATA or VIEW and starts with system libraries
		    // excluded, matching the unchecked box.
		    m_sp = MetaTreeListView.createTableSelector(new DefaultMetaLibrary(),
		                new SimpleMemberTypeFilter("DATA VIEW"),
                        new LibraryRegexExcludeFilter(VisualUtilities.SYSTEM_LIBRARY_EXCLUDE_PATTERN));
		}
        catch (Exception e)
        {
            dispose();
            ExceptionHandler.handle(e);
            return;
        }

		// Nothing is selected at start, so all three selection actions begin disabled.
		btnBrowse.setEnabled(false);
        btnExplore.setEnabled(false);        
        btnProperties.setEnabled(false);
        
        // Keeps the buttons in step with the selection: none enables nothing, a Library enables
        // only Properties, and any other object enables all three.
        m_sp.addItemListener(new ItemListener(){
            public void itemStateChanged(ItemEvent ie) {
                Object o = m_sp.getSelectedObject();
                if ( o == null )
                {
                    btnBrowse.setEnabled(false);
                    btnExplore.setEnabled(false);        
                    btnProperties.setEnabled(false);                        
                }
                else if (o instanceof Library ){
                     btnBrowse.setEnabled(false);
                     btnExplore.setEnabled(false);        
                     btnProperties.setEnabled( true );                    
                }
                else{
                     btnBrowse.setEnabled( true );
                     btnExplore.setEnabled( true );        
                     btnProperties.setEnabled( true );                    
                }
            }
        });
        // Added last, after the item listener is attached, so the tree is never shown without its
        // button wiring.
        center.add(m_sp, BorderLayout.CENTER);
        c.add(center, BorderLayout.CENTER);

	}

	public void onHelp()
	{
		try
		{
			// Opens the help window for this dialog; any failure is passed to the exception
			// handler instead of escaping to the button event.
			HelpDialog hdlog = new HelpDialog("select_sastable2", this);
			EMDialog.showDialog(hdlog);
		}
		catch (Throwable e)
		{
			ExceptionHandler.handle( e );
		}
	}

    /**
     * Nothing to do on activation; the dialog only reacts when its project goes away.
     */
    public void projectActivated(MiningProject p)
    {
    }
    
    public void projectDeactivated()
    {
        // Clears the shared reference first, so getInstance builds a new dialog for the next
        // project.
        setInstance(null);
        dispose();
    }
    
    /**
     * Public and static, so any caller can replace or clear the shared dialog.
     */
    public static void setInstance(ViewDataDialog newInstance)
    {
        instance = newInstance;
    }

} // end class ViewDataDialog
