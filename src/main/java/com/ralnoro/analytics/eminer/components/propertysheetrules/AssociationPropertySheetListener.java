package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

/**
 * Property sheet listener for Associations node.
 */
public class AssociationPropertySheetListener extends DefaultPropertySheetListener
{

   /**
    * List of property names associated the Association property sheet.
    */
   private static final String[] DEAFULT_PROPERTIES =
   { "AssocSupportType", "SeqSupportType", "ExportIdRule" };

   /**
    * Sole constructor. Since the property sheet is operating in default mode,
    * the default property names must be given.
    * @param propertySheetModel property sheet model associated with the property sheet
    */
   public AssociationPropertySheetListener(PropertySheetModel propertySheetModel)
   {
      super(propertySheetModel, DEAFULT_PROPERTIES);

      for (int i = 0; i < DEAFULT_PROPERTIES.length; i++)
      {
         // Applies the rules once to the starting values so the enabled state matches what was
         // loaded; values come from the base class.
         propertyUpdated(DEAFULT_PROPERTIES[i], values[i]);
      }

   }

   /**
    * Carries out property sheet rules. Enables "SupportA" property only if
    * "AssocSupportType" property is set to "COUNT". Enables "PctsupA" property
    * only if "AssocSupportType" property is set to "PERCENT". Enables
    * "SupportS" property only if "SeqSupportType" property is set to "COUNT".
    * Enables "PctsupS" property only if "SeqSupportType" property is set to
    * "PERCENT".
    * 
    * @param propertyName name of the property that was updated.
    * @param propertyValue updated property value.
    */
   public void propertyUpdated(String propertyName, Object propertyValue)
   {

      // A null value throws here.
      String value = propertyValue.toString();

      // If AssocSupportType is set to PERCENT, then PctsupA.
      // If AssocSupportType is set to COUNT, then SupportA.
      if (propertyName.equals("AssocSupportType"))
      {
         // Any value other than "COUNT" or "PERCENT" leaves the enabled state unchanged.
         if (value.equals("COUNT"))
         {
            psModel.setPropertyEnable("SupportA", true);
            psModel.setPropertyEnable("PctsupA", false);
         }
         else if (value.equals("PERCENT"))
         {
            psModel.setPropertyEnable("SupportA", false);
            psModel.setPropertyEnable("PctsupA", true);
         }
      }

      // If SeqSupportType is set to PERCENT, then PctsupS.
      // If SeqSupportType is set to COUNT, then SupportS.
      else if (propertyName.equals("SeqSupportType"))
      {

         // The same rule applied to the sequence support fields.
         if (value.equals("COUNT"))
         {
            psModel.setPropertyEnable("SupportS", true);
            psModel.setPropertyEnable("PctsupS", false);
         }
         else if (value.equals("PERCENT"))
         {

            psModel.setPropertyEnable("SupportS", false);
            psModel.setPropertyEnable("PctsupS", true);
         }

      }

   }
}
