/*
 * The page lets the user pick a table in a metadata navigation dialog and, when the page is left,
 * hands it to the DSWizard and sets the pages that follow. The button opens
 * showMetataDataTableSelectionDialog, which looks up the chosen node's id through the wizard's
 * project, stores the EMTable in tableWIP and shows it as library.name. hidePage will not move on
 * until tableWIP is set. It then calls readOMRDataWIP, and on success appends a page path that
 * starts with EditSetupCode only when the wizard reports existing setup code. initComponents
 * builds the layout first, and initialize then replaces its placeholder texts with resource
 * strings.
 */
package com.ralnoro.analytics.eminer.visuals.dswizard;

import com.ralnoro.analytics.eminer.exception.EMrfsCancelException;
import com.ralnoro.analytics.eminer.midtier.client.MiningProjectExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.common.EMTable;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.metadata.EMRFSHelper;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;
import com.ralnoro.swing.models.remotefileselector2.svcs.navigationservice.NavigationServiceFileMetadata;
import com.ralnoro.swing.visuals.remotefileselector2.svcs.navigationservice.NavigationServiceFileSelectorPanel;
import com.ralnoro.swing.visuals.wizard2.BaseWizardPage;
import com.ralnoro.swing.visuals.wizard2.Wizard;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.lang.StringUtils;

public class DSOMRImportPage extends BaseWizardPage {

	private static final long serialVersionUID = 1L;

	public DSOMRImportPage(Wizard wizard) {
		super(wizard);
		this.initialize();
	}

	public DSOMRImportPage(Wizard wizard, String Name) {
		super(wizard, Name);
		this.initialize();
	}

	/**
	 * This is null until a selection is looked up, and while it is null hidePage refuses to leave.
	 * A cancelled or failed later selection leaves the earlier table in place.
	 */
	EMTable tableWIP;

	public boolean hidePage(int direction) {
		// When bit value 2 of direction is clear, the page is left without touching the wizard.
		if ((direction & 2) == 0)
			return true;
		if (this.tableWIP == null)
			return false;

		DSWizard dswiz = (DSWizard) this.wizard;

		boolean b = false;

		// This result is also the return value, so false keeps the user here and appends no path.
		b = dswiz.readOMRDataWIP(this.tableWIP);

		if (b == true) {
			try {
				// Exceptions while choosing the path are only reported; b is still returned, so
				// the page can be left with no path appended.
				boolean existSetupCode = dswiz.existsSetupCodeWIP();
				if (existSetupCode == false) {
					String[] path;
					// With no setup code, the wizard's setup code is set to null and EditSetupCode
					// is left out of the path.
					dswiz.setSetupCodeWIP(null);
					path = new String[] { "TableInfo", "Advisor",
							"EditColumns", DSWizard.CREATE_SAMPLE_PAGE,
							"Attributes" };
					this.wizard.appendPath(path);
				} else {
					String[] path;
					// This is the same sequence as above, with EditSetupCode placed first so
					// existing setup code is shown before TableInfo.
					path = new String[] { "EditSetupCode", "TableInfo",
							"Advisor", "EditColumns",
							DSWizard.CREATE_SAMPLE_PAGE, "Attributes" };
					this.wizard.appendPath(path);
				}

			} catch (Throwable t) {
				ExceptionHandler.handle(t);
			}
		}
		return b;
	}

	public String getStatusImage() {
		return "com/ralnoro/analytics/eminer/visuals/images/OMSTableImportPage.gif";
	}

