/*
 * Fills in the text miner node's stop-list and synonym data set names from its language property.
 * The constructor runs the rule once for each listed property, so the names are set from the start
 * and not only after a change.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

/**
 *  Rules for updating the text miner node property sheet fields as the property
 *  values change.
 */
public class TextMinerPropertySheetListener
    extends DefaultPropertySheetListener {
  
  private final static String []DEAFULT_PROPERTIES = { "language"};
  
  public TextMinerPropertySheetListener(PropertySheetModel propertySheetModel)
  {
    super(propertySheetModel, DEAFULT_PROPERTIES);

    // Each listed property is passed to propertyUpdated together with the entry at the same index
    // of the inherited values array, so values needs at least as many entries as the list.
    for (int propIndex = 0; propIndex < DEAFULT_PROPERTIES.length; propIndex++)
    {
      propertyUpdated(DEAFULT_PROPERTIES[propIndex], values[propIndex]);
    }
  }

  /** Apply some dependent rules for the text miner node. */
  public void propertyUpdated(String property, Object value)
  {
	  String sValue = value.toString();
	  if (property.equals("language")){
		  
		  // ENGLISH sets both names. GERMAN and FRENCH set only stopDS and leave synonymDS
		  // untouched. Any other language clears both to empty strings.
		  if (sValue.equalsIgnoreCase("ENGLISH"))  {
			  psModel.setPropertyValue("stopDS", "Sashelp.engstop");
			  psModel.setPropertyValue("synonymDS", "Sashelp.engsynms");
		   
			
		  } else if (sValue.equalsIgnoreCase("GERMAN")) {
				  psModel.setPropertyValue("stopDS", "Sashelp.grmstop");
			  
		  } else if (sValue.equalsIgnoreCase("FRENCH")) {
			  psModel.setPropertyValue("stopDS", "Sashelp.frnchstop");
		  }else{
			  psModel.setPropertyValue("stopDS", "");
			  psModel.setPropertyValue("synonymDS", "");
		  }
	  }
  }
}
