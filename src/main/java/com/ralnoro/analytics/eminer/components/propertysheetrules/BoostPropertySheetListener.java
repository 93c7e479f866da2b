package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

/**
 * Property sheet listener for Boost node.
 */
public class BoostPropertySheetListener extends DefaultPropertySheetListener
{

   /**
    * List of property names associated the Boost property sheet.
    */
   private static final String[] DEAFULT_PROPERTIES =
   { "SubSeries", "ObsImportance" };

   /**
    * Sole constructor for Boost property sheet listener. Since the property
    * sheet is operating in default mode, the default property names must be
    * specified.
    * 
    * @param propertySheetModel
    *           property sheet model associated with the property sheet
    */
   public BoostPropertySheetListener(PropertySheetModel propertySheetModel)
   {
      super(propertySheetModel, DEAFULT_PROPERTIES);

   }

   /**
    * Carries out property sheet rules.
    * 
    * @param propertyName
    *           name of the property that was updated.
    * @param propertyValue
    *           updated property value.
    */
   public void propertyUpdated(String propertyName, Object propertyValue)
   {

      String value = propertyValue.toString();

      // "IterationNum" is enabled only when "SubSeries" is "ITERATIONS";
      // "NumSingleImp" follows the "ObsImportance" flag.
      if (propertyName.equals("SubSeries"))
      {

         // Any other value leaves "IterationNum" as it is.
         if (value.equals("BEST") || value.equals("LONGEST"))
         {
            psModel.setPropertyEnable("IterationNum", false);
         }
         else if (value.equals("ITERATIONS"))
         {
            psModel.setPropertyEnable("IterationNum", true);
         }
         
      }
      else if (propertyName.equals("ObsImportance"))
      {

         // Accepts both boolean and "Y"/"N" spellings.
         if (value.equals("true") || value.equals("Y"))
         {
            psModel.setPropertyEnable("NumSingleImp", true);
         }
         else if (value.equals("N") || value.equals("false"))
         {
            psModel.setPropertyEnable("NumSingleImp", false);
         }

      }

   }
}
