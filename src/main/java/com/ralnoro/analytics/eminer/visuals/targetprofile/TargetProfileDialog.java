/*
 * Abstract dialog that loads target-profile data in background processes, then shows a
 * TargetProfileEditor, or a notice when no valid target exists. Subclasses provide the preload
 * check, the profile metadata, the source and column-metadata names, the data name for the title,
 * and the save step. init fills m_factory via loadProfiles, postinit builds the content from
 * m_factory, and doDataExchange validates and saves on confirmation.
 */
package com.ralnoro.analytics.eminer.visuals.targetprofile;

import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.Target;
import com.ralnoro.analytics.eminer.TargetFactory;
import com.ralnoro.analytics.eminer.visuals.CustomEditor;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.ProcessRunner;

import java.awt.BorderLayout;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;

public abstract class TargetProfileDialog extends CustomEditor {
	
	private static final long serialVersionUID = -8402690595382150244L;
	
	private boolean isValidTarget = true;
	private TargetProfileEditor m_editor;
	protected TargetFactory m_factory;
	private JLabel m_msgLabel;
	private boolean m_preloadCheckSucceeded;
	private Map m_profileMeta;
	protected SASService sas;
	
	public TargetProfileDialog(SASService sas){
		this.sas = sas;
	}
	
	protected SASService getSASService(){
		return sas;
	}
	
	/**
	 * On save, the editor is validated first and saveProfiles runs only if that passes, with the
	 * failing result returned. When not saving, nothing is checked.
	 */
	protected boolean doDataExchange(boolean save) {
		if (save) {
			boolean b = m_editor.validateSettings();
			if (!b) return false;
			b = saveProfiles();
			return b;
		}
		return true;
	}
	
	protected abstract Map fetchTargetProfileMetadata() throws Exception;
	
	protected abstract String getColumnMetadataDataSetName();
	
	protected abstract String getDataName();
	
	protected abstract String getSourceTableName();
	
	public boolean init() {
		boolean b = super.init();
		// The size is applied even when the base init fails.
		setSize(675, 440);
		if (!b) return false;
		return loadProfiles();
	}
	
	protected boolean loadProfiles() {
		m_preloadCheckSucceeded = false;
		m_preloadCheckSucceeded = preloadCheck();
		if (!m_preloadCheckSucceeded) return false;
		
		m_profileMeta = null;
		// The metadata is fetched inside ProcessRunner with a progress message; a failed run or a
		// null map ends the load with false.
		if (!ProcessRunner.run(new com.ralnoro.analytics.eminer.visuals.Process() {
			public void run() throws Throwable {
				m_profileMeta = fetchTargetProfileMetadata();
			}
		}, RB.getString("messages.targetprofile.gettinglist.txt"), this))
		{
			m_profileMeta = null;
			return false;
		}
		
		if (m_profileMeta == null) return false;
		
		String columnsMeta = null;
		try {
			columnsMeta = getColumnMetadataDataSetName();
		}
		catch (Throwable e) {
			ExceptionHandler.handle(e);
			return false;
		}
		if (columnsMeta == null) return false;
		
		//needed for constructor local class access
		String sourceData = getSourceTableName();
		// columnsMeta is assigned twice, so it is not effectively final and cannot be captured by
		// the anonymous Process, but this copy can.
		String columnMeta = columnsMeta; 
		
		m_factory = new TargetFactory();
		com.ralnoro.analytics.eminer.visuals.Process process = new com.ralnoro.analytics.eminer.visuals.Process() {
			public void run() throws Throwable {
				m_factory.setup(
					sourceData,
					columnMeta,
					m_profileMeta,
					getSASService());
			}
		};
		boolean success = ProcessRunner.run(process, RB.getString("messages.targetprofile.loadingprofiles.txt"), this);
		// The metadata is only needed for the factory setup, so it is dropped whether or not setup
		// succeeded; a failed setup terminates the dialog.
		m_profileMeta = null;
		if (!success) term();
		return success;
	}
	
	protected List<JButton> getButtons() {
		List<JButton> list = new ArrayList<JButton>();
		list.add(btnOk);
		list.add(btnCancel);
		return list;
	}
	
	protected String getHelpFile() {
		return "tpdialog_1";
	}
	
	public void onOK() {
		// With no valid target only a notice is shown and there is no editor, so OK behaves as
		// Cancel.
		if (isValidTarget) {
			super.onOK();
		} else {
			super.onCancel();
		}
	}
	
	protected void postinit() {
		super.postinit();
		String title = MessageFormat.format(
			RB.getString("titles.targetprofile.decisions.fmt.txt"),
			new Object[] {getDataName()});
		setTitle(title);
		mainPanel.setLayout(new BorderLayout());
		
		// Relies on m_factory having been set up by a successful loadProfiles.
		Target[] m_targetArray = m_factory.getValidTargets();
		if (m_targetArray.length > 0) {
			isValidTarget = true;
			m_editor = new TargetProfileEditor(m_factory, getSASService());
			mainPanel.add(m_editor, BorderLayout.CENTER);
			validate();
		} else {
			isValidTarget = false;
			m_msgLabel = new JLabel(RB.getString("labels.targetprofile.invalidtarget.txt"));
			mainPanel.add(m_msgLabel, BorderLayout.CENTER);
			validate();
		}
		
		setResizable(true);
	}
	
	protected abstract boolean preloadCheck();
	
	protected abstract boolean saveProfiles();
	
}
