/*
 * Describes one node of a mining diagram: its class and component strings, its position, free-form
 * Properties, its import and export ports, and optional variable, target and file attribute
 * blocks. diagramId, id and parentId are plain strings, and nothing here checks that they refer to
 * existing diagrams or nodes. Nested objects are held by reference. Unlike the list holders in
 * this package, they are never created on demand, so each of these getters may return null.
 */
package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import com.ralnoro.analytics.eminer.midtier.client.common.Properties;
import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean EMNode: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EMNode")
public class EMNode implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String clazz;
	protected String component;
	/**
	 * Integer rather than int, so a coordinate can be absent. JAXB leaves a null coordinate out of
	 * the XML instead of writing 0.
	 */
	protected Integer x;
	protected Integer y;
	protected String description;
	protected Properties properties;
	/**
	 * Import and export ports use the same NodePorts type. Which side a port belongs to is known
	 * only from the field that holds it.
	 */
	protected NodePorts importPorts;
	protected NodePorts exportPorts;
	protected String diagramId;
	protected String id;
	/**
	 * No check ties parentId to an existing node or keeps it different from id.
	 */
	protected String parentId;
	protected EMVariableAttributes emVariableAttributes;
	protected EMTargetAttributes emTargetAttributes;
	/**
	 * Shares its ObsVar tables and notes list by reference, so changes made through a getter's
	 * result are seen by every holder of this node.
	 */
	protected EMFileProperties emFileProperties;

	public String getClazz() {
		return clazz;
	}

	public void setClazz(String value) {
		this.clazz = value;
	}

	public String getComponent() {
		return component;
	}

	public void setComponent(String value) {
		this.component = value;
	}

	public Integer getX() {
		return x;
	}

	public void setX(Integer value) {
		this.x = value;
	}

	public Integer getY() {
		return y;
	}

	public void setY(Integer value) {
		this.y = value;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String value) {
		this.description = value;
	}

	public Properties getProperties() {
		return properties;
	}

	public void setProperties(Properties value) {
		this.properties = value;
	}

	public NodePorts getImportPorts() {
		return importPorts;
	}

	public void setImportPorts(NodePorts value) {
		this.importPorts = value;
	}

	public NodePorts getExportPorts() {
		return exportPorts;
	}

	public void setExportPorts(NodePorts value) {
		this.exportPorts = value;
	}

	public String getDiagramId() {
		return diagramId;
	}

	public void setDiagramId(String value) {
		this.diagramId = value;
	}

	public String getId() {
		return id;
	}

	public void setId(String value) {
		this.id = value;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String value) {
		this.parentId = value;
	}

	public EMVariableAttributes getEmVariableAttributes() {
		return emVariableAttributes;
	}

	public void setEmVariableAttributes(EMVariableAttributes value) {
		this.emVariableAttributes = value;
	}

	public EMTargetAttributes getEmTargetAttributes() {
		return emTargetAttributes;
	}

	public void setEmTargetAttributes(EMTargetAttributes value) {
		this.emTargetAttributes = value;
	}

	public EMFileProperties getEmFileProperties() {
		return emFileProperties;
	}

	public void setEmFileProperties(EMFileProperties value) {
		this.emFileProperties = value;
	}
}
