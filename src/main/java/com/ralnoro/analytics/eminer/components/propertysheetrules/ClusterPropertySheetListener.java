/*
 * Applies the Clustering node's enable rules to its property sheet model as properties change. The
 * constructor replays the current values of five properties through propertyUpdated, and from the
 * first replay on the listener is in default mode, which lets the Drift rules also rewrite the
 * Initial value. Drift and Initial are tied together: turning Drift on allows only the MacQueen
 * start and records Initial in oldValue, turning it off restores that recorded choice, and
 * choosing an Initial value sets Drift to match.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetListener;
import com.ralnoro.analytics.eminer.components.PropertySheetModel;

import java.util.Map;

/**
 * Property sheet listener for Clustering node.
 */
public class ClusterPropertySheetListener implements PropertySheetListener
{

   /**
    * Property sheet model associated with property sheet component.
    */
   protected PropertySheetModel psModel;

   /**
    * List of initial property values of the Clustering property sheet.
    */
   protected Object[] values;

   /**
    * List of property names associated the Clustering property sheet.
    */
   private static final String[] DEAFULT_PROPERTIES =
   { "NumberClusterMethod", "TrainDefaults", "ImputationMethod", "Drift", "Initial" };

   /**
    * Starts false and becomes true once the constructor has replayed a value; the Drift rules
    * change the Initial value only while it is true.
    */
   private boolean isDefault = false;

   /**
    * Initial value recorded before or while Drift was on; it is restored when Drift is turned off
    * unless it names MacQueen in any letter case.
    */
   private String oldValue;

   /**
    * Sole constructor for Clustering property sheet listener. Since the property
    * sheet is operating in default mode, the default property names must be
    * specified.
    * 
    * @param propertySheetModel property sheet model associated with the property sheet
    */
   public ClusterPropertySheetListener(PropertySheetModel propertySheetModel)
   {
      psModel = propertySheetModel;

      // If the model returns null properties, no rules run and the sheet keeps its current enable
      // state.
      Map properties = psModel.getProperties();

      int propLength = DEAFULT_PROPERTIES.length;

      // Freshly allocated, so every slot is null; the replay below takes its values from the
      // property map.
      values = new Object[propLength];

      if (properties != null)
      {
         // Replay follows array order, so NumberClusterMethod, TrainDefaults and ImputationMethod
         // are handled before Drift, and Drift before Initial.
         for (String propertyName : DEAFULT_PROPERTIES)
         {
            // propValue starts as a null slot of values, so a property absent from the map is
            // never passed on, while one that is present is replayed once for each of the five
            // slots.
            for (Object propValue : values)
            {
               if (properties.containsKey(propertyName))
               {
                  propValue = properties.get(propertyName).toString();

                  if (propertyName.equalsIgnoreCase("Drift"))
                  {
                     // Captures Initial before the Drift rules first run, so switching Drift off
                     // can fall back to it.
                     oldValue = psModel.getPropertyValue("Initial");
                  }
               }
               if (propValue != null)
               {
                  propertyUpdated(propertyName, propValue);
                  // Set after the call, so the very first replay runs with isDefault false and
                  // does not rewrite Initial.
                  isDefault = true;
               }
            }
         }
      }
   }

