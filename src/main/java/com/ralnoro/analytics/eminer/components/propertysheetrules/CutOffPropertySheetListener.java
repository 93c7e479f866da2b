package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

/**
 * Property sheet listener for Cutoff node.
 */
public class CutOffPropertySheetListener extends DefaultPropertySheetListener
{

   /**
    * List of property names associated the Cutoff property sheet.
    */
   private static final String[] DEAFULT_PROPERTIES =
   { "CutOff" };

   /**
    * Sole constructor for CutOff property sheet listener. Since the property
    * sheet is operating in default mode, the default property names must be
    * specified.
    * @param propertySheetModel property sheet model associated with the property sheet
    */
   public CutOffPropertySheetListener(PropertySheetModel propertySheetModel)
   {
      super(propertySheetModel, DEAFULT_PROPERTIES);

      for (int i = 0; i < DEAFULT_PROPERTIES.length; i++)
      {
         // Applies the rule to the starting value so "User_Input" starts in the right state.
         propertyUpdated(DEAFULT_PROPERTIES[i], values[i]);
      }

   }

   /**
    * Carries out property sheet rules. Enables "User Input" property if
    * "CutOff" property is set to "UserInput"; otherwise, disables it.
    * 
    * @param propertyName name of the property that was updated.
    * @param propertyValue updated property value.
    */
   public void propertyUpdated(String propertyName, Object propertyValue)
   {

      String value = propertyValue.toString();

      // Enables "User Input" property if "CutOff" property is set to "UserInput"
      // otherwise, disables it.
      if (propertyName.equals("CutOff"))
      {

         // The match is case-sensitive, so any other value, including "USERINPUT", disables the
         // field.
         if (value.equals("UserInput"))
         {

            psModel.setPropertyEnable("User_Input", true);

         }
         else
         {
            psModel.setPropertyEnable("User_Input", false);
         }

      }

   }
}
