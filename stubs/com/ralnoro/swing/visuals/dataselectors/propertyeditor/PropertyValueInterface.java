// Stand-in for the platform's property value contract: a value shown in a property editor, as formatted text (per locale) and as the value itself.
package com.ralnoro.swing.visuals.dataselectors.propertyeditor;

import java.util.Locale;

public interface PropertyValueInterface {

	String getFormattedValue(Locale locale);

	Object getUnformattedValue();
}
