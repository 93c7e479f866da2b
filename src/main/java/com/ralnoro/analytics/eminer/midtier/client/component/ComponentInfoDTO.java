/*
 * Describes one component for the client: its identity and server class, display and resource
 * strings, icon bytes in three sizes, property descriptors and property views, and product fields
 * with integer lists named required and blocking products. JAXB fills every field directly from
 * XML, and the getters serve Java callers. Each list getter creates an empty list on first use, so
 * callers never see null. PropertyViewDTO entries arrange further PropertyInfoDTO subtypes into
 * groups and subgroups.
 */
package com.ralnoro.analytics.eminer.midtier.client.component;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean ComponentInfoDTO: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ComponentInfoDTO")
public class ComponentInfoDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String name;
	protected String serverClass;
	protected String platform;
	protected String icon;
	/**
	 * The three booleans default to false when absent from the XML. Their accessors keep the field
	 * names, giving isIsExtension and isIsFreeze.
	 */
	protected boolean isExtension;
	protected boolean noDisplay;
	protected boolean isFreeze;
	protected String group;
	protected String resourceName;
	protected String displayNameKey;
	protected String description;
	protected String prefix;
	protected String propertyController;
	/**
	 * Each icon list holds raw byte arrays, which JAXB encodes as base64 text by default. A list
	 * can hold several arrays per size, and nothing here checks their content or count.
	 */
	protected List<byte[]> smallIconData;
	protected List<byte[]> iconData;
	protected List<byte[]> largeIconData;
	protected List<PropertyDescriptorDTO> propertyDescriptors;
	/**
	 * productId is kept as a String, whereas the two product lists below hold Integer values.
	 */
	protected String productId;
	protected String productName;
	protected String productResource;
	protected List<Integer> requiredProducts;
	protected List<Integer> blockingProducts;
	protected List<PropertyViewDTO> propertyViews;
	/**
	 * displayName and displayNameEng are two independent strings; nothing here derives either one
	 * from the other or from displayNameKey.
	 */
	protected String displayName;
	protected String displayNameEng;

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getServerClass() {
		return serverClass;
	}

	public void setServerClass(String value) {
		this.serverClass = value;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String value) {
		this.platform = value;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String value) {
		this.icon = value;
	}

	public boolean isIsExtension() {
		return isExtension;
	}

	public void setIsExtension(boolean value) {
		this.isExtension = value;
	}

	public boolean isNoDisplay() {
		return noDisplay;
	}

	public void setNoDisplay(boolean value) {
		this.noDisplay = value;
	}

	public boolean isIsFreeze() {
		return isFreeze;
	}

	public void setIsFreeze(boolean value) {
		this.isFreeze = value;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String value) {
		this.group = value;
	}

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String value) {
		this.resourceName = value;
	}

	public String getDisplayNameKey() {
		return displayNameKey;
	}

	public void setDisplayNameKey(String value) {
		this.displayNameKey = value;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String value) {
		this.description = value;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String value) {
		this.prefix = value;
	}

	public String getPropertyController() {
		return propertyController;
	}

	public void setPropertyController(String value) {
		this.propertyController = value;
	}

	/**
	 * Returns the live list, so adding arrays to it fills this bean. The byte arrays are
	 * themselves mutable, so changing one changes what is marshalled later.
	 */
	public List<byte[]> getSmallIconData() {
		if (smallIconData == null) {
			smallIconData = new ArrayList<byte[]>();
		}
		return this.smallIconData;
	}

	public void setSmallIconData(List<byte[]> value) {
		this.smallIconData = value;
	}

	public List<byte[]> getIconData() {
		if (iconData == null) {
			iconData = new ArrayList<byte[]>();
		}
		return this.iconData;
	}

	public void setIconData(List<byte[]> value) {
		this.iconData = value;
	}

	public List<byte[]> getLargeIconData() {
		if (largeIconData == null) {
			largeIconData = new ArrayList<byte[]>();
		}
		return this.largeIconData;
	}

	public void setLargeIconData(List<byte[]> value) {
		this.largeIconData = value;
	}

	/**
	 * Every list getter below follows the same lazy pattern: the first call on a null field stores
	 * a new empty ArrayList. After setPropertyDescriptors(null), for example, the next get still
	 * returns an empty, non-null list.
	 */
	public List<PropertyDescriptorDTO> getPropertyDescriptors() {
		if (propertyDescriptors == null) {
			propertyDescriptors = new ArrayList<PropertyDescriptorDTO>();
		}
		return this.propertyDescriptors;
	}

	public void setPropertyDescriptors(List<PropertyDescriptorDTO> value) {
		this.propertyDescriptors = value;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String value) {
		this.productId = value;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String value) {
		this.productName = value;
	}

	public String getProductResource() {
		return productResource;
	}

	public void setProductResource(String value) {
		this.productResource = value;
	}

	public List<Integer> getRequiredProducts() {
		if (requiredProducts == null) {
			requiredProducts = new ArrayList<Integer>();
		}
		return this.requiredProducts;
	}

	public void setRequiredProducts(List<Integer> value) {
		this.requiredProducts = value;
	}

	public List<Integer> getBlockingProducts() {
		if (blockingProducts == null) {
			blockingProducts = new ArrayList<Integer>();
		}
		return this.blockingProducts;
	}

	public void setBlockingProducts(List<Integer> value) {
		this.blockingProducts = value;
	}

	/**
	 * Each PropertyViewDTO can hold groups, subgroups and plain descriptors, so a property may
	 * appear both here and in propertyDescriptors; nothing here keeps the two in step.
	 */
	public List<PropertyViewDTO> getPropertyViews() {
		if (propertyViews == null) {
			propertyViews = new ArrayList<PropertyViewDTO>();
		}
		return this.propertyViews;
	}

	public void setPropertyViews(List<PropertyViewDTO> value) {
		this.propertyViews = value;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String value) {
		this.displayName = value;
	}

	public String getDisplayNameEng() {
		return displayNameEng;
	}

	public void setDisplayNameEng(String value) {
		this.displayNameEng = value;
	}
}
