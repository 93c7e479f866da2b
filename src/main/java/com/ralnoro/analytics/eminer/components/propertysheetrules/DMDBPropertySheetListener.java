package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

/**
 * Property sheet listener for Create dmDB node.
 */
public class DMDBPropertySheetListener extends DefaultPropertySheetListener
{

   /**
    * List of property names associated the DMDB property sheet.
    */
   private static final String[] DEAFULT_PROPERTIES =
   { "Class" };

   /**
    * Sole constructor for DMDB property sheet listener. Since the property
    * sheet is operating in default mode, the default property names must be
    * specified.
    * @param propertySheetModel property sheet model associated with the property sheet
    */
   public DMDBPropertySheetListener(PropertySheetModel propertySheetModel)
   {
      super(propertySheetModel, DEAFULT_PROPERTIES);

   }

   /**
    * Disables "Max Values" property if "Class" property is set to "false" or
    * "N"; otherwise, enables it.
    * 
    * @param propertyName name of the property that was updated.
    * @param propertyValue updated property value.
    */
   public void propertyUpdated(String propertyName, Object propertyValue)
   {

      String value = propertyValue.toString();

      // Disables "Max Values" property if "Class" property is off;
      // otherwise, enables "Max Values" property.
      if (propertyName.equals("Class"))
      {

         // Only "false" and "N" disable it; any other value, such as "No", enables it.
         if (value.equals("false") || value.equals("N"))
         {
            psModel.setPropertyEnable("MaxValues", false);
            
         }
         else
         {
            psModel.setPropertyEnable("MaxValues", true);
         }

      }

   }
}
