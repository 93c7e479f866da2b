/*
 * Lets the user pick a library name from a table and saves it as a node property. init reads the
 * DialogControl options. If the META_LIBRARY key is present, the rows come from the server's
 * metadata libraries through the inner SASMetalibTableModel, and updateButtonPanel adds a
 * library-type label beside the buttons. Otherwise the rows come from the workspace's libraries,
 * with system libraries optionally filtered out. The first row is preselected. On OK,
 * doDataExchange reads column 0 of the selected row, stores it on NodeAction.node under the
 * descriptor's name, and sets it as the editor value.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.controls.Control;
import com.ralnoro.analytics.eminer.controls.DialogControl;
import com.ralnoro.analytics.eminer.exception.MetadataReadException;
import com.ralnoro.analytics.eminer.metalib.DefaultMetaLibrary;
import com.ralnoro.analytics.eminer.metalib.Library;
import com.ralnoro.analytics.eminer.metalib.LibraryRegexExcludeFilter;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.common.metalib.MetaLibraryTableModel;
import com.ralnoro.services.information.metadata.DirectoryInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Creates a modal dialog for selecting library name from the showed library table.
 * 
 *
 */
public class LibnameSelectionDialog extends CustomEditor {

	private static final long serialVersionUID = 6521771382425422880L;

    /**
     * Keys looked up in the dialog control's options map; the presence of the second one selects
     * metadata mode.
     */
    private static final String EM_SYSTEM_LIBRARIES = "EM_SYSTEM_LIBRARY";
    private static final String METADATA_LIBRARIES = "META_LIBRARY";

    
    /**
     * Filled only in metadata mode; an empty or null result aborts init before this array is used.
     */
    private SASLibraryInterface[] SAS_META_LIBS;
    
