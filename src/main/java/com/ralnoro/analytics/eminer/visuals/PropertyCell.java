/*
 * Provides the base cell behaviour for a property sheet table. A PropertyCellProxy calls setup,
 * then init, then postinit on a fresh cell, after which the cell holds a value and exposes an
 * editor and a renderer component. Editing results flow back out through the proxy: an action
 * event or stopCellEditing fires editing-stopped, and cancelCellEditing fires editing-canceled,
 * both through the proxy's listener list. setup must run before any fire method or getUserObject,
 * because those dereference the proxy and its table model. Subclasses build their components in
 * init, and the defaults here accept every edit and select every cell.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.components.PropertySheetModel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.EventObject;
import java.util.Map;

public class PropertyCell implements ActionListener, ItemListener, FocusListener, PropertyCellInterface {
    protected PropertyCellProxy cellProxy;
    public Component editorComponent = null;
    /**
     * When true, postinit registers this cell as a focus listener on the editor, so focusGained
     * records oldValue; a subclass can clear it before postinit to opt out.
     */
    protected boolean handleFocus = true;
    protected Map properties;
    protected PropertyDescriptor propertyDescriptor;
    Map propertyDescriptors;
    protected String propertyName;
    
    /**
     * MessageFormat pattern that PropertyCellProxy fills with a display name, a description and a
     * maximum width.
     */
    public static final String TOOLTIP_TEMPLATE = RB.getString("propertySheet.description.tooltip.html.fmt.txt");

    public Component rendererComponent = null;
    PropertySheetModel tableModel;
    Object value;
    protected String oldValue;

    public PropertyCell() {
	super();
    }
    /**
     * Any ActionEvent delivered to this listener commits the edit by firing editing-stopped
     * through the proxy.
     */
    public void actionPerformed(ActionEvent e) {
	stopCellEditing();
    }
    public void cancelCellEditing() {
	fireEditingCanceled();
    }
    public void fireEditingCanceled() {
	cellProxy.fireEditingCanceled();
    }
    public void fireEditingStopped() {
	cellProxy.fireEditingStopped();
    }
    public void focusGained(FocusEvent e) {
	// Records the text on entry so a later step can compare against it; stays null if the value is
	// still null when focus arrives.
	Object v = getValue();
	oldValue = v != null ? v.toString() : null;
    }
    
    public void focusLost(FocusEvent e) {
    }
    public Object getCellEditorValue() {
	return getValue();
    }
    protected int getClickCountToStart() {
	return 1;
    }
    public Component getEditorComponent() {
	return editorComponent;
    }
    protected Map getProperties() {
	return properties;
    }
    public PropertyDescriptor getPropertyDescriptor() {
	return propertyDescriptor;
    }
    protected Map getPropertyDescriptors() {
	return propertyDescriptors;
    }
    public Component getRendererComponent() {
	// Falls back to the editor so a subclass that builds only one component uses it for both
	// roles; the result is null if neither was set.
	Component c = rendererComponent != null ? rendererComponent : editorComponent;
	return c;
    }
    protected Object getUserObject() {
	return tableModel.getUserObject();
    }
    public Object getValue() {
	return value;
    }
    protected void init() {
    }
    public boolean isCellEditable(EventObject anEvent) {
	return true;
    }
    public void itemStateChanged(ItemEvent e) {
    }
    protected void postinit() {
	// Runs after init so the editor component already exists; dispose removes the same
	// registration.
	if (handleFocus && editorComponent != null)
	        editorComponent.addFocusListener(this);
    }
    
    protected void setClickCountToStart() {
    }
    protected void setEditorComponent(Component c) {
	editorComponent = c;
    }
    protected void setRendererComponent(Component c) {
	rendererComponent = c;
    }
    public void setup(PropertyCellProxy cp) {
	cellProxy = cp;
	// The maps come from the proxy's table model, so they belong to the sheet the proxy was built
	// with.
	tableModel = cp.getTableModel();
	properties = tableModel.getProperties();
	propertyDescriptors = tableModel.getPropertyDescriptors();
	propertyDescriptor = cp.getPropertyDescriptor();
	// propertyName stays null for group, view and subgroup rows, because the proxy leaves the
	// descriptor null for them.
	if (propertyDescriptor != null)
  	  propertyName = propertyDescriptor.getName();
    }
    public void setValue(Object value) {
	this.value = value;
    }
    public void setValue(Object value, boolean selected) {
	// The selection flag is ignored here; the proxy passes it while rendering so subclasses can
	// style selected cells.
	setValue(value);
    }
    public boolean shouldSelectCell(EventObject anEvent) {
	return true;
    }
    public boolean startCellEditing(EventObject anEvent) {
	return true;
    }

    public boolean stopCellEditing() {
	fireEditingStopped();
	return true;
    }

    public void dispose() {
	// Undoes the focus registration from postinit and clears the proxy's editor listeners;
	// editorComponent itself is kept.
	if (editorComponent != null)
	   editorComponent.removeFocusListener(this); 
	if (cellProxy != null)
	    cellProxy.removeCellEditorListeners();
	rendererComponent = null;
    }
	public void setOldValue(String oldValue) {
		this.oldValue = oldValue;
	}

}
