/*
 * Lets the user pick dates from the DATE column of a WORK table and writes the choice back into
 * that table. load opens the table through the workspace, then initialize reads every DATE value
 * as text and builds one combo box per time selection descriptor. Each combo box shares that list
 * and pre-selects the row whose _INDEX_ equals its 1-based position. On OK, doDataExchange checks
 * that the first selection is not after the last, runs a SAS data step that rewrites _INDEX_, and
 * closes the table for each Close action.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.components.tableeditor.ActionDescriptor;
import com.ralnoro.analytics.eminer.components.tableeditor.TimeSelectionDescriptor;
import com.ralnoro.analytics.eminer.controls.SASDateIntervalControl;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.util.ChainedResourceBundle;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataListener;

/**
 * Displays and carries out actions for a dialog which allows a user to select a SAS date range
 * 
 */
public class SASDateIntervalDialog extends EMDialog implements ActionListener {

	private static final long serialVersionUID = -645188014050584767L;
	/**
	 * Workspace service obtained in initialize; readDateData, the combo box models and
	 * doDataExchange all submit SQL or SAS code through it, so it must be set before any of them
	 * run.
	 */
	private SASService sasWs;
	protected SASDateIntervalControl _control;
	protected String m_nodeid;
	protected String _datasetName;
	protected String title;
	protected String subtitle;
	/**
	 * TYPE_NAME of the DATE column, found by readDateData; it formats raw values for display and
	 * is used again to parse the selected text back into numbers on OK.
	 */
	protected String dateFormat;
	protected ActionDescriptor[] _actionDescriptors;
	protected TimeSelectionDescriptor[] _timeSelectionDescriptors;
	/**
	 * One combo box per time selection descriptor: position i stands for _INDEX_ value i + 1, the
	 * first is treated as the start date and the last as the end date.
	 */
	protected JComboBox[] comboBoxes;
	private transient ResourceBundle resourceBundle;

	/**
	 * Only the control-based constructors load data and labels. When c sits in a JFrame or
	 * JDialog, that window becomes the owner of the dialog.
	 */
	public static SASDateIntervalDialog newDialog(Component c, SASDateIntervalControl control, String resourceName) throws Exception {
		// windowForComponent gives null for a component not yet inside a window, and the dialog is
		// then built without an owner.
		Window w = null;
		if (c != null) {
			w = SwingUtilities.windowForComponent(c);
		}
		if (w != null) {
			if (w instanceof JFrame) return new SASDateIntervalDialog((JFrame)w, control, resourceName);
			if (w instanceof JDialog) return new SASDateIntervalDialog((JDialog)w, control, resourceName);
		}
		return new SASDateIntervalDialog(control, resourceName);
	}

	public SASDateIntervalDialog(JFrame owner) {
		super(owner);
		initialize();
	}

	public SASDateIntervalDialog(JDialog owner) {
		super(owner);
		initialize();
	}

	public SASDateIntervalDialog(SASDateIntervalControl control, String resourceName) throws Exception {
		load(control, resourceName);
	}

	private SASDateIntervalDialog(JFrame owner, SASDateIntervalControl control, String resourceName) throws Exception {
		super(owner);
		load(control, resourceName);
	}

	private SASDateIntervalDialog(JDialog owner, SASDateIntervalControl control, String resourceName) throws Exception {
		super(owner);
		load(control, resourceName);
	}

