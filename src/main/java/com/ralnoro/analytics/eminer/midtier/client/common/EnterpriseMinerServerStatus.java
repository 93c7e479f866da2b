/*
 * Carries a list of product strings and two flags as XML or a serialized object; JAXB reads and
 * writes the fields, not these accessors.
 */
package com.ralnoro.analytics.eminer.midtier.client.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean EnterpriseMinerServerStatus: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EnterpriseMinerServerStatus")
public class EnterpriseMinerServerStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	protected List<String> products;
	/**
	 * A primitive, so an unset status reads as false and cannot be told apart from an explicit
	 * false.
	 */
	protected boolean status;
	protected boolean expiredLicense;

	/**
	 * Replaces a null list with an empty one that is stored, so this getter never returns null and
	 * additions go straight into the bean.
	 */
	public List<String> getProducts() {
		if (products == null) {
			products = new ArrayList<String>();
		}
		return this.products;
	}

	public void setProducts(List<String> value) {
		this.products = value;
	}

	public boolean getStatus() {
		return status;
	}

	public void setStatus(boolean value) {
		this.status = value;
	}

	public boolean getExpiredLicense() {
		return expiredLicense;
	}

	public void setExpiredLicense(boolean value) {
		this.expiredLicense = value;
	}
}
