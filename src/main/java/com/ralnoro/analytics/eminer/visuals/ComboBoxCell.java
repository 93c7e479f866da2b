package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.controls.Choice;
import com.ralnoro.analytics.eminer.controls.ChoiceListControl;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Table cell that edits a property through a combo box listing the choices of a ChoiceListControl,
 * and renders it as a text field. m_raw and m_display are parallel by index: entry i of each comes
 * from the same Choice.
 */
public class ComboBoxCell extends PropertyCell
    implements AncestorListener {
  private JComboBox m_cb;
  private JTextField m_jt;
  private Vector m_display;
  private Vector m_raw;

  public ComboBoxCell() {
    super();
  }

/**
 * Any combo box action, selection or typed edit, ends editing so the table reads the new value
 * through getValue.
 */
public void actionPerformed(ActionEvent ae) {
  stopCellEditing();
}

public void ancestorAdded(AncestorEvent event) {
}

public void ancestorMoved(AncestorEvent event) {
}

public void ancestorRemoved(AncestorEvent event) {

}

  /**
   * An empty vector when the control is not a ChoiceListControl, but null when it has no choices;
   * init and setValue treat null as "no display values".
   */
  protected Vector getDisplayValues() {
    Object o = propertyDescriptor.getControl();
    if (!(o instanceof ChoiceListControl))
      return new Vector();
    ChoiceListControl control = (ChoiceListControl) o;
    Choice[] choices = control.getChoices();
    if (choices == null)
      return null;
    Vector v = new Vector();
    for (int i = 0; i < choices.length; i++)
      v.add(choices[i].getDisplayValue());
    return v;

  }

  protected Vector getRawValues() {
    Object o = propertyDescriptor.getControl();
    if (!(o instanceof ChoiceListControl))
      return new Vector();
    ChoiceListControl control = (ChoiceListControl) o;
    Choice[] choices = control.getChoices();
    if (choices == null)
      return null;
    Vector v = new Vector();
    for (int i = 0; i < choices.length; i++)
      v.add(choices[i].getRawValue());
    return v;

  }

  /**
   * With nothing selected in the list (index -1), the typed text of an editable box is returned as
   * is. Otherwise the raw value at the same index is returned, so the model stores raw values
   * while the box shows display values.
   */
  public Object getValue() {
    int pos = m_cb.getSelectedIndex();
    if (pos < 0)
      return m_cb.getSelectedItem();
    return m_raw.elementAt(pos);
  }

  /**
   * Both vectors must be loaded before the combo box is built, since the box holds the display
   * vector when there is one and the raw vector otherwise.
   */
  protected void init() {
    m_raw = getRawValues();
    m_display = getDisplayValues();
    if (m_display != null)
      m_cb = new JComboBox(m_display);
    else
      m_cb = new JComboBox(m_raw);
    m_cb.setRenderer(new ChoiceComboRenderer());

    // Allow editing if the choice control is not constrained
    Object o = propertyDescriptor.getControl();
    if (o != null && o instanceof ChoiceListControl) {
      ChoiceListControl control = (ChoiceListControl) o;
      if (!control.isConstrained())
        m_cb.setEditable(true);
    }

    // Marks the combo box as a table cell editor for the look and feel.
    m_cb.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
    m_cb.addAncestorListener(this);
    m_cb.addActionListener(this);
    m_cb.setBorder( new EmptyBorder( new Insets( 0, 0, 0, 0 ) ) );

    editorComponent = m_cb;
    m_jt = new CellTextField();
    rendererComponent = m_jt;
  }

  /**
   * A null value leaves the cell unchanged. Doubles are formatted through VisualUtilities, with
   * Double.toString as the fallback text; any other type falls back to toString.
   */
  public void setValue(Object value) {
    if (value == null)
      return;
	String s=null;
	
	if(value instanceof String){
		s=(String) value;
	}else if(propertyDescriptor.type.equals("double")){
		try{
	      double t=((Double)value).doubleValue();
	      s=VisualUtilities.doubleToString((Double)value,Double.toString(t));
	    }catch(Exception e){
	    	s=value.toString();
	    }
	}else if(propertyDescriptor.type.equals("int")){
		try{
			s=String.valueOf(value);
		}catch(Exception e){
			s=value.toString();
		}
	}else{
		s=value.toString();
	}
    // Nothing below runs when there are no display values.
    if (m_display != null) { // using display value
      int pos = -1;
      String valueAppendedZero = s;
      // Raw values are matched case-insensitively and the first match wins. For example, with raw
      // ["a","b"] and display ["Alpha","Beta"], an input of "B" shows as "Beta".
      for (int i = 0; i < m_raw.size() && pos < 0; i++) {
        String rawValue = m_raw.elementAt(i).toString();
        if (rawValue.equalsIgnoreCase(s)
              || rawValue.toString().equalsIgnoreCase(valueAppendedZero))
          pos = i;        
      }
      if (pos >= 0)
        value = m_display.elementAt(pos); // looked up display value

      // Values that are not Strings are not selected here.
      if (value instanceof String) { // still a string value (i.e. not numeric)
          // A choice counts as specified when the choice map marks it disabled. An enabled or
          // unmapped choice is selected directly.
          if (!isChoiceSpecified(value.toString())) {
            m_jt.setText(value.toString());
            m_cb.setSelectedItem(value.toString());
            propertyDescriptor.setSelectedVariable(value.toString());
          } // else select the next non-specified choice
          else {
            if ((propertyDescriptor.getSelectedVariable() != null) &&
                (!isChoiceSpecified(propertyDescriptor.getSelectedVariable()))) {
              String selectedDisplayVar = propertyDescriptor.getSelectedVariable();
              m_jt.setText(selectedDisplayVar);
              m_cb.setSelectedItem(selectedDisplayVar);
              // update the model with the raw value of the selected choice
              String selectedRawVar = getRawValue(selectedDisplayVar);
              if (selectedRawVar != null) {
                cellProxy.getTableModel().setPropertyValue(propertyName, selectedRawVar);
              }
            }
            else {
              String[] nextDisplayValueAndIndex = getNextChoice(value.toString());
              if (nextDisplayValueAndIndex != null) {
                String nextValue = nextDisplayValueAndIndex[0];
                int nextValueIndex = Integer.parseInt(nextDisplayValueAndIndex[1]);
                // update the combobox with the display value of the next choice
                m_jt.setText(nextValue);
                m_cb.setSelectedItem(nextValue);
                propertyDescriptor.setSelectedVariable(nextValue);
                // update the model with the raw value of the next choice
                cellProxy.getTableModel().setPropertyValue(propertyName, m_raw.elementAt(nextValueIndex));
              }
            }
          }
      }
    }
  }

  /**
   * Maps a display value back to its raw value through the shared index, ignoring case. Returns
   * null when no display value matches.
   */
  private String getRawValue(String selectedDisplayVar) {
    String selectedRawVar = null;
    for (int i = 0; i < m_display.size(); i++) {
      String displayValue = m_display.elementAt(i).toString();
      if (displayValue.equalsIgnoreCase(selectedDisplayVar)) {
        selectedRawVar = m_raw.elementAt(i).toString();
        break;
      }
    }
    return selectedRawVar;
  }

  public void setValue(Object o, boolean issel) {
    setValue(o);
  }
  /**
   * Renders list entries with the list's colors. An entry whose choice map flag is false is drawn
   * in gray, but it can still be selected.
   */
  class ChoiceComboRenderer extends JLabel implements ListCellRenderer {
    public ChoiceComboRenderer() {
      setOpaque(true);
      setBorder(new EmptyBorder(1, 1, 1, 1));
    }

    public Component getListCellRendererComponent(JList list, Object value,
        int index, boolean isSelected, boolean cellHasFocus) {
      if (isSelected) {
        setBackground(list.getSelectionBackground());
        setForeground(list.getSelectionForeground());
      }
      else {
        setBackground(list.getBackground());
        setForeground(list.getForeground());
      }
      if(value != null){
        HashMap map = propertyDescriptor.getChoice();
        if(map != null && map.containsKey(value.toString())){
            boolean enable = ((Boolean) map.get(value.toString())).booleanValue();
            // Gray the text if disabled.
            if(!enable){
                setBackground(list.getBackground());
                setForeground(Color.gray);
            }
        }
      }

      setFont(list.getFont());
      setText((value == null) ? "" : value.toString());
      return this;
    }
  }

  /**
   * True only when the choice is in the map with a false flag, that is, when it is disabled.
   * Unmapped choices return false.
   */
  public boolean isChoiceSpecified(String choice) {
    HashMap map = propertyDescriptor.getChoice();
    if (map != null && map.containsKey(choice)) {
      boolean enable = ((Boolean) map.get(choice.toString())).booleanValue();
      if (!enable) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns {display value, index as a string} for the first enabled choice after currentValue,
   * then the nearest enabled one before it. For example, with choices A, B(disabled), C and
   * current B, the result is {"C","2"}. Returns null when all others are disabled.
   */
  public String[] getNextChoice(String currentValue) {
    int index = m_display.indexOf(currentValue);
    // move down until a choice is not disabled
    for (int i = index; i < m_display.size(); i++) {
      if (i < m_display.size() - 1) {
        if (!isChoiceSpecified(m_display.get(i + 1).toString())) {
          String[] displayValAndIndex = {m_display.get(i + 1).toString(), String.valueOf(i + 1)};
          return displayValAndIndex;
        }
      }
    }
    // move up until a choice is not disabled
    for (int i = index; i > 0; i--) {
      if (!isChoiceSpecified(m_display.get(i - 1).toString())) {
        String[] displayValAndIndex = {m_display.get(i - 1).toString(), String.valueOf(i - 1)};
        return displayValAndIndex;
      }
    }
    // all choices are disabled
    return null;
  }
}
