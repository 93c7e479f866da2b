package com.ralnoro.analytics.eminer.components;

import java.util.Map;

/**
 * Various components including BaseStepComponent must implement
 * this interface in order to provide properties handling.
 */
public interface PropertiesBean
{
   /**
    * @return A map with at least one key 'propertyDescriptors' whose value
    * contains map with key being bean property name and value being
    * com.ralnoro.analytics.eminer.components.PropertyInfo
    */
   public Map getProperties();
   
   /**
    * Gets the property descriptors.
    *
    * @return the property descriptors
    */
   public PropertyDescriptor[] getPropertyDescriptors();
}
