/*
 * Shows the coarse category details model in a JTable inside a scroll pane, shading each cell by
 * whether the model says it can be edited for the results model's current selection. Headers are
 * right-aligned for numeric columns and left-aligned otherwise, and view column 3 gets an editor
 * that refuses text that does not parse as a number. Both models must be set before init runs and
 * before any painting, because the renderers and init read them without null checks. The stop and
 * cancel methods let callers commit or drop a pending edit from outside.
 */
package com.ralnoro.analytics.eminer.visuals.binning.components;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.ralnoro.analytics.eminer.visuals.binning.InteractiveEditor;
import com.ralnoro.analytics.eminer.visuals.binning.RB;
import com.ralnoro.analytics.eminer.visuals.binning.model.BinningCoarseDetailsModel;
import com.ralnoro.analytics.eminer.visuals.binning.model.BinningResultsModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * This class displays the table model of the coarse categories.
 * Non-editable cells are shaded, and the WOE column uses a custom
 * editor that accepts only numeric values.
 */
public class CoarseDetailsViewer extends JPanel {
	
	protected static Logger logger = Logger.getLogger(CoarseDetailsViewer.class);
    
	private static final long serialVersionUID = 3126968124171064171L;

	// data model instances
	private BinningCoarseDetailsModel coarseDetailsModel;
	private BinningResultsModel resultsModel;
	private final Color nonEditable = new Color(211,211,211);
	
	// UI components
	private JScrollPane courseDetailsScrollPane;
	private JTable coarseDetailsTable;

	/**
	 * Create the viewer.
	 */
	public CoarseDetailsViewer() {

		super();
		initComponents();
	}

	/**
	 * init Components - initialize and build the UI
	 */
	private void initComponents() {
		
		// ======== courseDetailsScrollPane ========
		courseDetailsScrollPane = new JScrollPane();

		// ======== coarseDetailsTable ========
		coarseDetailsTable = new JTable() {
				private static final long serialVersionUID = 1L;

				@Override
				public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int vColIndex) {
					
					Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
					
					if(this.isCellSelected(rowIndex, vColIndex)) {
						// Editability is looked up with the results model's current selection as
						// the row argument, not rowIndex, so every row of a column gets the same
						// shade.
						if(coarseDetailsModel.isCellEditable(resultsModel.getCurrentSelection(), this.convertColumnIndexToModel(vColIndex))) {
							// A selected editable cell keeps the table's normal colors, so the
							// selection highlight shows only on cells that cannot be edited.
							c.setBackground(this.getBackground());
							c.setForeground(this.getForeground());
						} else {
							c.setBackground(this.getSelectionBackground());
						}
						
					} else {
						if(coarseDetailsModel.isCellEditable(resultsModel.getCurrentSelection(), this.convertColumnIndexToModel(vColIndex))) {
							c.setBackground(this.getBackground());
						} else {
							// Unselected cells that cannot be edited are painted light gray.
							c.setBackground(nonEditable);
						}

					}
					return c;
				}
		    };

		// One column that grows to the panel's width and one row at its default height.
		setLayout(new FormLayout("default:grow", "default"));

