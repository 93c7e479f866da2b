/*
 * Fills in the text parse node's filter and synonym data set names from its language property. The
 * constructor runs the rule for each listed property at the start, so the names match the initial
 * language.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

/** Rules for updating the text parse node property sheet fields as the property
    values change. */
public class TextParsePropertySheetListener
    extends DefaultPropertySheetListener
{

	private final static String []DEAFULT_PROPERTIES = { "language"};
	  public TextParsePropertySheetListener(PropertySheetModel propertySheetModel)
	  {
	    super(propertySheetModel, DEAFULT_PROPERTIES);

	    // The names are paired by index with the inherited values array, so that array must be at
	    // least as long as the list.
	    for (int i=0; i < DEAFULT_PROPERTIES.length; i++)
	    {
	      propertyUpdated(DEAFULT_PROPERTIES[i], values[i]);
	    }
	  }

  /** Apply some dependent rules for the parse node. */
  public void propertyUpdated(String property, Object value)
  {
	  String sValue = value.toString();
	  if (property.equals("language")){
		  
		  // The language is matched in any case. ENGLISH sets both names, while GERMAN and FRENCH
		  // change only filterDS.
		  if (sValue.equalsIgnoreCase("ENGLISH"))  {
			  psModel.setPropertyValue("filterDS", "Sashelp.engstop");
			 psModel.setPropertyValue("synonymDS", "Sashelp.engsynms");
			
		  } else if (sValue.equalsIgnoreCase("GERMAN")) {
				  psModel.setPropertyValue("filterDS", "Sashelp.grmstop");
			  
		  } else if (sValue.equalsIgnoreCase("FRENCH")) {
			  psModel.setPropertyValue("filterDS", "Sashelp.frnchstop");
		  }
		  else{
			  // For an unlisted language, both names are cleared to empty strings rather than left
			  // at the previous language's choice.
			  psModel.setPropertyValue("filterDS", "");
			  psModel.setPropertyValue("synonymDS", "");
		  }
	  }
  }

  

}