	private void load(SASDateIntervalControl control, String resourceName) throws Exception {
		// Keys are looked up across the shared visuals bundle, the components bundle and the
		// control's own bundle named by resourceName.
		resourceBundle = new ChainedResourceBundle(new ResourceBundle[]{
				ResourceBundle.getBundle("com.ralnoro.analytics.eminer.visuals.PropertyBundle"),
				ResourceBundle.getBundle("com.ralnoro.analytics.eminer.components.PropertyBundle"), 
				ResourceBundle.getBundle(resourceName)
				});
		
		m_nodeid = NodeAction.node;
		_datasetName = control.getKey();
		
		// The control's title and subtitle are resource keys, not text; a null or empty result
		// falls back to the default dialog title or subtitle key.
		title = control.getTitle();
    	if (title != null) {
    		title = resourceBundle.getString(title);
    	}
		if (title == null || title.equals("")) {
			title = resourceBundle.getString("titles.sasdateintervaldialog.txt");
		}
		
		subtitle = control.getSubTitle();
    	if (subtitle != null) {
    		subtitle = resourceBundle.getString(subtitle);
    	}
		if (subtitle == null || subtitle.equals("")) {
			subtitle = resourceBundle.getString("labels.sasdateinterval.rangevalues.txt");
		}
		
		// The first action descriptor names the action used to open the table; closeTable in
		// doDataExchange is passed the second one.
		_actionDescriptors = control.getActionDescriptors();
		_timeSelectionDescriptors = control.getTimeSelectionDescriptors();
		try {
			// The wait cursor is reset in the finally block, so it is cleared even when opening or
			// reading the table throws.
			Main.window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// The table must be opened before initialize, because initialize queries
			// WORK.<dataset> for its dates and _INDEX_ values.
			openTable(_datasetName, _actionDescriptors[0].getActionName());
			initialize();
		}
		finally {
			Main.window.setCursor(Cursor.getDefaultCursor());
		}
		
	}

	/**
	 * Enables the first date selection only when truncation is set to yes.
	 * 
	 * @param truncation "Y" or "true" enables the first date selection
	 * @throws Exception
	 */
	public void applySurvivalRule(String truncation) throws Exception {
		boolean isEnable = false;
		
		if(truncation.equalsIgnoreCase("Y") || truncation.equalsIgnoreCase("true")) {
			isEnable = true;
		}
				
		// Only the first (start) combo box is affected, and initialize must already have built
		// comboBoxes; any value other than "Y" or "true", in any case, disables it.
		comboBoxes[0].setEnabled(isEnable);
	}
	
	private void initialize() {
		
		setTitle(title);
		this.setResizable(true);
		
		try {
			// sasWs is assigned before readDateData and the models are created, since both query
			// the workspace through it.
			this.sasWs = WorkspaceAction.getWorkspace();
			
			mainPanel.setLayout(new BorderLayout());
			ArrayList dates = readDateData();
			
			ArrayListComboBoxModel[] models = new ArrayListComboBoxModel[_timeSelectionDescriptors.length];
			for (int i = 0; i < _timeSelectionDescriptors.length; i++) {
				// Every model shares the same date list; the argument i + 1 is the _INDEX_ value
				// whose row the model selects at first.
				models[i] = new ArrayListComboBoxModel(dates, i + 1);					
			}
			
			JLabel subtitleLabel = new JLabel(subtitle);
			// Before layout getSize() is zero, so this mainly fixes the height at 25 pixels while
			// BorderLayout.NORTH stretches the width.
			subtitleLabel.setPreferredSize(new Dimension(subtitleLabel.getSize().width, 25));
			mainPanel.add(subtitleLabel, BorderLayout.NORTH);
			
			final JPanel comboDuo = new JPanel();
			// One row with as many columns as added: a column of labels beside a column of combo
			// boxes, each a one-column grid so label i lines up with combo box i.
			comboDuo.setLayout(new GridLayout(1, 0, 10, 10));
			comboBoxes = new JComboBox[_timeSelectionDescriptors.length];
			
			
			final JPanel comboPanel1 = new JPanel();
			comboPanel1.setLayout(new GridLayout(0, 1, 10, 10));
			
			final JPanel comboPanel2 = new JPanel();
			comboPanel2.setLayout(new GridLayout(0, 1, 10, 10));
			
			for (int i = 0; i < _timeSelectionDescriptors.length; i++) {
				// The anonymous listener needs a final copy of the loop index to reach its own
				// combo box.
				final int j = i;
				
				JLabel startDateLabel = new JLabel();
				String timeSelectionName;
				
				// A descriptor name with no resource entry is shown as it stands; if the name is
				// still empty, default labels exist only for the first two positions.
				try {
					timeSelectionName = resourceBundle.getString(_timeSelectionDescriptors[i].getTimeSelectionName());
				} catch (Exception e) {
					timeSelectionName = _timeSelectionDescriptors[i].getTimeSelectionName();
				}
				
				if (timeSelectionName == null || timeSelectionName.equals("")) {
					
					if (i == 0) {
						timeSelectionName = resourceBundle.getString("labels.sasdateintrval.startdate.txt");
					}
					if (i == 1) {
						timeSelectionName = resourceBundle.getString("labels.sasdateinterval.enddate.txt");
					}
				}
				VisualUtilities.setup(startDateLabel, timeSelectionName);
				comboPanel1.add(startDateLabel);
				
				comboBoxes[i] = new JComboBox(models[i]);
				comboBoxes[i].setPreferredSize(new Dimension(125, 25));
				
				// Alt+Down opens the drop-down list from the keyboard.
				comboBoxes[i].addKeyListener(new KeyListener() {

					public void keyPressed(KeyEvent e) {
						if (e.getKeyCode() == KeyEvent.VK_DOWN && e.isAltDown()) {
							comboBoxes[j].showPopup();
						}
					}
					public void keyReleased(KeyEvent arg0) {
						
					}
					public void keyTyped(KeyEvent e) {
						
					}
				});
				
				comboPanel2.add(comboBoxes[i]);
			}
			comboDuo.add(comboPanel1);
			comboDuo.add(comboPanel2);
			mainPanel.add(comboDuo, BorderLayout.SOUTH);
		}
		 catch (Throwable e) {
			// Any failure while reading data or building controls is reported here, and the dialog
			// is still packed and centred below.
			ExceptionHandler.handle(e, this);
		}

		pack();
		VisualUtilities.center(this);
	}

