/*
 * Lets the user pick one of the active project's data sources from a read-only table and write its
 * id into the calling property cell. layoutWidgets loads the sources and their property maps into
 * parallel arrays, builds the table over them and registers the dialog as a project listener.
 * Selecting a row updates a pending choice, and doDataExchange commits it to the tool node and the
 * "DataSource" property. The New Data Source button opens a non-modal wizard, project events
 * reload the arrays and select the matching row, and the listener is removed when the window
 * closes or in term.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningDataSource;
import com.ralnoro.analytics.eminer.ProjectListener;
import com.ralnoro.analytics.eminer.events.ProjectEvent;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.dswizard.DSWizardDialog;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

public class DataSourceSelectionDialog extends CustomEditor implements ActionListener, ProjectListener {
	private static final long serialVersionUID = 5040313347732056157L;
	/**
	 * Pending choice, set by row selection or by a project event; it is only committed to
	 * m_dataSource when doDataExchange saves.
	 */
	private MiningDataSource current;
	JPanel m_center;
	private AbstractTableModel m_dataModel;
	/**
	 * Committed choice, returned as its id by getValue; setValue also sets it by looking up an id.
	 */
	private MiningDataSource m_dataSource;
	private MiningDataSource[] m_dataSources;
	/**
	 * Parallel to m_dataSources: entry i is the property map of data source i, read for the
	 * table's third column.
	 */
	private Map[] m_properties;
	private JTable table;
	private JButton m_btnNewDataSource;

	@Override
	public void actionPerformed(ActionEvent ae) {
		Object source = ae.getSource();
		// Only the New Data Source button is handled here; OK and Cancel are not registered with
		// this listener in this class.
		if (source == m_btnNewDataSource) {
			try {
				MainWindow.setIsDatasourceAddedMain(false);
				DSWizardDialog f = new DSWizardDialog(this, Main.getActiveProject(), null);
				f.initializeDialog();
				// Non-modal, so this call returns at once without waiting for the wizard to
				// finish.
				f.setModal(false);
				f.setVisible(true);
			} catch (Throwable e) {
				ExceptionHandler.handle(e.getMessage());
			}
		}
	}
	/**
	 * Transfers the data between the screen and the model.
	 * 
	 * @param saveToModel
	 *            true if we are saving data to the model
	 */
	@Override
	public boolean doDataExchange(boolean saveToModel) {
		if (saveToModel) {
			// Saving with no row ever chosen shows an error and returns false instead of
			// committing anything.
			if (current == null) {
				JOptionPane.showMessageDialog(this, RB.getString("messages.datasource.selectDataSource.txt"), RB
						.getString("titles.exceptions.general.txt"), JOptionPane.ERROR_MESSAGE);
				return false;
			}
			try {
				m_dataSource = current;
				if (m_dataSource != null) {
					ToolNode tn = NodeAction.toolNode;
					tn.setDescription(m_dataSource.getName());
					// The id, not the name, is stored in the property; the name only becomes the
					// tool node's description.
					propertyCell.tableModel.setPropertyValue("DataSource", m_dataSource.getId());
				}
			} catch (Throwable e) {
				ExceptionHandler.handle(e);
				return false;
			}
		}
		return true;
	}
	/** Adds the New Data Source button ahead of the OK and Cancel buttons */
	protected List<JButton> getButtons() {
		isEqualSizeButton = false;
		List<JButton> list = new ArrayList<JButton>();
		list.add(btnOk);
		list.add(btnCancel);
		m_btnNewDataSource = new JButton();
		VisualUtilities.setup(m_btnNewDataSource, RB.getString("labels.datasource.new.txt"));
		m_btnNewDataSource.addActionListener(this);
		// Inserting at index 0 puts the new button first, giving the order New Data Source, OK,
		// Cancel.
		list.add(0, m_btnNewDataSource);
		return list;
	}
	private void getDataSources() {
		try {
			m_dataSources = Main.getActiveProject().getDataSources();
		} catch (Throwable e) {
			ExceptionHandler.handle(e);
			// On failure the table shows no rows instead of holding a null array.
			m_dataSources = new MiningDataSource[0];
		}
		// Sized from the source count; if reading any property map fails, the source array is
		// emptied and the loop stops, so the table then shows no rows.
		m_properties = new Map[m_dataSources.length];
		for (int i = 0; i < m_dataSources.length; i++) {
			try {
				m_properties[i] = m_dataSources[i].getProperties();
			} catch (Throwable e) {
				ExceptionHandler.handle(e);
				m_dataSources = new MiningDataSource[0];
				return;
			}
		}
	}
	public Object getValue() {
		if (m_dataSource == null)
			return null;
		try {
			return m_dataSource.getId();
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return null;
	}

	public synchronized void projectEvent(ProjectEvent event) {
		int id = event.getID();
		Object o = event.getObject();
		switch (id) {

		// a data source was added to the project
		case 11:
			// Both arrays are reloaded first so the newly added source is present before it is
			// searched for; the event object is its id, matched case-insensitively, and the loop
			// stops at the first match.
			getDataSources();
			String dsid = (String) o;
			int ix = -1;
			MiningDataSource ds = null;
			for (int i = 0; i < m_dataSources.length && ds == null; i++)
				if (m_dataSources[i].getId().equalsIgnoreCase(dsid)) {
					ix = i;
					ds = m_dataSources[i];

				}
			current = ds;
			// If found, e.g. at index 4, row 4 alone is announced as inserted and selected, which
			// through the selection listener also sets current; if not found, current is null and
			// the whole table is refreshed.
			if (ix != -1) {
				m_dataModel.fireTableRowsInserted(ix, ix);
				table.setRowSelectionInterval(ix, ix);
			} else
				m_dataModel.fireTableDataChanged();
			break;
		}
	}
	protected void layoutWidgets() {
		super.layoutWidgets();
		setResizable(true);

		// Registration is paired with removal in the window listener and in term.
		Main.getActiveProject().addProjectListener(this);
		getDataSources();

		m_dataModel = new AbstractTableModel() {
			private static final long serialVersionUID = -1227512830031082484L;

			public int getColumnCount() {
				return 3;
			}

			public String getColumnName(int col) {
				switch (col) {
				case 0:
					return RB.getString("names.common.name.txt");
				case 1:
					return RB.getString("names.common.id.txt");
				case 2:
					return RB.getString("names.common.table.txt");
				default:
					return RB.getString("names.common.variables.txt");
				}
			}

			public int getRowCount() {
				// Row count follows the current array, so replacing it in getDataSources and then
				// firing a change event updates what the table shows.
				return m_dataSources.length;
			}

			public Object getValueAt(int row, int col) {
				MiningDataSource datasource = m_dataSources[row];
				try {
					switch (col) {
					case 0:
						return datasource.getName();
					case 1:
						return datasource.getId();
					case 2:
						// The "Table" entry from the parallel property map; any exception while
						// reading a cell yields an empty cell instead of breaking rendering.
						return m_properties[row].get("Table");
					default:
						return " ";
					}
				} catch (Throwable e) {
					return null;
				}
			}

			public boolean isCellEditable(int row, int col) {
				return false;
			}
		};

		table = new JTable(m_dataModel);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				int row = table.getSelectedRow();
				// Row is -1 when the selection is cleared; the previous choice is then kept.
				if (row >= 0) {
					current = m_dataSources[row];
				}
			}
		});
		addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent we) {
				// Re-enables the main window disabled in windowOpened and drops the project
				// listener; closing and closed both do this.
				if (Main.window != null) {
					Main.window.setEnabled(true);
					Main.window.toFront();
					Main.getActiveProject().removeProjectListener(DataSourceSelectionDialog.this);
				}
			}
			public void windowClosing(WindowEvent we) {
				if (Main.window != null) {
					Main.window.setEnabled(true);
					Main.window.toFront();
					Main.getActiveProject().removeProjectListener(DataSourceSelectionDialog.this);
				}
			}
			public void windowOpened(WindowEvent we) {
				if (Main.window != null)
					Main.window.setEnabled(false);
			}
		});
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(new JScrollPane(table), BorderLayout.CENTER);
		setTitle(RB.getString("titles.datasource.inputdatasources.txt"));
	}

	protected String getHelpFile() {
		return "selectdata_1";
	}

	public void setValue(Object o) {
		// Null, blank or "." values leave the selection untouched.
		if (o == null || o.toString().trim().equals("") || o.toString().trim().equals("."))
			return;
		String id = o.toString();
		try {
			m_dataSource = Main.getActiveProject().getDataSource(id);
		} catch (Throwable e) {
			return;
		}
		// Matched by identity against the loaded array; selecting the row fires the selection
		// listener, which sets current as well. If no entry matches, no row is selected.
		for (int i = 0; i < m_dataSources.length; i++)
			if (m_dataSources[i] == m_dataSource) {
				table.setRowSelectionInterval(i, i);
				break;
			}
	}
	public void term() {
		// Both listeners are unregistered before the superclass cleanup runs.
		m_btnNewDataSource.removeActionListener(this);
		Main.getActiveProject().removeProjectListener(this);
		super.term();
	}
}