    private JTable _metalibTable;
    private TableModel _libnameTableModel;
    private String _sasMetaLibOption;
	/**
	 * Set by init before updateButtonPanel runs, so the south area is rebuilt only in metadata
	 * mode.
	 */
	private boolean isSasMetaOption = false;
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.eminer.visuals.CustomEditor#init()
	 */
	public boolean init() {
		setModal(true);
		setSize(500, 276);
		mainPanel.setLayout(new BorderLayout());
		setResizable(true);
		setEqualSizeButton(false);

		setTitle(RB.getString("title.libnameselec.txt"));
		try {
			Control ctrl = getPropertyDescriptor().getControl();
			
			// Only dialog controls carry the library options.
			if (!(ctrl instanceof DialogControl)) {
				return false;
			}

			DialogControl dlgCtrl = (DialogControl) ctrl;

			Map options = dlgCtrl.getOptions();

			// Adds a sas meta library table
			if (options.containsKey(METADATA_LIBRARIES)) {
				// The key can be present with a null value, in which case a localized default is
				// used.
				_sasMetaLibOption = (String) options.get(METADATA_LIBRARIES);
				if(_sasMetaLibOption ==  null){
					_sasMetaLibOption=RB.getString("label.libnameselec.metatype.Meta.txt");
				}
				isSasMetaOption = true;
				createSasMetaLibTableComp();
				
			} else {

				//table component
				createEMSysLibTableComp();
								
				/** EM SYSTEM LIBRARY OPTIONS 
				 * */
				if (options != null) {
					// Set the libname filter. Anything that matches the system
					// regex is filtered out.
					String emSysLibOption = (String) options.get(
							EM_SYSTEM_LIBRARIES);
					System.out.println("emSysLibOption : " +emSysLibOption);
					// A missing option or "Y" shows every library. Any other value, for example
					// "N", hides names matching the system exclude pattern.
					if (emSysLibOption == null || emSysLibOption.equals("Y")) {
						((MetaLibraryTableModel) _libnameTableModel).setFilter(null);
					} else {

						LibraryRegexExcludeFilter libSystemFilter = new LibraryRegexExcludeFilter(
								VisualUtilities.SYSTEM_LIBRARY_EXCLUDE_PATTERN);
						((MetaLibraryTableModel) _libnameTableModel).setFilter(libSystemFilter);
					}
				}
			}

			_metalibTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			_metalibTable.setSelectionMode(
					ListSelectionModel.SINGLE_SELECTION);
			// Preselecting row 0 makes a selection exist for doDataExchange. An empty table makes
			// this call throw, which the catch below turns into a handled error and a false
			// result.
			_metalibTable.setRowSelectionInterval(0, 0);
			
			// Three columns are assumed. Their preferred widths total 468 pixels (135 + 78 + 255),
			// which fits the 500-pixel dialog because auto-resize is off.
			TableColumnModel tcm = _metalibTable.getColumnModel();
			TableColumn tc = tcm.getColumn(0);
			tc.setPreferredWidth(135);
			tc = tcm.getColumn(1);
			tc.setPreferredWidth(78);
			tc = tcm.getColumn(2);
			tc.setPreferredWidth(255);
			
			JScrollPane scrollPane = new JScrollPane(_metalibTable);
			mainPanel.add(scrollPane, BorderLayout.CENTER);
			
			// Called after the table is added, with isSasMetaOption already settled.
			this.updateButtonPanel();
		} catch (Throwable e) {
			ExceptionHandler.handle(e);
			return false;
		}

		return true;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.eminer.visuals.CustomEditor#updateButtonPanel()
	 */
	protected void updateButtonPanel() {
		super.updateButtonPanel();
		// BorderLayout keeps only the last component added at SOUTH, so the southPanel added at
		// the end replaces the plain button panel.
		if (isSasMetaOption) {
			String label=RB.getString("label.libnameselec.metatype.txt")
				+RB.getString("label.libnameselec.metatype."+_sasMetaLibOption+".txt");
			JLabel sasMetaTypeLbl = new JLabel(label);
			// A component has a single parent, so adding buttonPanel to rightAlignedPanel below
			// removes it from the content pane again.
			getContentPane().add(buttonPanel, BorderLayout.SOUTH);
			
			JPanel sasMetaTypePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			sasMetaTypePanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
			sasMetaTypePanel.add(sasMetaTypeLbl);
			
			JPanel rightAlignedPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT,0,0));
			rightAlignedPanel.setBackground(getContentPane().getBackground());
			rightAlignedPanel.add(buttonPanel);
			
			JPanel southPanel = new JPanel();
			southPanel.setLayout(new BorderLayout());
			southPanel.add(sasMetaTypePanel, BorderLayout.WEST);
			// The empty center panel takes the spare width, keeping the label at the left edge and
			// the buttons at the right.
			southPanel.add(new JPanel(), BorderLayout.CENTER);
			southPanel.add(rightAlignedPanel, BorderLayout.EAST);
			
			getContentPane().add(southPanel, BorderLayout.SOUTH);
		}
	}
	
	/**
	 * Creates the table for the EM system libraries.
	 * @throws Throwable
	 */
	private void createEMSysLibTableComp() throws Throwable {
		// The libraries are those of the node's workspace session.
		_libnameTableModel = new MetaLibraryTableModel(new DefaultMetaLibrary(WorkspaceAction.getWorkspace()));
		_metalibTable = new JTable(_libnameTableModel);
		// The renderer applies only to columns whose class is MetadataInterface. The SAS table
		// registers none, so it keeps the default rendering.
		_metalibTable.setDefaultRenderer(MetadataInterface.class, TABLE_CELL_RENDERER);
	}
	
	/**
	 * Get all the metadata libraries available.
	 * @throws Throwable
	 */
	private void createSasMetaLibTableComp() throws Throwable {
		// A null or empty result throws; init catches it, reports it and returns false.
		SAS_META_LIBS = Main.em.getMetaLibraries();
		if(SAS_META_LIBS==null || SAS_META_LIBS.length==0){
			throw new Exception(RB.getString("message.libnameselec.error.nolib")	);
		}
		_libnameTableModel = new SASMetalibTableModel(
				SAS_META_LIBS);
		_metalibTable = new JTable(_libnameTableModel);
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.eminer.visuals.CustomEditor#getButtons()
	 */
	@Override
	protected List<JButton> getButtons(){
		List<JButton> l = new ArrayList<JButton>();
		l.add(btnOk);
		l.add(btnCancel);
		return l;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.eminer.visuals.CustomEditor#doDataExchange(boolean)
	 */
	public boolean doDataExchange(boolean saveToModel) {
		if (saveToModel) {
			try {
				// Column 0 holds a Library in workspace mode and a plain String name in metadata
				// mode; any other value leaves libname empty.
				Object selectedLibrary = _libnameTableModel.getValueAt(_metalibTable.getSelectedRow(),0);
				String libname = "";
				if (selectedLibrary instanceof Library)
					libname = ((Library) selectedLibrary).getName();
				if (selectedLibrary instanceof String)
					libname = selectedLibrary.toString();
				
				Map<String,String> m = new HashMap<String,String>();
				String propertyName = getPropertyDescriptor().getName();
				// Only this one property is written, keyed by the descriptor name. setValue then
				// updates what the cell shows.
				m.put(propertyName,libname);
				MiningWorkspace ws = WorkspaceAction.getWorkspace();
				ws.setNodeProperties(NodeAction.node, m);
				setValue(libname);
			} catch (Exception ex) {
				ExceptionHandler.handle(ex);
			}
		}
		// The superclass call runs for both saving and loading, and also after a failed save.
		return super.doDataExchange(saveToModel);
	}
	
	/**
	 * Creates the table model for the SAS libraries.
	 */
	class SASMetalibTableModel extends AbstractTableModel {
		
		private static final long serialVersionUID = -6883065812156329461L;
		/**
		 * Row indexes map directly to array positions, so row i is library i.
		 */
		SASLibraryInterface[] _sasMetalib;
		
		public SASMetalibTableModel(SASLibraryInterface[] sasMetalib) {
			super();
			_sasMetalib = sasMetalib;
		}

		public void setLibraries(SASLibraryInterface[] sasMetalib) {
			_sasMetalib = sasMetalib;
			// Listeners are notified so an attached JTable repaints with the new rows.
			fireTableDataChanged();
		}	
		public int getRowCount() {
			return _sasMetalib.length;
		}

		public int getColumnCount() {
			return 3;
		}

		public SASLibraryInterface getLibraryAt(int rowIndex) {
			return _sasMetalib[rowIndex];
		}

		/**
		 * Indexes outside 0 to 2 produce an empty header.
		 */
		public  String getColumnName(int colIndex) {
			String columnName = "";
			switch (colIndex){
			case 0:{
				columnName = RB.getString("label.libnameselec.table.column.name.txt");
			} break;
			case 1:{
				columnName = RB.getString("label.libnameselec.table.column.engine.txt");
			}break;
			case 2: {
				columnName = RB.getString("label.libnameselec.table.column.location.txt");
			}break;
			}
			return columnName;
		}

		/**
		 * Any failure from the metadata calls yields an empty cell instead of breaking table
		 * painting.
		 */
		public Object getValueAt(int rowIndex, int columnIndex) {
			Object cellValue = null;
			try{
				switch (columnIndex){
				case 0:{
					cellValue	= _sasMetalib[rowIndex].getName();
				} break;
				case 1:{
					cellValue	= _sasMetalib[rowIndex].getEngine();
				}break;
				case 2: {
					cellValue	= getLibPathFor(_sasMetalib[rowIndex]);
				}break;
				}
			} catch (Throwable e) {
				cellValue = "";
			}
			return cellValue;
		}
	}
	
	/**
	 * Gets the library's physical path in a string.
	 */
	private String getLibPathFor(SASLibraryInterface saslibmeta) {
		// Joins the file path of each DirectoryInterface among the using packages, with no
		// separator. For example, "/a" and "/b" become "/a/b". Other entries are skipped. On
		// failure, whatever was collected so far is returned.
		StringBuffer path = new StringBuffer("");
		List usingPkgList = null;
		try {
			usingPkgList = saslibmeta.getUsingPackages();
			for (int k = 0; k < usingPkgList.size(); k++) {
				Object dirobj = usingPkgList.get(k);
				if (dirobj instanceof DirectoryInterface) {
					DirectoryInterface dirInt = (DirectoryInterface) dirobj;
					path.append(dirInt.getFilePath());
				}
			}
		} catch (Throwable t) {
			// do nothing								
		}
		return path.toString();
	}
	
	/**
	 * Creates a table cell renderer for the table that gets the libname
	 * text
	 */
	private static final DefaultTableCellRenderer TABLE_CELL_RENDERER = new DefaultTableCellRenderer() {

		private static final long serialVersionUID = -5763855619338262172L;

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            if (c instanceof JLabel) {
                JLabel l = (JLabel) c;
                // The display text is the value's string with every character after the first
                // lower-cased.
                l.setText(lowerCaseName(value.toString()));
                // Only column 2 gets a tooltip. A Library shows its path, or its name when reading
                // metadata fails. A blank string clears the tooltip.
                if (column == 2) {
                    if (value instanceof  Library) {
                        try {
                            l.setToolTipText(((Library) value).getPath());
                        } catch (MetadataReadException ex) {
                            l.setToolTipText(((Library) value).getName());
                        }
                    } else {
                        if (value.toString().trim().equals("")) {
                            l.setToolTipText("");
                        } else {
                            l.setToolTipText(value.toString());
                        }
                    }
                }
            }
            return c;
		}
	};
	
    private static String lowerCaseName(String s){
    	// Strings shorter than two characters are returned as they are. For example, "SASHELP"
    	// becomes "Sashelp".
    	if( s.length() < 2 )return s;
    	return s.substring(0, 1)+s.substring(1).toLowerCase();
    }
}
