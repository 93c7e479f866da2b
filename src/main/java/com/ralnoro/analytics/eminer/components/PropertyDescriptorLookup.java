package com.ralnoro.analytics.eminer.components;

/**
 * Used for getting from metadata or "looking up" a component's property descriptors. 
 *
 */
//
// TODO consider renaming this because its meaning is not intuitive.
//
public interface PropertyDescriptorLookup {
   
   /**
    * Gets a property descriptor.
    * 
    * @param id
    * @return the property descriptor.  null if not found.
    */
   public PropertyDescriptor getPropertyDescriptor(String id); 

}
