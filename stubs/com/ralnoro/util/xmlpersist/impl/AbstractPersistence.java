// Stand-in for the platform's base persistable object: writes itself as an element (attributes plus groups of related objects) and reads itself back.
package com.ralnoro.util.xmlpersist.impl;

import java.io.Serializable;
import java.util.List;
import java.util.prefs.BackingStoreException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import com.ralnoro.util.log.CommonLoggerInterface;
import com.ralnoro.util.log.LoggerFactoryInterface;
import com.ralnoro.util.log.LoggerRepository;
import com.ralnoro.util.log.log4j.Log4JFactory;
import com.ralnoro.util.xmlpersist.AttributesProvider;
import com.ralnoro.util.xmlpersist.PersistenceInterface;
import com.ralnoro.util.xmlpersist.PromptsReadingContext;
import com.ralnoro.util.xmlpersist.PromptsWritingContext;
import com.ralnoro.util.xmlpersist.RelatedObjectListsHolder;

public abstract class AbstractPersistence implements PersistenceInterface, Cloneable, Serializable {

	private static final long serialVersionUID = 1L;

	private transient LoggerFactoryInterface loggerFactory;

	public abstract String getDefinitionElementName();

	public LoggerFactoryInterface getLoggerFactory() {
		if (loggerFactory == null)
			loggerFactory = new Log4JFactory();
		return loggerFactory;
	}

	public void setLoggerFactory(LoggerFactoryInterface loggerFactory) {
		this.loggerFactory = loggerFactory;
	}

	protected CommonLoggerInterface getLogger() {
		return LoggerRepository.getLogger(getClass().getName(), getLoggerFactory());
	}

	public Element write(Element parent, PromptsWritingContext context) throws BackingStoreException {
		Element e = parent.getOwnerDocument().createElement(getDefinitionElementName());
		parent.appendChild(e);
		writeDefinition(e, context);
		return e;
	}

	/** Writes attributes and related objects into the object's element; subclasses add theirs. */
	protected void writeDefinition(Element element, PromptsWritingContext writingContext) throws BackingStoreException {
	}

	/** Writes the objects inside a child element named groupName. */
	protected void writeRelatedObjects(List objects, Element element, PromptsWritingContext writingContext,
			String groupName) throws BackingStoreException {
		if (objects == null || objects.isEmpty())
			return;
		Element group = element.getOwnerDocument().createElement(groupName);
		element.appendChild(group);
		for (Object o : objects)
			if (o instanceof PersistenceInterface)
				((PersistenceInterface) o).write(group, writingContext);
	}

	public void read(Element element, PromptsReadingContext context) throws SAXException {
		consumeAttributes(new AttributesProvider(element, context));
		RelatedObjectListsHolder holder = new RelatedObjectListsHolder(context);
		NodeList groups = element.getChildNodes();
		for (int i = 0; i < groups.getLength(); i++) {
			Node g = groups.item(i);
			if (g.getNodeType() != Node.ELEMENT_NODE)
				continue;
			NodeList items = g.getChildNodes();
			for (int j = 0; j < items.getLength(); j++) {
				Node n = items.item(j);
				if (n.getNodeType() != Node.ELEMENT_NODE)
					continue;
				PersistenceInterface p = PersistenceFactory.newInstance(n.getNodeName());
				if (p == null)
					throw new SAXException("no class is registered for element " + n.getNodeName());
				p.read((Element) n, context);
				holder.add(g.getNodeName(), p);
			}
		}
		consumeRelatedObjects(holder);
	}

	/** Reads the object's attributes; subclasses take theirs. */
	public void consumeAttributes(AttributesProvider provider) {
	}

	/** Reads the object's related objects; subclasses take theirs. */
	public void consumeRelatedObjects(RelatedObjectListsHolder roHolder) throws SAXException {
	}
}
