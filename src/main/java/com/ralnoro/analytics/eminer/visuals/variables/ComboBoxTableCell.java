package com.ralnoro.analytics.eminer.visuals.variables;

import com.ralnoro.analytics.eminer.VariableAttribute;
import com.ralnoro.analytics.eminer.VariablesModel;
import com.ralnoro.analytics.eminer.controls.Choice;
import com.ralnoro.analytics.eminer.controls.ChoiceListControl;
import com.ralnoro.analytics.eminer.visuals.CellTextField;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.Collator;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;

/**
 *   ComboBoxTableCell is a table cell editor offering a list of choices
 *   in a combo box.
 */
public class ComboBoxTableCell extends MetaDataCell {

	// combo control for the editor
	protected JComboBox cb;
	// value of the cell, restored when a disabled choice is picked
	private Object cellVal;
	// list of available choices for the control
	private Choice [] m_choices;
	// action listener currently attached to the combo box
	private ActionListener m_listener;

	// combo box item that can be shown as disabled
	static class ComboItem implements CanEnable
	{
		/**
		 * The enabled flag controls only how the item is drawn; the selection logic checks
		 * Choice.isEnabled instead.
		 */
		boolean isEnable;
		Object obj;

		ComboItem(Object obj){
			this(obj, true);
		}

		ComboItem(Object obj, boolean isEnable){
			this.obj = obj;
			this.isEnable = isEnable;
		}
		
		@Override
		public boolean isEnabled(){
			return isEnable;
		}

		@Override
		public void setEnabled(boolean isEnable){
			this.isEnable = isEnable;
		}

		@Override
		public String toString(){
			return obj.toString();
		}
	}


	//	items that can be enabled or disabled
	public interface CanEnable
	{
		boolean isEnabled();
		void setEnabled(boolean enabled);
	}
	// we use this renderer so we can display the same value in combo box and list box
	static class TableComboRenderer extends JLabel implements ListCellRenderer
	{
		// text shown when there is no value
		String defaultDisplayValue = "";

