/*
 * Creates a PropertySheetListener by reflection from a class name, calling that class's public
 * constructor that takes one PropertySheetModel and passing in the model this factory was built
 * with. Any failure returns null instead of throwing: a class that can't be loaded, no such
 * constructor, an exception from the constructor, or a result that is not a PropertySheetListener.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetListener;
import com.ralnoro.analytics.eminer.components.PropertySheetModel;

import java.lang.reflect.Constructor;

/************************************************************************************
 * Creates a default PropertySheetListener. 
 ************************************************************************************/
public class DefaultPropertySheetListenerFactory implements PropertySheetListenerFactory {

	PropertySheetModel _propertySheetModel;
	
	public DefaultPropertySheetListenerFactory(PropertySheetModel propertySheetModel){
		_propertySheetModel = propertySheetModel;
	}

	public PropertySheetListener make(String propertySheetListenerClass){
		
		PropertySheetListener propertySheetListener = null;
		
		try{
			//find PSRule.... ie the PropertySheet listener
			Class controllerClass = Class.forName(propertySheetListenerClass);
      
			// Get the constructor that takes in a PropertySheetModel as the argument
			Class[] partypes = new Class[1];
			partypes[0] = PropertySheetModel.class;

			// getConstructor finds only public constructors, so a listener class needs a public
			// one-argument constructor.
			Constructor ct = controllerClass.getConstructor(partypes);

            // Create new instance
            Object[] arglist = new Object[1];
            arglist[0] = _propertySheetModel;
            // The model receives the class name before the constructor runs, so it stays set even
            // when construction fails and null is returned.
            _propertySheetModel.setPropertySheetRuleClass(controllerClass.getName()==null ? "" : controllerClass.getName());
            Object propertySheetRuleObj = ct.newInstance(arglist);
            
            if (propertySheetRuleObj instanceof PropertySheetListener) {
            	propertySheetListener = (PropertySheetListener)propertySheetRuleObj;
            }
		}
		catch (Throwable e) {
			/*
			 *  Ignore errors at this level
			 */
			propertySheetListener = null;
		}

		return propertySheetListener;
		
	}
	
}
