/*
 * Loads the rule outcomes of an outcome table through OutcomeRegistry and serves them both as a
 * three-column Swing table model and as an editable combo box model. Rows are OutcomeImpl objects
 * in one ArrayList. The table methods read that list by row index, while the combo methods treat
 * the same list as elements and keep the selection as a String. Adds and edits also update
 * outcomeLength, the largest value size in bytes under the SAS Java encoding. saveData writes the
 * whole list back through the registry.
 */
package com.ralnoro.analytics.eminer.visuals.rulesbuilder;

import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.common.rule.OutcomeImpl;

import java.util.ArrayList;
import java.util.List;

import javax.swing.MutableComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.table.AbstractTableModel;

public class OutcomeTableModel extends AbstractTableModel implements MutableComboBoxModel{

	private List _modelListeners;

	/**
	 * COLUMN_COUNT only sizes the default header array; the constructor replaces that array with
	 * the caller's, and getColumnCount returns a literal 3.
	 */
	public final int COLUMN_COUNT = 3;
	public final int VALUE_COLUMN = 0;
	private String[] col = new String[COLUMN_COUNT];

	private ArrayList arrlistOutcomeList = new ArrayList();
	private OutcomeRegistry outcomeReg;
	private String selectedObject;
	/**
	 * High-water mark of value sizes, starting at 6: it grows when a longer value is added or
	 * edited and no delete lowers it, so after removing the only 10-byte value it still reads 10.
	 */
	private int outcomeLength = 6;
        /**
         * Set by addOutcome, deleteOutcomeAt and editOutcomeAt; no method here sets it back to
         * false, and deleteRow, deleteOutcome and the combo-box mutators leave it unchanged.
         */
        private boolean isDataChanged = false;
        
        /**
         * Cached at construction; getSASJavaEncoding asks the registry again while it is still
         * null.
         */
        private String sasJavaEncoding = null;
	
	public OutcomeTableModel(SASService sasService, String outcometable, String[] cols) {
		super();

		// getColumnName indexes this array directly, so cols needs an entry for each of the three
		// columns.
		col = cols;
		outcomeReg = new OutcomeRegistry(sasService, outcometable);
                sasJavaEncoding = outcomeReg.getSASJavaEncoging();
        
		arrlistOutcomeList = outcomeReg.getOutcomes();
		// The first outcome becomes the initial combo selection; an empty table leaves the
		// selection null.
		if (getSize() > 0) {
			selectedObject = ((OutcomeImpl) getElementAt(0)).toString();
		}
		for( int i=0; i < arrlistOutcomeList.size(); i++) {
		    OutcomeImpl o = (OutcomeImpl)arrlistOutcomeList.get(i);
                    int outcomeValueLength = 0;
                    // Size is counted in encoded bytes: under UTF-8 "é" adds 2, not 1. An
                    // unsupported or null encoding name throws, and the character count is used
                    // instead.
                    try {
                        byte[] buf = o.getValue().getBytes(sasJavaEncoding);  
                        outcomeValueLength = buf.length;
		    } catch(Exception ex){
                        outcomeValueLength =  o.getValue().length();
                    }
                    if(outcomeValueLength > outcomeLength){ 
                        outcomeLength = outcomeValueLength;
                    }
		}
	}

	public String getColumnName(int index) {
		return col[index];
	}

	public boolean isCellEditable(int row, int column) {
		// the value (0) and status (1) columns are read-only
		if((column!=1) && (column!=0))	
			return true;
		else
			return false;
	}

	public void deleteRow(int row)
	{
		// Unlike deleteOutcomeAt, this fires a full data change instead of a row deletion and
		// leaves isDataChanged untouched.
		this.arrlistOutcomeList.remove(row);

		fireTableDataChanged();
	}

	public int getColumnCount() {
		return 3;
	}

