/*
 * Base dialog for property editors opened from a PropertyCell. setPropertyCell copies the cell's
 * property map, descriptor map, current descriptor and user object into fields that the protected
 * getters expose to subclasses. It must be called before getPropertyValue, which looks up the
 * current value in the property map by the descriptor's name.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.components.PropertyDescriptor;

import java.util.Map;

public class CustomEditor extends EMDialog {
    
    private Map properties;

    private PropertyDescriptor propertyDescriptor;

    private Map propertyDescriptors;

    private Object userObject;
    
    protected PropertyCell propertyCell;
    
    protected Map getProperties() {
        return properties;
    }
    
    protected PropertyDescriptor getPropertyDescriptor() {
        return propertyDescriptor;
    }
    
    protected Map getPropertyDescriptors() {
        return propertyDescriptors;
    }

    protected Object getPropertyValue() {
        String propertyName = propertyDescriptor.getName();
        return properties.get(propertyName);
    }

    protected Object getUserObject() {
        return userObject;
    }

    public void setPropertyCell(PropertyCell pe) {
        propertyCell = pe;
        properties = pe.getProperties();
        propertyDescriptors = pe.getPropertyDescriptors();
        propertyDescriptor = pe.getPropertyDescriptor();
        userObject = pe.getUserObject();
    }

    protected void setUserObject(Object o) {
        userObject = o;
    }
}