		public TableComboRenderer(String newDefaultDisplayValue){
			super();
			setOpaque(true);
			setBorder(new EmptyBorder(1, 1, 1, 1));
			defaultDisplayValue = newDefaultDisplayValue;
		}

		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus){
			if (isSelected)	{
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			}else{
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}
			// Every non-null item must implement CanEnable, or the cast throws; a disabled item is
			// drawn gray and never looks selected.
			if(null!=value && !((CanEnable)value).isEnabled()){
				setBackground(list.getBackground());
				setForeground(Color.gray);
			}

			setFont(list.getFont());
			setText((value == null) ? defaultDisplayValue : value.toString());
			return this;
		}
	}

	private HashMap m_map = new HashMap();

	// stores the column name (NOT the display name)
	private String _columnName;

	// the table cell text field
	private CellTextField tf;

	
	/**
	 * Constructor to construct and set up the component
	 * @param table The issuing VariablesTable
	 * @param model VariablesModel providing the data
	 * @param type The VariableAttribute defining the column and content type
	 */
	public ComboBoxTableCell(final VariablesTable table, final VariablesModel model, final VariableAttribute type) {
		super(table, model, type);
		_columnName = c_type.getName();
		String comp = c_type.getProperty("component");
		if(comp==null){
			comp = "common";
		}				
		// The control is cast without a check, so this cell only works for attributes whose
		// control is a ChoiceListControl.
		m_choices = ((ChoiceListControl)c_type.getControl()).getChoices();

		tf = new CellTextField();

		cb = new JComboBox();
		

		cb.setBorder(new EmptyBorder(new Insets(0, 0, 0, 0)));

  		// we control the rendering
  		rendererComponent = tf;
 		cb.setRenderer(new TableComboRenderer(getDefaultValue()));	

	}

	/**
	 * Dispose reference when no longer needed
	 */
	@Override
	public void dispose(){
		super.dispose();	// dispose base class resources
		c_table = null;
		c_columnMeta = null;
		c_type = null;
		tf = null;
		cb = null;
		m_choices = null;
		m_map.clear();
		m_map = null;
	}

	/**
	 * getValue Used by the table for setting model value
	 * @return Object Returns the raw value of the selected item (not the display value).
	 */
	@Override
	public Object getValue(){
		int pos = cb.getSelectedIndex();
		if(pos == -1){
			return null;
		}
		// A disabled choice cannot be committed, so the model's current value at the edited cell
		// is returned unchanged.
		if( !m_choices[pos].isEnabled()){
			return c_tableModel.getValueAt(selRow, selCol);
		}
		return m_choices[pos].getRawValue();
	}
		
	/**
	 * makeEditor Used by the table editor to prepare the editor for value editing
	 * @param table JTable
	 * @param value Object
	 * @param isSelected boolean
	 * @param row int
	 * @param column int
	 */
	@Override
	public void makeEditor(final JTable table,  final Object value, boolean isSelected, final int row, final int column)
	{		
		// The listener from the previous makeEditor call is removed before a new one is added,
		// so the handler runs once per action.
		if(m_listener != null){
			cb.removeActionListener(m_listener);
		}
		m_listener = new ActionListener(){ 
		     @Override
		     public void actionPerformed(ActionEvent e){
				int index = cb.getSelectedIndex();
				if (index == -1 || !c_table.isEditing()){
					  // nothing selected or not editing
				}else{
					   // Picking a disabled choice ends the edit and then writes the earlier value
					   // back, which undoes any change the commit made.
					   if(!m_choices[index].isEnabled()){    
						   cellVal = c_tableModel.getValueAt(selRow, selCol);                         
						   if(c_table.getCellEditor() != null){
							   c_table.getCellEditor().stopCellEditing();
							   c_tableModel.setValueAt(cellVal, selRow, selCol);
						   }                    
					   }else{   
						   String stringVal =  m_choices[index].getRawValue();
						   if(stringVal != null) {
								setValue(stringVal);
						   }						 
					   }					   
					   stopCellEditing();					  
				}
		     }
		};
		cb.addActionListener(m_listener);
		
		// A null value leaves the previous items and m_choices in place.
		if(value==null)return;

		if(cb.getItemCount()>0){
			cb.removeAllItems();
		}
		
		try{
			// If the edited cell is not selected, the selection is reset to its row, so the
			// choices below come from that row alone.
			boolean cellSelected = c_table.isCellSelected(row,column);
			if(!cellSelected) {
				c_table.clearSelection();
				c_table.addRowSelectionInterval(row,row);
			}
			String []selVar = getSelectedVariables();
			
			// With no selected variables the default choices are restored and the combo box is
			// left empty, so editorComponent keeps its earlier value.
			if(selVar.length<1) {
				m_choices = ((ChoiceListControl)c_type.getControl()).getChoices();
				return;
			}
			m_choices = c_tableModel.getChoices(_columnName, selVar, c_table.getSelectedRows());
			// Choices are sorted by display name in the current locale before items are added, so
			// combo index i always matches m_choices[i].
			Arrays.sort(m_choices, CHOICE_COMPARATOR);

			int selIndex = -1;
			int defaultValueIndex = -1;

			String s = value.toString().trim();
			// fill the combo box and find the selected and default entries
			for(int i=0; i< m_choices.length; i++){
				Choice c = m_choices[i];
				boolean enabled = c.isEnabled();
				String rawValue = c.getRawValue();
				String displayValue = c.getDisplayValue();
				cb.addItem(new ComboItem(displayValue, enabled));

				if(getDefaultValue().equals(displayValue)){
					defaultValueIndex = i;					
				}

				// Only an enabled choice can be preselected; if none matches, the default display
				// value is used, and failing that -1 leaves the box without a selection.
				if(enabled && rawValue.equals(s)){					
					selIndex = i;
				}				
			}
			
			// if there is no selIndex we default to the default option
			if(selIndex==-1){
				selIndex = defaultValueIndex;
			}
			
			cb.setSelectedIndex(selIndex);
			
			editorComponent = cb;
		}catch(Throwable e){
			ExceptionHandler.handle(e);
		}
		
	}
  
	/**
	 * setValue SetsValue to be used by the editor for renderer
	 * @param value Object
	 */
	@Override
	public void setValue(final Object value)
	{		
		// null is valid
		if(value == null){
			return;
		}
		Choice c=null;	
		if (value!=null){	
			String s = value.toString().trim();			
			for(int i=0; i< m_choices.length && c==null; i++){
				String rawValue = m_choices[i].getRawValue();				
				// The first enabled choice whose trimmed raw value equals the input or is "_" is
				// taken, so a "_" entry catches values that match nothing earlier in the list.
				if ( m_choices[i].isEnabled() && 
					( rawValue.trim().equals( s ) || rawValue.trim().equals("_") ))
				{					
					c = m_choices[i];
				}
			}
		}		
		
		if(c!=null){
			tf.setText(c.getDisplayValue());
		}else{
			cb.setSelectedIndex(-1);
			tf.setText(null);
		}			
	}

	// constant sorting variable
	private static final Comparator CHOICE_COMPARATOR = new Comparator(){
		@Override
		public int compare(Object o1, Object o2){
			Choice c1 = (Choice)o1;
			Choice c2 = (Choice)o2;			
			// A new Collator is created on each comparison, so the order follows the current
			// default locale.
			Collator collator = Collator.getInstance();
			return collator.compare(c1.getDisplayValue(), c2.getDisplayValue());
		}
	};
 
}
