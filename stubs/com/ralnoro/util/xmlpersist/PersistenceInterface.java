// Stand-in for the platform's XML persistence contract: an object written to and read from one XML element.
package com.ralnoro.util.xmlpersist;

import java.util.prefs.BackingStoreException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public interface PersistenceInterface {

	/** Name of the element the object is written as. */
	String getDefinitionElementName();

	/** Writes the object as a new child element of parent and returns it. */
	Element write(Element parent, PromptsWritingContext context) throws BackingStoreException;

	/** Reads the object's state from its element. */
	void read(Element element, PromptsReadingContext context) throws SAXException;
}