	private void initialize() {
		this.initComponents();

		VisualUtilities.setup(this.lblTable, RB
				.getString("omrimport.lblTable.txt"));
		VisualUtilities.setup(this.btnTable, RB
				.getString("omrimport.btnTable.txt"));
		this.jLabel1.setText(RB.getString("omrimport.msg.txt"));

		// The field is display only; the table is set solely through the button's dialog.
		this.txtTable.setEnabled(false);

		this.btnTable.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent ae) {
				try {
					DSOMRImportPage.this.showMetataDataTableSelectionDialog();
				} catch (Throwable e) {
					ExceptionHandler.handle(e);
				}
			}
		});

	}

	private void showMetataDataTableSelectionDialog() throws EMrfsCancelException {
		// The dialog offers one file type, Table.
		Map<String, String> fileTypes = new LinkedHashMap<String, String>();
		fileTypes.put("Table", "Table");
		NavigationServiceFileSelectorPanel panel = EMRFSHelper
				.displayNavigationDialog(fileTypes,
						NavigationServiceFileSelectorPanel.FILES_ONLY);

		panel.setMultiSelectionEnabled(false);
		String title = VisualUtilities.RB.getString("titles.datasource.selectSAStable.txt");

		NavigationServiceFileSelectorPanel.showDialog(new JFrame(), title, true, JOptionPane.OK_CANCEL_OPTION, panel);

		// Cancelling, an empty selection or an empty name each end the method silently, so
		// tableWIP and the text field stay unchanged.
		if (panel.isCancelled()) {
			return;
		}

		List<RemoteFileMetadataInterface> selectedNodes = panel.getSelectedNodes();
		if (selectedNodes == null || selectedNodes.size() == 0) {
			return;
		}
		// Only the first node is read, since multi-selection is off; the cast expects
		// NavigationServiceFileMetadata nodes.
		NavigationServiceFileMetadata selectedNode = (NavigationServiceFileMetadata) selectedNodes
				.get(0);
		String fileName = selectedNode.getName();
		String id = selectedNode.getId();

		if (StringUtils.isEmpty(fileName)) {
			return;
		}

		// A node with a name but no id cannot be looked up, so the user gets a message instead of
		// a silent return.
		if (StringUtils.isEmpty(id)) {
			String msg = RB.getString("messages.datasource.metarepository.bad.table.selection.txt");
			ExceptionHandler.handle(msg);
			return;
		}

		try {
			// The id passes through VisualUtilities.getMetadataId before the lookup. If
			// MiningProjectExceptionHolder is thrown, the assignment never happens and the earlier
			// tableWIP remains.
			this.tableWIP = ((DSWizard) wizard).project.getTableById(VisualUtilities.getMetadataId(id));
		} catch (MiningProjectExceptionHolder e) {
			String msg = RB.getString("messages.datasource.metarepository.table.search.failure.txt");
			ExceptionHandler.handle(msg);
			return;
		}
		// The table is shown as library.name; for example, library LIB and name SALES display as
		// LIB.SALES.
		this.txtTable.setText(this.tableWIP.getLibrary() + "." + this.tableWIP.getName());

	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is always
	 * regenerated by the Form Editor.
	 */
	// <editor-fold defaultstate="collapsed"
	// desc=" Generated Code ">//GEN-BEGIN:initComponents
	private void initComponents() {
		this.jLabel1 = new javax.swing.JLabel();
		this.jPanel1 = new javax.swing.JPanel();
		this.lblTable = new javax.swing.JLabel();
		this.txtTable = new javax.swing.JTextField();
		this.btnTable = new javax.swing.JButton();

		this.setLayout(new java.awt.GridBagLayout());

		this.jLabel1.setFont(new java.awt.Font("Dialog", 0, 14));
		// initialize runs after this method and replaces this text with omrimport.msg.txt.
		this.jLabel1.setText(RB.getString("sasimport.msg.txt"));
		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		// The 100-pixel bottom inset separates the message from the table row below.
		gridBagConstraints.insets = new java.awt.Insets(0, 20, 100, 20);
		this.add(this.jLabel1, gridBagConstraints);

		this.jPanel1.setLayout(new java.awt.GridBagLayout());

		this.lblTable.setFont(new java.awt.Font("Dialog", 0, 12));
		this.lblTable.setLabelFor(this.txtTable);
		// The placeholder texts "lblTable" and "btnTable" are replaced in initialize through
		// VisualUtilities.setup.
		this.lblTable.setText("lblTable");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 80, 5);
		this.jPanel1.add(this.lblTable, gridBagConstraints);

		// The 45 columns set the field's preferred width, and weightx lets it take extra
		// horizontal space.
		this.txtTable.setColumns(45);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 80, 5);
		this.jPanel1.add(this.txtTable, gridBagConstraints);

		this.btnTable.setFont(new java.awt.Font("Dialog", 0, 12));
		this.btnTable.setText("btnTable");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 80, 0);
		this.jPanel1.add(this.btnTable, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		// Setting gridy to 1 places the panel in the row under the message.
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 20, 0, 20);
		this.add(this.jPanel1, gridBagConstraints);

	}// </editor-fold>//GEN-END:initComponents

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JButton btnTable;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JLabel lblTable;
	private javax.swing.JTextField txtTable;
	// End of variables declaration//GEN-END:variables

}