	public void keyPressed(KeyEvent e) {
		// Escape cancels and F1 or Help opens help; Enter triggers OK only from a text or password
		// field and only while OK is the default button.
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			onCancel();
		}
		else if (e.getKeyCode() == KeyEvent.VK_ENTER && (e.getSource() instanceof JTextField || e.getSource() instanceof JPasswordField)) {
			if (btnOk.isDefaultButton()) {
				onOK();
			}
		}
		else if (e.getKeyCode() == KeyEvent.VK_F1 || e.getKeyCode() == KeyEvent.VK_HELP) {
			onHelp();
		}
	}

	public void actionPerformed(ActionEvent ae) {
		
	}

	@Override
	protected List<JButton> getButtons() {
		// OK comes before Cancel in the returned list.
		List<JButton> list = new ArrayList<JButton>();
		list.add(btnOk);
		list.add(btnCancel);
		return list;
	}

	public void setValue(Object value) {
		
	}

	public Object getValue() {
		return "";
	}
	
	public ArrayList readDateData()  throws Throwable {
		// The column metadata is scanned for a column named DATE (any case); its type name becomes
		// the format used for display and parsing.
		ResultSet rsColumns = sasWs.getTableColumnMetadata("WORK", _datasetName.toUpperCase());
		while(rsColumns.next()) {
			String columnName = rsColumns.getString("COLUMN_NAME").trim().toUpperCase();
			if (columnName.equalsIgnoreCase("DATE")) {
				dateFormat = rsColumns.getString("TYPE_NAME").trim();
			}
		}
		rsColumns.close();

		// Rows come back in table order, so list position p matches observation number p + 1 (_N_)
		// in the data step built by doDataExchange.
		ResultSet rs = sasWs.submitSQLQuery("SELECT DATE FROM WORK." + _datasetName.toUpperCase());
		
		final ArrayList<String> comboList = new ArrayList<String>();

		// A null result gives an empty list, and therefore combo boxes with no entries.
		if (rs == null) return comboList;

		try {
			while (rs.next()) {
				Double rawValue = rs.getDouble("DATE");				
				SASFormat datetimeFormat = SASDateTimeFormat.getInstance(dateFormat);
				
				String text = String.valueOf(rawValue);
				
				// Without a known format the raw number is shown as Java prints a Double, for
				// example 18262.0 becomes "18262.0".
				if (datetimeFormat != null) {
					text = datetimeFormat.format(rawValue);
				}
				
				comboList.add(getCellValue(text));
			}
			
		}
		finally {
			if (rs != null) rs.close();
		}
		return comboList;
	}
	
    /**
     * Trims the text and turns null into an empty string.
     */
    public static String getCellValue(String s) {
        if (s != null) {
            s = s.trim();
        }
        else {
            s = "";
        }
        return s;
    }
	
	protected boolean doDataExchange(boolean saveToModel) {

		if (saveToModel) {
			try {
				// Both selections are parsed back into numbers with the DATE column's format; with
				// a single descriptor the first and last combo box are the same one.
				Double startDateInDoubleValue = com.ralnoro.analytics.spkviewer.visuals.VisualUtilities.getDoubleValue(comboBoxes[0].getSelectedItem().toString(), dateFormat);
			    Double endDateInDoubleValue = com.ralnoro.analytics.spkviewer.visuals.VisualUtilities.getDoubleValue(comboBoxes[comboBoxes.length - 1].getSelectedItem().toString(), dateFormat);
			    
				Date startDate = new Date(Double.doubleToLongBits(startDateInDoubleValue.doubleValue()));
			    Date endDate = new Date(Double.doubleToLongBits(endDateInDoubleValue.doubleValue()));
			    
			    if (startDate.after(endDate)) {
					JOptionPane.showMessageDialog(SwingUtilities.windowForComponent(this), resourceBundle.getString("message.sasdateinterval.startdategrater.txt"), resourceBundle.getString("labels.sasdateinterval.startdategrater.txt"), JOptionPane.ERROR_MESSAGE);
					return false;
			    }
			    else if (startDate.compareTo(endDate) == 0 && _timeSelectionDescriptors.length > 1) {
			    	JOptionPane.showMessageDialog(SwingUtilities.windowForComponent(this), resourceBundle.getString("message.sasdateinterval.startdateequalsenddate.txt"), resourceBundle.getString("labels.sasdateinterval.startdategrater.txt"), JOptionPane.ERROR_MESSAGE);
			    	return false;
			    }

			}
			catch (Exception e) {
				ExceptionHandler.handle(e);
			}

			StringBuffer query = new StringBuffer(50);
			query.append("data WORK." + _datasetName + ";\nset WORK." + _datasetName + ";");
			query.append(" end = _eof_;\n");
			for (int i = 0; i < _timeSelectionDescriptors.length; i++) {
				// Combo box indexes start at 0 and SAS observation numbers (_N_) at 1, hence the +
				// 1.
				int startDateIndex = comboBoxes[i].getSelectedIndex() + 1;
				int j = i + 1;

				if (i == 0)
					query.append("if _N_ = ");
				else
					query.append("else if _N_ = ");
				query.append(startDateIndex);
				query.append(" then _INDEX_ = " + j + ";\n");
			}
			// For two selections at indexes 4 and 9 the step reads "if _N_ = 5 then _INDEX_ = 1;
			// else if _N_ = 10 then _INDEX_ = 2; else _INDEX_ = 0;", so every other row is reset
			// to 0.
			query.append("else _INDEX_ = 0;\nrun;");
			
			try {
				sasWs.submitSASCode(query.toString());
				// closeTable is called once for each descriptor whose type is Close, ignoring
				// case.
				for (int i = 0; i < _actionDescriptors.length; i++) {
					if (_actionDescriptors[i].getActionType().equalsIgnoreCase("Close")) {
						closeTable(_datasetName, _actionDescriptors[1].getActionName());
					}
				}
			}
			catch (Throwable t) {
				ExceptionHandler.handle(t);
			}
			// true is returned once the step has been submitted, even if submitting it failed;
			// false means nothing was saved.
			return true;
		}
		return false;
	}

	public void closeTable(String tableName, String actionName) throws Exception {

		MiningWorkspace workspace = WorkspaceAction.getWorkspace();
		String nodeid = NodeAction.node;

		StringBuffer buf = new StringBuffer(150);
		// Builds the XML argument string for the closeTable request, with both the key and the
		// WORK-qualified table name.
		buf.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?><_ROOT_><ARGS Key=\"");
		buf.append(tableName);
		buf.append("\" Table=\"WORK.");
		buf.append(tableName);
		buf.append("\" EmAction=\"");
		buf.append(actionName);
		buf.append("\"></ARGS></_ROOT_>");
		workspace.doRequest(nodeid, "closeTable", buf.toString());

	}

	public void openTable(String tableName, String actionName) throws Exception { 

		MiningWorkspace workspace = WorkspaceAction.getWorkspace();
		String nodeid = NodeAction.node;

		// Ensure that the variable set is open before opening the requested
		// dataset
		String variablesTable = workspace.getId() + "." + nodeid + "_variableset";

		if (!workspace.doesTableExist(variablesTable)) {
			VisualUtilities.updateNode();
		}
		// The openTable request carries only the key and the action name.
		StringBuffer buf = new StringBuffer(150);
		buf.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?><_ROOT_><ARGS Key=\"");
		buf.append(tableName);
		buf.append("\" EmAction=\"");
		buf.append(actionName);
		buf.append("\"></ARGS></_ROOT_>");
		workspace.doRequest(nodeid, "openTable", buf.toString());
	}

	/**
	 * Combo box model over a shared list of date strings; at construction it looks up which row
	 * the table already marks with its _INDEX_ value and selects that row.
	 */
	class ArrayListComboBoxModel extends javax.swing.AbstractListModel implements javax.swing.ComboBoxModel, java.awt.event.ActionListener {

		private static final long serialVersionUID = 8661657755613924917L;
		private Object selectedItem;
		protected List data;
		protected String date; 
		protected String obsid; 
		protected List listeners = new ArrayList();

		public ArrayListComboBoxModel(List list, int dateType) {
			this.data = list;
			
			try {
				// Finds the observation id of the row whose _INDEX_ equals dateType; if several
				// rows match, the last one read wins.
				ResultSet rs = sasWs.submitSQLQuery("SELECT _OBSID_ FROM WORK." + _datasetName + " WHERE _INDEX_ = " + dateType);

				if (rs == null) return;

				while (rs.next()) {
					obsid = rs.getString("_OBSID_");
				}
				rs.close();
				
				// The DATE value read here is stored in the date field only and plays no part in
				// choosing the selected item.
				if(obsid != null) {
					ResultSet data = sasWs.submitSQLQuery("SELECT DATE FROM WORK." + _datasetName + " WHERE _OBSID_ = " + obsid);

					if (data == null) return;

					while (data.next()) {
						date = data.getString("DATE");
					}
					data.close();
				}
			}
			catch (ApplicationException ex) {
				ExceptionHandler.handle(ex);	
			}
			catch (SQLException e) {
				ExceptionHandler.handle(e);	
			}			

			// _OBSID_ is read as text and may look like "3.0", so it goes through Double before
			// becoming an int; observation 3 selects list position 2.
			if (obsid != null) {
				selectedItem = list.get(Double.valueOf(obsid).intValue() - 1);
			} else {
				// With no marked row the first entry, position 0, is selected.
				selectedItem = list.get(Double.valueOf("1.0").intValue() - 1);	
			}
		}

		public Object getSelectedItem() {
			return selectedItem;
		}

		@SuppressWarnings("unchecked")
		public void setSelectedItem(Object newValue) {
			// Selection changes are stored only; no ListDataEvent is sent to the listeners.
			selectedItem = newValue;
		}

		public int getSize() {
			return data.size();
		}

		public Object getElementAt(int i) {
			return data.get(i);
		}

		@SuppressWarnings("unchecked")
		public void addListDataListener(ListDataListener l) {
			listeners.add(l);
		}

		public void removeListDataListener(ListDataListener l) {
			listeners.remove(l);
		}

		public void actionPerformed(ActionEvent evt) {
			if (evt.getActionCommand().equals("update")) {
				fireUpdate();
			}
		}

		/**
		 * Tells every registered listener that the whole range 0 to data.size() may have changed.
		 */
		public void fireUpdate() {
			javax.swing.event.ListDataEvent le = new javax.swing.event.ListDataEvent(this, javax.swing.event.ListDataEvent.CONTENTS_CHANGED, 0, data.size());
			for (int i = 0; i < listeners.size(); i++) {
				javax.swing.event.ListDataListener l = (javax.swing.event.ListDataListener) listeners.get(i);
				l.contentsChanged(le);
			}
		}

	}

}
