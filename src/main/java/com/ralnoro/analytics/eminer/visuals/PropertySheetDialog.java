/*
 * Shows a PropertiesBean's properties in a PropertySheet inside a dialog and checks them when the
 * user confirms. Every constructor calls setup, which reads the bean's descriptors and property
 * map, builds a fresh model and sheet, and places the sheet in mainPanel. The validator
 * constructors assign m_validator only after setup has run. On save, doDataExchange commits the
 * cell being edited, asks the optional PropertyValidator, then checks required properties in the
 * same map.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.components.PropertiesBean;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.components.PropertySheetModel;
import com.ralnoro.analytics.eminer.components.PropertySheetRuleProvider;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

public class PropertySheetDialog extends EMDialog {
	private static final long serialVersionUID = 1998506296604072467L;
	/**
	 * Read once in setup; checkForRequiredValues walks them in this order.
	 */
	private PropertyDescriptor[]           m_descriptors;
	/**
	 * Property map taken from the bean; both the validator and the required check read this map.
	 */
	private Map                            m_properties;
	private PropertySheet                  propertySheet;
	private java.util.Map                  m_propertyNames = new java.util.HashMap();
	private PropertyValidator              m_validator;

	/**
	 * PropertySheetDialog constructor
	 */
	public PropertySheetDialog(javax.swing.JDialog parent, PropertiesBean propertyProvider, String title) {
		super(parent);

		setup(propertyProvider, title);		
	}

	/**
	 * PropertySheetDialog constructor
	 */
	public PropertySheetDialog(javax.swing.JDialog parent, PropertiesBean propertyProvider, String title, PropertyValidator pv) {
		this(parent, propertyProvider, title);
		m_validator = pv;
	}

	/**
	 * PropertySheetDialog constructor
	 */
	public PropertySheetDialog(javax.swing.JFrame parent, PropertiesBean propertyProvider, String title) {
		super(parent);

		setup(propertyProvider, title);		
	}

	/**
	 * PropertySheetDialog constructor
	 */
	public PropertySheetDialog(javax.swing.JFrame parent, PropertiesBean propertyProvider, String title, PropertyValidator pv) {
		this(parent, propertyProvider, title);
		m_validator = pv;
	}

    /**
     * Ensures that all properties flagged as "required" have an acceptable value.
     * 
     * @return True if values acceptable.
     */
    private boolean checkForRequiredValues() {
    	boolean ok = true;
    	
    	// The loop ends at the first failure, so at most one error message is shown. Only required
    	// properties present in the map are checked, so an absent key passes. Example: a required
    	// name mapped to "  " trims to length 0 and fails.
    	for (int i = 0; i < m_descriptors.length && ok; i++) {
    		PropertyDescriptor pd = m_descriptors[i];
    		if (pd.isRequired() && m_properties.containsKey(pd.getName())) {
    			Object o = m_properties.get(pd.getName());
    			if (o == null) {
    				ok = false;
    			} else if (o instanceof String && o.toString().trim().length() == 0) {
    				ok = false;
    			}
    			if (!ok) {
    				JOptionPane.showMessageDialog(this, 
    						java.text.MessageFormat.format(RB.getString("messages.requiredProperty.fmt.txt"), pd.getName()), 
    						RB.getString("titles.exceptions.general.txt"), JOptionPane.ERROR_MESSAGE);
    			}
    		}
    	}
    	
    	return ok;
    }
	
	protected boolean doDataExchange(boolean saveToModel) {
		if (saveToModel) {
			// Passing null to editingStopped commits the value of any cell still being edited
			// before the checks run.
			propertySheet.editingStopped(null);
			
			boolean b = true;
			// When the validator fails, false is returned at once and the required check is
			// skipped.
			if (m_validator != null) {
				b = m_validator.validate(m_properties);
				if (!b) {
					return false;
				}
			}
			
			b = checkForRequiredValues();
			if (!b) {
				return false;
			}
		}
		
		return true;
	}

	protected List<JButton> getButtons() {
		List<JButton> list = new ArrayList<JButton>();
		list.add(btnOk);
		list.add(btnCancel);
		return list;
	}

	
	private void setup(PropertiesBean propertyProvider, String title) {
		m_descriptors = propertyProvider.getPropertyDescriptors();
		mainPanel.setLayout(new BorderLayout());
		setTitle(title);

		try {
			m_properties = propertyProvider.getProperties();
		} catch (Throwable t) {
			// If reading the properties fails, the error is reported and setup goes on building
			// the sheet with m_properties left unset.
			ExceptionHandler.handle(t, this);
		}

		PropertySheetModel propertySheetModel = new PropertySheetModel();
		propertySheet = new PropertySheet(propertySheetModel);
		VisualUtilities.setup(propertySheet);

		// Beans that also implement PropertySheetRuleProvider additionally supply rules to the
		// model.
		propertySheetModel.setPropertyProvider(propertyProvider);
		if (propertyProvider instanceof PropertySheetRuleProvider) {
			PropertySheetRuleProvider psRuleProvider = (PropertySheetRuleProvider) propertyProvider;
			propertySheetModel.setPropertySheetRuleProvider(psRuleProvider);
		}
		
		mainPanel.add(new JScrollPane(propertySheet));
	}
	
	/**
	 * Sets the validator for this panel.
	 * @param validator the validator to use
	 */
	public void setValidator(PropertyValidator validator) {
		m_validator = validator;
	}

	/**
	 * Sets the tooltips flag. The tooltips are displayed only if this flag set to <code>true</code>.
	 * @param b - the new value of flag
	 */
	public void setToolTipsEnabled(boolean b) {
		propertySheet.setToolTipsEnabled(b);
	}

}
