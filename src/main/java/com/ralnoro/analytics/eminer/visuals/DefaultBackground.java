/*
 * Builds the start-up panel: a sidebar background, a column of DiamondButtons whose short text
 * appears in a label on hover or focus, and one ActionListener that sends each button to a help,
 * project, metadata or exit action. Which open-project buttons exist depends on two bits of
 * Main.PROJECT_ACCESS. The recent-projects button opens the inner MRUDialog. It lists
 * ProjectMRUList entries in a read-only table through the outer m_projects and m_table fields, and
 * opens the chosen project together with its last opened diagram. Static helpers load a
 * MiningProject by id, or by path when Main.WIP_SCALEDOWN is set.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.preference.MRUDTO;
import com.ralnoro.analytics.eminer.visuals.actions.HelpAction;
import com.ralnoro.analytics.eminer.visuals.actions.ProjectAction;
import com.ralnoro.analytics.eminer.visuals.metadata.MetaDataDialog;
import com.ralnoro.analytics.spkviewer.visuals.DiamondButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

public class DefaultBackground extends JPanel {

	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(DefaultBackground.class);

	/*
	 * Dialog -- Project (recently opened)
	 */
	class MRUDialog extends EMDialog {
		private static final long	serialVersionUID	= 1L;
		/**
		 * Source of the recent-project list, read once in the constructor into the outer
		 * m_projects.
		 */
		ProjectMRUList	m_mruList;
		/**
		 * Kept in a field so term() can detach the same listener instance it registered.
		 */
		ListSelectionListener	_lsl;

		/**
		 * Esc cancels and F1 or Help opens help. Enter confirms only while OK is the default
		 * button, so Enter does nothing here otherwise.
		 */
		public void keyPressed(KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
				onCancel();
			} else if (e.getKeyCode() == KeyEvent.VK_ENTER
					&& btnOk.isDefaultButton()) {
				onOK();
			} else if (e.getKeyCode() == KeyEvent.VK_F1
					|| e.getKeyCode() == KeyEvent.VK_HELP) {
				onHelp();
			}
		}

		public MRUDialog(ProjectMRUList mrulist) {
			super();
			m_mruList = mrulist;
			setTitle(RB.getString("titles.mru.txt"));
			
			// Assigns the enclosing panel's m_projects, which the table model, the double-click
			// handler and the OK path all read. Each new MRUDialog replaces it.
			m_projects = m_mruList.getMRU();

			mainPanel.setLayout(new BorderLayout());

			// Three fixed columns: name, workspace (titled server) and path. Rows are read from
			// m_projects each time the table asks.
			class MRUTableModel extends AbstractTableModel {
				private static final long	serialVersionUID	= 1L;

				public int getColumnCount() {
					return 3;
				}

				public String getColumnName(int col) {
					switch (col) {
						case 0: {
							return RB.getString("names.common.name.txt");
						}
						case 1: {
							return RB.getString("names.common.server.txt");
						}
						// Any column index other than 0 or 1 lands here, so column 2 shows the
						// path.
						default: {
							return RB.getString("names.common.path.txt");
						}
					}
				}

				public int getRowCount() {
					return m_projects.size();
				}

				public Object getValueAt(int row, int col) {
					MRUDTO project = m_projects.get(row);
					try {
						switch (col) {
							case 0: {
								return project.getProjectName();
							}
							case 1: {
								return project.getWorkspaceName();
							}
							default: {
								return project.getProjectPath();
							}
						}
					} catch (Throwable e) {
						// Any failure while reading an entry shows an empty cell instead of
						// breaking the table's painting.
						return null;
					}
				}

				// No cell is editable
				public boolean isCellEditable(int row, int col) {
					return false;
				}
			}

			m_table = new JTable(new MRUTableModel());

			// Deferred to the event queue so it runs after the dialog is built. Selecting row 0
			// fires the selection listener, which enables OK.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					m_table.requestFocusInWindow();
					m_table.changeSelection(0, 0, false, false);
				}
			});

			m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			m_table.setBackground(Color.white);

			// A double-click on a selected row opens the project and closes the dialog directly,
			// without passing through doDataExchange.
			m_table.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if (e.getID() == MouseEvent.MOUSE_CLICKED) {
						if (e.getClickCount() == 2) {
							if (m_table.getSelectedRowCount() < 1 || 
								m_projects.size() < 1) {
								return;
							} else {
								openRecentProject();
								term();
								return;
							}
						}
					}
				}

				public void mousePressed(MouseEvent e) {
				}

				public void mouseReleased(MouseEvent e) {
				}
			});

			// Keeps OK enabled only while a row is selected and the list is non-empty.
			_lsl = new ListSelectionListener() {

				public void valueChanged(ListSelectionEvent e) {
					if (m_table.getSelectedRowCount() > 0 && m_projects.size() > 0) {
						btnOk.setEnabled(true);
					} else {
						btnOk.setEnabled(false);
					}
				}
			};

			m_table.getSelectionModel().addListSelectionListener(_lsl);
			
			JScrollPane jsp = new JScrollPane(m_table);
			jsp.setBackground(Color.white);
			mainPanel.add(jsp, BorderLayout.CENTER);
			
			// Starts disabled. The deferred row-0 selection or a user click turns it on.
			btnOk.setEnabled(false);
			VisualUtilities.setup(btnOk, RB.getString("buttons.mru.open.txt"));
		}

		/**
		 * On save, returns false when there is no selection or the list is empty, so nothing
		 * opens. Otherwise it opens the selected project and returns true. Without save it simply
		 * returns true.
		 */
		public boolean doDataExchange(boolean save) {
			if (save) {
				if (m_table.getSelectedRowCount() < 1 || 
					m_projects.size() < 1) {
					return false;
				}
				openRecentProject();
			}
			return true;
		}

		private void openRecentProject() {
			// The selected view row indexes m_projects directly, which matches because the model
			// reads m_projects row for row and the table is neither sorted nor filtered.
			MRUDTO selectedProject = m_projects.get(m_table.getSelectedRow());
			ProjectAction.openProjectAndDiagramUsingUserPreferences(selectedProject.getProjectId(), 
						   											selectedProject.getLastOpenedDiagramID());
		}

		/**
		 * Removes every mouse listener on the table, not only the double-click adapter, and then
		 * the selection listener, before the base cleanup runs.
		 */
		public void term() {
			MouseListener[] mls = m_table.getMouseListeners();
			for (int i = 0; i < mls.length; i++) {
				m_table.removeMouseListener(mls[i]);
			}
			m_table.getSelectionModel().removeListSelectionListener(_lsl);
			super.term();
		}

		protected String getHelpFile() {
			return "recentproj_1";
		}


		/**
		 * Only OK and Cancel appear as buttons. F1 still reaches onHelp through keyPressed.
		 */
		protected List<JButton> getButtons() {
			List<JButton> list = new ArrayList<JButton>();
			list.add(btnOk);
			list.add(btnCancel);
			return list;
		}	
	}
	
	//dialog related members
	private List<MRUDTO> 	m_projects = new ArrayList<MRUDTO>();
	/**
	 * Shared with MRUDialog, which creates the table when it is built.
	 */
	private JTable			m_table;
	
	/*
	 * Constructor.
	 */
	public DefaultBackground(final ProjectMRUList mruList) {
		super();

		String title = RB.getString("titles.initial.txt").trim();

		ImageIcon sideBarIcon =
			new ImageIcon(ImageLoader.getImage("images/sidebar.gif"));
		// The viewer package's DefaultBackground, which has the same simple name, lays out this
		// panel and returns the centre panel that receives the label and the buttons.
		JPanel center = com.ralnoro.analytics.spkviewer.visuals.DefaultBackground.prepareBackground(this, title, sideBarIcon);

		JPanel buttons = new JPanel();
		buttons.setLayout(new BoxLayout(buttons, BoxLayout.Y_AXIS));
		buttons.setBackground(Color.white);
		final DiamondButton btnTutor = createDiamondButton("tutor");
		final DiamondButton btnHelp = createDiamondButton("help");
		final DiamondButton btnNewProj = createDiamondButton("newproj");
		
		// project access flags: bit 2 and bit 1
		final DiamondButton btnOpenProj
			= ((Main.PROJECT_ACCESS & 2) == 0)
				? null
				: ((Main.PROJECT_ACCESS & 1) == 0)
					? createDiamondButton("openproj")
					: createDiamondButton("openlocalproj");
					
		// Worked cases: PROJECT_ACCESS 3 gives "openlocalproj" and "openregproj". A value of 2
		// gives only btnOpenProj, labelled "openproj". A value of 1 gives only btnOpenRegProj,
		// labelled "openproj" but still bound to the selection dialog. A value of 0 leaves both
		// null.
		final DiamondButton btnOpenRegProj
			= ((Main.PROJECT_ACCESS & 1) == 0)
				? null
				: ((Main.PROJECT_ACCESS & 2) == 0)
					? createDiamondButton("openproj")
					: createDiamondButton("openregproj");
		
		final DiamondButton btnMru = createDiamondButton("mru");

		final DiamondButton btnExit = createDiamondButton("exit");
		
		final DiamondButton btnMetadata = createDiamondButton("metadata");

		//add description label
		final JLabel label = new JLabel("  ");

		// Entering a button shows its short help text in the label. Leaving resets the label to a
		// single space.
		MouseListener listener = new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				label.setText(((DiamondButton) e.getSource()).getHelpText());
			}

			public void mouseExited(MouseEvent e) {
				label.setText(" ");
			}
		};

		btnTutor.addMouseListener(listener);
		btnHelp.addMouseListener(listener);
		btnNewProj.addMouseListener(listener);
		if (btnOpenProj != null) {
			btnOpenProj.addMouseListener(listener);
		}
		if (btnOpenRegProj != null) {
			btnOpenRegProj.addMouseListener(listener);
		}
		btnMru.addMouseListener(listener);
		btnExit.addMouseListener(listener);		
		btnMetadata.addMouseListener(listener);		

		// Applies the same text updates on keyboard focus, so tabbing through the buttons also
		// shows their help text.
		FocusListener focusListener = new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				label.setText(((DiamondButton) e.getSource()).getHelpText());
			}

			public void focusLost(FocusEvent e) {
				label.setText(" ");
			}
		};

		btnTutor.addFocusListener(focusListener);
		btnHelp.addFocusListener(focusListener);
		btnNewProj.addFocusListener(focusListener);
		if (btnOpenProj != null) {
			btnOpenProj.addFocusListener(focusListener);
		}
		if (btnOpenRegProj != null) {
			btnOpenRegProj.addFocusListener(focusListener);
		}
		btnMru.addFocusListener(focusListener);
		btnExit.addFocusListener(focusListener);
		btnMetadata.addFocusListener(focusListener);

		// Sources are matched by identity, and a null optional button never equals a real event
		// source. Metadata is checked in a separate if, after the chain.
		ActionListener actionListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				final Object source = e.getSource();
				if (source == (JButton) btnTutor) {
					HelpAction.OPEN_GET_STARTED.actionPerformed(e);
				} else if (source == (JButton) btnHelp) {
					HelpAction.OPEN_TOPICS.actionPerformed(e);
				} else if (source == (JButton) btnNewProj) {
					ProjectAction.CREATE_AND_OPEN.actionPerformed(e);
				} else if (source == (JButton) btnOpenProj) {
					ProjectAction.OPEN_LOCAL.actionPerformed(e);
				} else if (source == (JButton) btnOpenRegProj) {
					ProjectAction.SELECTION_DIALOG.actionPerformed(e);
				} else if (source == (JButton) btnMru) {
					// A new MRUDialog is built each time, so the recent list is reloaded from
					// mruList.
					EMDialog.showDialog(new MRUDialog(mruList));
				} else if (source == (JButton) btnExit) {
					Main.window.exitEnterpriseMiner();
				}
				if(source == (JButton)btnMetadata) {
					MetaDataDialog metaDataDialog = new MetaDataDialog();
					EMDialog.showDialogFakeModal(metaDataDialog);
				}
			}
		};

		btnTutor.addActionListener(actionListener);
		btnHelp.addActionListener(actionListener);
		btnNewProj.addActionListener(actionListener);
		if (btnOpenProj != null) {
			btnOpenProj.addActionListener(actionListener);
		}
		if (btnOpenRegProj != null) {
			btnOpenRegProj.addActionListener(actionListener);
		}
		btnMru.addActionListener(actionListener);
		btnExit.addActionListener(actionListener);
		btnMetadata.addActionListener(actionListener);
		
		// The order of adding is the top-to-bottom order on screen. Optional buttons are skipped
		// when null.
		buttons.add(btnHelp);
		buttons.add(btnNewProj);
		if (btnOpenProj != null) {
			buttons.add(btnOpenProj);
		}
		if (btnOpenRegProj != null) {
			buttons.add(btnOpenRegProj);
		}
		buttons.add(btnMru);
		buttons.add(btnMetadata);
		buttons.add(btnExit);

		center.add(label, BorderLayout.NORTH);

		center.add(buttons, BorderLayout.CENTER);
		// Metadata stays in the column but is disabled while Main.isProdnum448 is set.
		btnMetadata.setEnabled(!Main.isProdnum448);
	}
	
	/**
	 * Returns the project, or null. An IndexOutOfBoundsException is logged at debug level and
	 * rethrown. Any other exception is logged and yields null.
	 */
	public static MiningProject getMiningProject(String projectId) {
		MiningProject p = null;
		try {
			if (Main.WIP_SCALEDOWN) {
				p = getProjectWIPLite(projectId);	
			} else {
				p = Main.em.getProjectByIdWIP(projectId);
			}
		} catch(IndexOutOfBoundsException e) {
			logger.debug("Error occurred while retriving the mining project" + projectId);
			throw e;
		} catch (Exception e) {
			logger.debug("Error occurred while retriving the mining project" + projectId);
		}
		return p;
	}

	private static MiningProject getProjectWIPLite(String projectId) throws PlatformException,
			ApplicationException {
		MiningProject p = null;
		File file = null;
		if (projectId.startsWith("file://")) {
			file = new File(projectId.substring(7));
		} else {
			file = new File(projectId);
		}
		File pFile = file.getParentFile();
		p = Main.em.getProjectByPathWIPLite(projectId, pFile.getName(), pFile
		        .getParentFile().getPath());
		return p;
	}

	/**
	 * Example: "mru" reads labels.main.mru.txt, labels.main.mru.short.txt and
	 * labels.main.mru.long.txt from RB.
	 */
	private DiamondButton createDiamondButton(String label) {
		String labelText = RB.getString("labels.main." + label + ".txt");
		String helpText = RB.getString("labels.main." + label + ".short.txt");
		String longDesc = RB.getString("labels.main." + label + ".long.txt");
		return new DiamondButton(labelText, helpText, longDesc);
	}
}
