/*
 * Gathers settings for a new mining project on three tabs (general settings, startup code and exit
 * code) and creates the project away from the Swing event thread. onOK validates the panel, copies
 * its values into the caller's properties map and hands creation to a worker pool. The dialog
 * closes through EMDialog.onOK only when creation succeeds; errors are reported to the user, and
 * the OK button, cursor and status animation are restored in every case. getProject returns the
 * created project, and term disposes both code editors.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.ResourceAlreadyExistsException;
import com.ralnoro.analytics.eminer.exception.ResourceNotFoundException;
import com.ralnoro.analytics.eminer.visuals.common.TextSearchPanel;
import com.ralnoro.analytics.spkviewer.common.pool.WorkerThreadPool;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dialog;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * Project creation dialog box.
 * 
 */
public class NewProjectDialog extends EMDialog
{
	private static final long serialVersionUID = -261019924119574082L;
	/**
	 * Written on a worker thread and read from others; volatile makes the written reference
	 * visible to getProject.
	 */
	private volatile MiningProject _project;
	private EMCodeEditor m_startupEditor;
	private EMCodeEditor m_exitEditor;
    /**
     * The caller's map, filled in by onOK and also passed to createProject.
     */
    private Map<String, Object> m_properties;
    NewProjectPanel newProjectPanel;

    public NewProjectDialog(Dialog owner, Map<String, Object> properties)
	{
		super(owner);
		m_properties = properties;
		setup();
	}  

    public NewProjectDialog(JFrame owner, Map<String, Object> properties)
	{
		super(owner);
        m_properties = properties;
		setup();
	}  
    
    public NewProjectDialog(Map<String, Object> properties)
	{
		m_properties = properties;
		setup();
	}
    