	public Object getValueAt(int row, int col) {
		if (this.arrlistOutcomeList == null)
			return null;
		Object obj = this.arrlistOutcomeList.get(row);
		OutcomeImpl data = (OutcomeImpl) obj;

		// Column 0 shows an empty value as ".", column 1 shows the status, and column 2 or any
		// other column yields null.
		if (col == 0) {
			if(data.getValue().equals(""))
				return ".";
			else	
				return data.getValue();
		} else if (col == 1) {
			return data.getStatus();
		}
		return null;
	}

	public int getRowCount() {
		return this.arrlistOutcomeList.size();
	}

	public void addOutcome(OutcomeImpl newOutcome) {
		// Duplicates are compared ignoring case: with "Yes" present, adding "YES" inserts no row,
		// yet it can still raise outcomeLength and it marks the model changed.
		if(newOutcome == null)
			return;
		else if(!this.hasElement(newOutcome.getValue())) {
			this.addElement(newOutcome);			
		}
		this.setOutcomeLength(newOutcome.getValue());
                this.isDataChanged = true;
	}

	public void deleteOutcomeAt(int index) {
		// Out-of-range indexes are ignored instead of throwing.
		if(index < 0 || index >= this.arrlistOutcomeList.size())
			return;
                this.arrlistOutcomeList.remove(index);
		fireTableRowsDeleted(index, index);
                this.isDataChanged = true;
	}

	public void deleteOutcome(OutcomeImpl outcome) {
		if(outcome == null)
			return;
		// Matching uses OutcomeImpl.equals, not the value string. The index is taken before
		// removal so that the deletion event names the row the outcome held.
		int index = this.arrlistOutcomeList.indexOf(outcome);
		this.arrlistOutcomeList.remove(outcome);
		fireTableRowsDeleted(index, index);
	}

	public void editOutcomeAt(OutcomeImpl outcome, int index) {
		if(index < 0 || index >= this.arrlistOutcomeList.size())
			return;
		// The row is replaced by removing and reinserting at the same index, so listeners see a
		// deletion and then an update for that row; the new value is not checked against the
		// others for duplicates.
		this.arrlistOutcomeList.remove(index);
		fireTableRowsDeleted(index, index);
		this.arrlistOutcomeList.add(index, outcome);
		this.arrlistOutcomeList.trimToSize();
		this.setOutcomeLength(outcome.getValue());
		fireTableRowsUpdated(index, index);
                this.isDataChanged = true;
	}

	public Object getOutcome(int index) {
		return this.arrlistOutcomeList.get(index);
	}

	public Class getColumnClass(int column) {
		return String.class; /* all columns are strings */
	}


	public Object getSelectedItem() {

		return this.selectedObject;
	}

	public int getSelectedIndex() {
		// The selection is held as a String, so elements are matched by their string form.
		for (int i = 0; i < this.arrlistOutcomeList.size(); i++) {
			if (this.arrlistOutcomeList.get(i).toString().equals(this.selectedObject))
				return i;
		}
		return -1;
	}

	public void setSelectedItem(Object anObject) {
		// The event fires only when the selection actually changes; a null anObject clears the
		// selection.
		if ((selectedObject != null && !selectedObject.equals(anObject)) || ((selectedObject == null) && (anObject != null))) {
			selectedObject = (anObject == null) ? null : anObject.toString();
			fireContentsChanged(this, -1, -1);
		}
	}
	/**
	 * getSize and getRowCount report the same count because table rows and combo elements are the
	 * same objects.
	 */
	public int getSize() {
		return this.arrlistOutcomeList.size();
	}

	public Object getElementAt(int index) {

		return this.arrlistOutcomeList.get(index);
	}

	/**
	 * Registration requests are ignored here.
	 */
	public void addListDataListener(ListDataListener l) {
	}

	public void removeListDataListener(ListDataListener l) {
	}

	public void addElement(Object anObject) {
		// This form always fires the table insertion event.
		addElement(anObject, true);
		this.setOutcomeLength(((OutcomeImpl) anObject).getValue());
	}