   /**
    * Carries out property sheet rules.
    * 
    * @param propertyName name of the property that was updated.
    * @param propertyValue updated property value.
    */
   public void propertyUpdated(String propertyName, Object propertyValue)
   {

      // propertyValue must not be null, or toString throws NullPointerException.
      String value = propertyValue.toString();

      // "AUTOMATIC" enables the automatic cluster count settings and disables
      // "MaxC"; "USER" does the opposite.
      if (propertyName.equals("NumberClusterMethod"))
      {

         // A value other than AUTOMATIC or USER leaves all of these properties unchanged.
         if (value.equals("AUTOMATIC"))
         {
            psModel.setPropertyEnable("MaxC", false);
            psModel.setPropertyEnable("AutomaticMethod", true);
            psModel.setPropertyEnable("AutomaticMaxNum", true);
            psModel.setPropertyEnable("FinalMaxNum", true);
            psModel.setPropertyEnable("AutomaticMinNum", true);
            psModel.setPropertyEnable("CCCCutOff", true);
         }
         else if (value.equals("USER"))
         {
            psModel.setPropertyEnable("AutomaticMethod", false);
            psModel.setPropertyEnable("AutomaticMaxNum", false);
            psModel.setPropertyEnable("FinalMaxNum", false);
            psModel.setPropertyEnable("AutomaticMinNum", false);
            psModel.setPropertyEnable("CCCCutOff", false);
            psModel.setPropertyEnable("MaxC", true);
         }

      }
      else if (propertyName.equals("TrainDefaults"))
      {

         // The "Settings" subgroup is enabled only when training defaults are off.
         if (value.equals("Y") || value.equals("true") || value.equals("Yes"))
         {
            // Y, true and Yes count as on, and N, No and false as off; any other value leaves the
            // subgroup as it was.
            psModel.setSubgroupEnabled("Settings", false);
         }
         else if (value.equals("N") || value.equals("No") || value.equals("false"))
         {
            psModel.setSubgroupEnabled("Settings", true);
         }

      }
      else if (propertyName.equals("ImputationMethod"))
      {
         // Every value except NONE, including an unexpected one, enables HideVariable.
         if (value.equals("NONE"))
         {
            psModel.setPropertyEnable("HideVariable", false);
         }
         else
         {
            psModel.setPropertyEnable("HideVariable", true);
         }
      }

      else if (propertyName.equals("Drift"))
      {
         if (value.equals("true") || value.equals("Y") || value.equals("Yes"))
         {
            // With Drift on, MacQueen is left as the only enabled choice for Initial.
            psModel.setPropertyChoiceEnable("Initial", "Default", false);
            psModel.setPropertyChoiceEnable("Initial", "First", false);
            psModel.setPropertyChoiceEnable("Initial", "Outlier", false);
            psModel.setPropertyChoiceEnable("Initial", "MacQueen", true);
            psModel.setPropertyChoiceEnable("Initial", "PrinComp", false);
            psModel.setPropertyChoiceEnable("Initial", "Separate", false);
            
            if (isDefault)
            {
               // During the very first replay the choice list changes but the value does not;
               // after that, Initial is forced to MacQueen.
               psModel.setPropertyValue("Initial", "MacQueen");
            }
            
            // Records the Initial value as the model reports it after any change above.
            oldValue = psModel.getPropertyValue("Initial");
         }
         else if (value.equals("false") || value.equals("N") || value.equals("No"))
         {
            psModel.setPropertyChoiceEnable("Initial", "Default", true);
            psModel.setPropertyChoiceEnable("Initial", "First", true);
            psModel.setPropertyChoiceEnable("Initial", "Outlier", true);
            psModel.setPropertyChoiceEnable("Initial", "MacQueen", false);
            psModel.setPropertyChoiceEnable("Initial", "PrinComp", true);
            psModel.setPropertyChoiceEnable("Initial", "Separate", true);
            if (isDefault)
            {
               // The check ignores case: an oldValue of "FIRST" is restored, while "MACQUEEN" or
               // "MacQueen" falls back to DEFAULT.
               if (!(oldValue.equalsIgnoreCase("MacQueen")))
               {
                  psModel.setPropertyValue("Initial", oldValue);
               }
               else
               {
                  psModel.setPropertyValue("Initial", "DEFAULT");
               }
            }

         }
      }else if (propertyName.equals("Initial"))
      {
         // Values are matched in upper case here: MACQUEEN sets Drift to Y, each other listed
         // value sets it to N, and Initial is then set again to the same value; an unlisted value
         // changes nothing.
         if (value.equals("MACQUEEN"))
         {
            psModel.setPropertyValue("Drift", "Y");
            psModel.setPropertyValue("Initial", "MACQUEEN");
         }
         else if (value.equals("DEFAULT"))
         {
            psModel.setPropertyValue("Drift", "N");
            psModel.setPropertyValue("Initial", "DEFAULT");
         }
         else if (value.equals("FIRST"))
         {
            psModel.setPropertyValue("Drift", "N");
            psModel.setPropertyValue("Initial", "FIRST");
         }
         else if (value.equals("OUTLIER"))
         {
            psModel.setPropertyValue("Drift", "N");
            psModel.setPropertyValue("Initial", "OUTLIER");
         }
         else if (value.equals("PRINCOMP"))
         {
            psModel.setPropertyValue("Drift", "N");
            psModel.setPropertyValue("Initial", "PRINCOMP");
         }
         else if (value.equals("SEPARATE"))
         {
            psModel.setPropertyValue("Drift", "N");
            psModel.setPropertyValue("Initial", "SEPARATE");
         }
      }

   }
}
