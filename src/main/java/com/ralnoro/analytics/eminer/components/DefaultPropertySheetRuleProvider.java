package com.ralnoro.analytics.eminer.components;

import com.ralnoro.analytics.eminer.components.propertysheetrules.PropertySheetListenerFactory;

/**
 * <pre>
 * Default class to handle PropertySheet rules. The listener is made from the 
 * property controller class of the component; frozen components get none.
 * </pre>
 */
public  class DefaultPropertySheetRuleProvider implements PropertySheetRuleProvider
{
   private PropertySheetListener _psListener;

   private String _controllerClass;

   private ComponentInfo _compInfo;

   public DefaultPropertySheetRuleProvider(ComponentInfo compInfo)
   {
      _compInfo = compInfo;
      _controllerClass = _compInfo.getPropertyController();
   }

   /**
    * The listener is created from the controller class on the first call and then cached, so later
    * calls ignore which model is passed.
    */
   public PropertySheetListener getPropertySheetRule(PropertySheetModel psModel)
   {
      // A frozen component gets null and never caches a listener.
      if (_compInfo.isFreeze())
         return null;// frozen components get no property sheet rule

      PropertySheetListenerFactory _psFactory = psModel.getPropertySheetListenerFactory();

      if (_psListener == null)
      {
         _psListener = _psFactory.make(_controllerClass);
      }

      return _psListener;
   }

   /**
    * Returns null until the model-taking overload has built the listener.
    */
   public PropertySheetListener getPropertySheetRule()
   {
      return _psListener;
   }

}