	public void addElement(Object anObject, boolean flag) {
		// New elements go to the front, so the newest outcome is row 0 and becomes the selection.
		// anObject must be an OutcomeImpl, or the cast below throws after it has already been
		// inserted.
		this.arrlistOutcomeList.add(0, anObject);
		setSelectedItem(anObject);
		this.setOutcomeLength(((OutcomeImpl) anObject).getValue());

		if (flag) {
			// The row-inserted event names row 0, where the element went in.
			fireTableRowsInserted(0, 0);
		}
	}

	public void insertElementAt(Object anObject, int index) {

		// Inserts at the given position without changing the selection or firing any table event.
		this.arrlistOutcomeList.add(index, anObject);
		this.setOutcomeLength(((OutcomeImpl) anObject).getValue());
	}

	/**
	 * removeElementAt, removeElement (matching by equals) and removeAllElements fire no event and
	 * leave isDataChanged as it was.
	 */
	public void removeElementAt(int index) {

		this.arrlistOutcomeList.remove(index);
	}

	public void removeElement(Object anObject) {

		int index = this.arrlistOutcomeList.indexOf(anObject);
		if (index != -1) {
			removeElementAt(index);
		}

	}

	public void removeAllElements() {

		if (this.arrlistOutcomeList.size() > 0) {
			this.arrlistOutcomeList.clear();
		}
	}

	public boolean hasElement(String element) {
		for (int i = 0; i < this.arrlistOutcomeList.size(); i++) {
			// addOutcome relies on this case-insensitive test to reject values that differ only in
			// case.
			if (((OutcomeImpl) this.arrlistOutcomeList.get(i)).getValue().equalsIgnoreCase(element))
			{
				return true;		
			}
		}
		return false;
	}

	/*
	 * Notifies registered list data listeners that the contents changed.
	 */
	protected void fireContentsChanged(Object source, int index0, int index1) {
		Object[] listeners = listenerList.getListenerList();
		ListDataEvent e = null;

		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ListDataListener.class) {
				if (e == null) {
					e = new ListDataEvent(source, ListDataEvent.CONTENTS_CHANGED, index0, index1);
				}
				((ListDataListener) listeners[i + 1]).contentsChanged(e);
			}
		}
	}

	public void saveData() {
		try {
			// Any failure is reported through ExceptionHandler and not rethrown, so this void
			// method gives callers no sign of whether the save succeeded.
			outcomeReg.saveOutcomes(this.arrlistOutcomeList);
                        
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
	}

	protected List getModelListeners() {
		return _modelListeners;
	}

	public int getIndexOf(String outcomeValue)
	{
		// A miss also yields 0, the same result as a match in row 0; the comparison is exact,
		// unlike the one in hasElement.
		int index = 0;
		for (int i = 0; i < this.arrlistOutcomeList.size(); i++) {
			if (((OutcomeImpl) this.arrlistOutcomeList.get(i)).getValue().equals(outcomeValue))
			{
				index = i;
				break;					
			}	
		}
		return index;
	}
        
        /**
         * Same byte-length measure as the constructor loop, but the encoding comes from
         * getSASJavaEncoding, which can fetch it again if the cached value is null.
         */
        private void setOutcomeLength(String value){
    	    int length = 0;
    	    try {
	    	    byte[] buf = value.getBytes(getSASJavaEncoding());
    	    	length = buf.length;
    	    } catch(Exception ex){
	    		
	    		length = value.length();
	    }
	            if(length > outcomeLength) outcomeLength = length;
        }
        
            
    public int getOutcomeLength() {
        return outcomeLength;
    }
	
    /**
     * This is the registry's reported column width, independent of the in-memory outcomeLength.
     */
    public int getDatabaseOutcomeColumnLength(){
        return outcomeReg.getOutcomColumnLength();
    }
        public String getSASJavaEncoding()
        {
            if(sasJavaEncoding == null) {
                sasJavaEncoding = outcomeReg.getSASJavaEncoging();
            }
            return sasJavaEncoding;
        }

    public boolean isDataChanged() {
        return isDataChanged;
    }

}