    @Override
    protected void onOK() 
	{
    	JButton okButton = super.getOKButton();
    	// Disabled first so that the dialog cannot be submitted twice while validation or creation
    	// is running.
    	okButton.setEnabled(false);
    	
		if(!newProjectPanel.hasValidSettings())
		{
			// Invalid settings re-enable OK and leave the dialog open without starting creation.
			okButton.setEnabled(true);
			return;
		}
		
		final String name = newProjectPanel.getName();
		final String path = newProjectPanel.getPath();
		final String metadataServerPath = newProjectPanel.getMetadataServerPath(); 
		// Every key is stored before creation starts, so createProject receives the complete
		// settings in the same map.
		m_properties.put("Name", name);
		m_properties.put("Path", path);
		m_properties.put("StartupCode", m_startupEditor.getText());
		m_properties.put("ExitCode", m_exitEditor.getText());
		m_properties.put("LocalOnly", newProjectPanel.isLocalProject()?Boolean.TRUE:Boolean.FALSE);
		m_properties.put("MetadataServerPath", metadataServerPath);
		
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		StatusPanelWIP.getInstance().startAnimation(RB.getString("titles.project.creating.txt"));
		
		//create the project in the background (since this is a blocking operation)
		Runnable task = new Runnable() {
			public void run() {
				try
				{
					// This locks the Runnable, not the dialog that getProject synchronizes on, so
					// other threads see _project through the volatile field.
					synchronized (this) {
						_project = Main.em.createProject(name, path, m_properties);
					}
					// Closes the dialog only on success. It is posted to the Swing event thread.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							// Calls the base handler directly so that closing the dialog does not
							// run project creation again.
							NewProjectDialog.super.onOK();  // call the EMDialog.onOK handler directly
						}
					});
				}
				catch (ResourceAlreadyExistsException e)
				{			
					// The two known failures get specific messages; any other Throwable is passed
					// on as is, and in all three cases the dialog stays open.
					ExceptionHandler.handle(RB.getString("project.already.exists.txt"), NewProjectDialog.this);
				}
				catch (ResourceNotFoundException e)
				{			
					ExceptionHandler.handle(RB.getString("project.context.notfound.txt"), NewProjectDialog.this);
				}
				catch (Throwable t) {			
					ExceptionHandler.handle(t, NewProjectDialog.this);
				}
				finally {
					// Runs on success and on failure; because invokeLater runs tasks in the order
					// they are posted, after a success this runs after the close request.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							okButton.setEnabled(true);
							setCursor(Cursor.getDefaultCursor());
							StatusPanelWIP.getInstance().stopAnimation();
						}
					});
				}
			}
		};
		// execute returns at once, so onOK returns before the project exists and getProject stays
		// null until creation succeeds.
		WorkerThreadPool.getInstance().execute(task);
	}
    
	public synchronized MiningProject getProject()
	{
		return _project;
	}
	
	protected String getHelpFile()
	{
        return "createnewproj_1";
    }
	
	protected List<JButton> getButtons()
	{
		List<JButton> list = new ArrayList<JButton>();
		list.add(btnOk);
		list.add(btnCancel);
		return list;
	}

	protected void setup()
	{
		try{
			setTitle(RB.getString("titles.newProjectDialog.txt"));			
			setSize(500, 350);

			JPanel centerPanel = new JPanel();
			centerPanel.setLayout(new BorderLayout());

			newProjectPanel = new NewProjectPanel();
			centerPanel.add(newProjectPanel, BorderLayout.CENTER);
			
			JTabbedPane jtp = new JTabbedPane();
			
			String title = RB.getString("tabs.newproject.general.txt");
			String text = Util.getLabelWithoutMnemonic(title);
			jtp.add(text, centerPanel);				
			// Tab indices 0, 1 and 2 follow the order in which the tabs are added, and a mnemonic
			// is set only when the title marks one.
			int index = Util.getDisplayedMnemonicIndex(title);
			if (index > -1)	{
				jtp.setMnemonicAt(0, Util.getDisplayedMnemonic(title));
				jtp.setDisplayedMnemonicIndexAt(0, index);
			}
		
			m_startupEditor = new EMCodeEditor(this);
			m_startupEditor.setLineNumbers(true, false);
			
			m_exitEditor = new EMCodeEditor(this);
			m_exitEditor.setLineNumbers(true, false);
			
			title = RB.getString("tabs.newproject.startup.txt");
			text = Util.getLabelWithoutMnemonic(title);
			TextSearchPanel startup_TextSearch = new TextSearchPanel(m_startupEditor, true);
			jtp.add(text, startup_TextSearch);
			index = Util.getDisplayedMnemonicIndex(title);
			if (index > -1) {
				jtp.setMnemonicAt(1, Util.getDisplayedMnemonic(title));
				jtp.setDisplayedMnemonicIndexAt(1, index);
			}

			title = RB.getString("tabs.newproject.exit.txt");
			text = Util.getLabelWithoutMnemonic(title);
			TextSearchPanel exit_TextSearch = new TextSearchPanel(m_exitEditor, true);
			jtp.add(text, exit_TextSearch);
			index = Util.getDisplayedMnemonicIndex(title);
			if (index > -1) {
				jtp.setMnemonicAt(2, Util.getDisplayedMnemonic(title));
				jtp.setDisplayedMnemonicIndexAt(2, index);
			}
			
			mainPanel.setLayout(new BorderLayout());
			mainPanel.add(jtp, BorderLayout.CENTER);
		}
		catch(Throwable t)
		{
			ExceptionHandler.handle(t);
			// After a failure during setup, the editors created so far are released.
			term(); //clean-up
		}
	}
	
	@Override
    public void term() 
	{
		// The null checks and the nulling of each field let term run after a partial setup, or
		// more than once, without disposing an editor twice.
		if(m_startupEditor != null)
		{
			m_startupEditor.dispose();
			m_startupEditor = null;
		}
		
		if( m_exitEditor != null) {
			m_exitEditor.dispose();
			m_exitEditor = null;
		}
        super.term();
    }
}