		// ---- courseDetailsScrollPane ----
		courseDetailsScrollPane.setViewportView(coarseDetailsTable);
		add(courseDetailsScrollPane, CC.xy(1, 1));		
		
	}

	/**
	 * Set up remaining pieces: table model, header and WOE editor
	 */
	public void init() {
		
		// Set our own tableModel
		coarseDetailsTable.setModel(coarseDetailsModel);
		
		// enlarge the header height
		int headerHeight = (int) Math.round(coarseDetailsTable.getTableHeader().getPreferredSize().height * 1.7);
		// The header is made 1.7 times its default height, rounded; a 20-pixel header becomes 34.
		// Its width is the total column width at the moment init runs.
		coarseDetailsTable.getTableHeader().setPreferredSize(new Dimension(coarseDetailsTable.getColumnModel().getTotalColumnWidth(), headerHeight));
	  	
		// alignment for table headers
	  	JTableHeader header = coarseDetailsTable.getTableHeader();
	  	// The table's existing header renderer is wrapped; the wrapper's constructor throws unless
	  	// that renderer is a JLabel.
	  	header.setDefaultRenderer(new AlignmentTableHeaderCellRenderer(header.getDefaultRenderer()));

		// customize text cell editor  
		JTextField woeTextField = new JTextField();
		woeTextField.setHorizontalAlignment(SwingConstants.RIGHT);
	    
		// attach to woe column
		TableColumn woeTableColumn = coarseDetailsTable.getColumnModel().getColumn(3);

		// create a custom editor
		DefaultCellEditor woeCellEditor = new DefaultCellEditor(woeTextField) {
		                
			/**
			 * <code>serialVersionUID</code>
			 */
			private static final long serialVersionUID = 710;

			@Override
			public Component getTableCellEditorComponent(
					JTable table,
					Object value,
					boolean isSelected,
					int row,
					int column) {
						Component c = super.getTableCellEditorComponent(table, value, isSelected, row, column);
						// All existing text is selected when editing starts, so typing replaces
						// the old value.
						woeTextField.selectAll();
						
						return c;
					}

				@Override
				public int getClickCountToStart() {
					return 0;
				}

				@Override
				public boolean stopCellEditing() {
					try {
						// The cell value is parsed only to check it and the parsed number is
						// thrown away; super commits the original string. Blank or whitespace-only
						// text skips the check and is committed as is.
						String valueEntered = (String)this.getCellEditorValue();
						// just to be sure we really have a number
						if (valueEntered.trim().length() > 0) {
							Double.parseDouble(valueEntered);
						}
						   
						return super.stopCellEditing();
		                   
					} catch (Exception e) {
						// For example, "1.5" passes, while "abc" throws NumberFormatException and
						// ends up here.
						logger.fatal(e);
						JOptionPane.showMessageDialog(InteractiveEditor.getOwnerFrame(this.getComponent()), RB.getString("Messages.invalidnumeric.txt"), RB.getString("Messages.error.txt"), JOptionPane.ERROR_MESSAGE);
						// Returning false leaves the editor open so the user can correct the entry
						// after the error dialog.
						return false;
					}
				}
		};
		// One click on a cell in this column is enough to start editing it.
		woeCellEditor.setClickCountToStart(1);
		  
		// The editor is attached to view column index 3.
		woeTableColumn.setCellEditor(woeCellEditor);

	}
	
	public void stopCellEditing(){
		// getCellEditor returns null when no edit is in progress, so there is nothing to commit.
		if(coarseDetailsTable.getCellEditor() != null)
			coarseDetailsTable.getCellEditor().stopCellEditing();
	}

	public void cancelCellEditing(){
		// Without an active edit there is nothing to discard.
		if(coarseDetailsTable.getCellEditor() != null)
			coarseDetailsTable.getCellEditor().cancelCellEditing();
	}

	/**
	 * custom renderer for aligning table headers
	 */
	protected class AlignmentTableHeaderCellRenderer implements TableCellRenderer {
	    private final TableCellRenderer wrappedRenderer;
	    private final JLabel label;

	    public AlignmentTableHeaderCellRenderer(TableCellRenderer wrappedRenderer) {
	        // A JLabel is required because the same label the wrapped renderer returns is reused
	        // and realigned.
	        if (!(wrappedRenderer instanceof JLabel)) {
	            throw new IllegalArgumentException("The supplied renderer must inherit from JLabel");
	        }
	        this.wrappedRenderer = wrappedRenderer;
	        label = (JLabel) wrappedRenderer;
	    }

	    public Component getTableCellRendererComponent(
	            JTable table, 
	            Object value, 
	            boolean isSelected, 
				boolean hasFocus, 
				int row, 
				int column) {
	        
	    	// The wrapped renderer runs first to set text and style on the shared label; its
	    	// return value is that label, so it is not kept.
	    	wrappedRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	        // The column index is passed to the model's getColumnClass unchanged; Number columns
	        // are right-aligned and all others left-aligned.
	        label.setHorizontalAlignment(
	        		
	        	coarseDetailsModel.getColumnClass(column) == Number.class ? SwingConstants.RIGHT : SwingConstants.LEFT
	        			
	        );
	        return label;
	    }

	}
    
    /**
	 * Getters and Setters
	 */
	public BinningCoarseDetailsModel getCoarseDetailsModel() {
		return coarseDetailsModel;
	}

	public void setCoarseDetailsModel(BinningCoarseDetailsModel coarseDetailsModel) {
		this.coarseDetailsModel = coarseDetailsModel;
	}

	public BinningResultsModel getResultsModel() {
		return resultsModel;
	}

	public void setResultsModel(BinningResultsModel resultsModel) {
		this.resultsModel = resultsModel;
	}
	
	public JTable getCoarseDetailsTable() {
		return coarseDetailsTable;
	}

}
