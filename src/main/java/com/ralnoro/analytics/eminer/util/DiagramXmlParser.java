/*
 * Makes the spkviewer DiagramXmlParser available here, handing the Document to its constructor.
 */
package com.ralnoro.analytics.eminer.util;

import org.w3c.dom.Document;

public class DiagramXmlParser extends com.ralnoro.analytics.spkviewer.util.DiagramXmlParser {
   public DiagramXmlParser(Document doc) {
	   super(doc);
   }
}
