// Stand-in for the platform's localizable string: a persistable text with one value per locale.
package com.ralnoro.util.xmlpersist.impl;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.prefs.BackingStoreException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import com.ralnoro.storage.editableproperties.PropertyList;
import com.ralnoro.storage.editableproperties.PropertyMap;
import com.ralnoro.util.xmlpersist.PromptsReadingContext;

import com.ralnoro.util.xmlpersist.AttributesProvider;
import com.ralnoro.util.xmlpersist.PromptsWritingContext;
import com.ralnoro.util.xmlpersist.XmlUtil;

public class LocalizablePersistableString extends AbstractPersistence {

	private static final long serialVersionUID = 1L;

	private final Map<String, String> texts = new TreeMap<String, String>();

	public String getDefinitionElementName() {
		return "LocalizableString";
	}

	public void setText(String text, Locale locale) {
		texts.put(locale == null ? "" : locale.toString(), text);
	}

	/** The text for the locale, falling back to its language and then to the default text. */
	public String getText(Locale locale) {
		if (locale != null) {
			String t = texts.get(locale.toString());
			if (t == null)
				t = texts.get(locale.getLanguage());
			if (t != null)
				return t;
		}
		return texts.get("");
	}

	protected void writeDefinition(Element element, PromptsWritingContext writingContext) throws BackingStoreException {
		super.writeDefinition(element, writingContext);
		for (Map.Entry<String, String> e : texts.entrySet()) {
			Element t = element.getOwnerDocument().createElement("Text");
			XmlUtil.setAttr(t, "locale", e.getKey());
			t.setTextContent(e.getValue());
			element.appendChild(t);
		}
	}

	public void read(Element element, PromptsReadingContext context) throws SAXException {
		consumeAttributes(new AttributesProvider(element, context));
		texts.clear();
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node n = children.item(i);
			if (n.getNodeType() == Node.ELEMENT_NODE && "Text".equals(n.getNodeName()))
				texts.put(((Element) n).getAttribute("locale"), n.getTextContent());
		}
	}

	/** The editable properties of the text for the locale (the property types here carry no entries). */
	public PropertyList getLocalizableProperties(Locale locale) {
		return new PropertyList();
	}

	/** Takes edited properties for the locale (the property types here carry no entries, so nothing changes). */
	public void setLocalizableProperties(Locale locale, PropertyMap map) {
	}

	/** A copy with texts of its own. */
	public Object clone() {
		LocalizablePersistableString copy = new LocalizablePersistableString();
		copy.texts.putAll(texts);
		return copy;
	}
}
