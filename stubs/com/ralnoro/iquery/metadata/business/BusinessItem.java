// Stand-in for the platform's BusinessItem: an item of a business model, with its ID, label and description.
package com.ralnoro.iquery.metadata.business;

import java.util.Locale;

import com.ralnoro.iquery.metadata.InvalidIDException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.NamedObjectInterface;

public abstract class BusinessItem implements NamedObjectInterface, BusinessModelResource {
	private BusinessModel m_businessModel;

	private String m_id;

	private String m_intraModelID;

	private String m_label;

	private String m_description;

	protected BusinessItem(BusinessModel model, String id) {
		m_businessModel = model;
		m_id = id;
		m_intraModelID = id;
	}

	public BusinessModel getBusinessModel() {
		return m_businessModel;
	}

	void setBusinessModel(BusinessModel model) {
		m_businessModel = model;
	}

	public String getID() throws InvalidIDException {
		if (m_id == null) {
			throw new InvalidIDException("The business item has no ID.");
		}
		return m_id;
	}

	/** The ID, without the check of getID (for the model's own bookkeeping). */
	String getKey() {
		return m_id;
	}

	public String getIntraModelID() {
		return m_intraModelID;
	}

	public void setIntraModelID(String id) throws MetadataException {
		if (id == null || id.length() == 0) {
			throw new MetadataException("An intra-model ID may not be empty.");
		}
		m_intraModelID = id;
	}

	public String getLabel() {
		return m_label;
	}

	public String getLabel(Locale locale) {
		return m_label;
	}

	public void setLabel(String label) throws MetadataException {
		m_label = label;
	}

	public String getDescription() {
		return m_description;
	}

	public String getDescription(Locale locale) {
		return m_description;
	}

	public void setDescription(String description) throws MetadataException {
		m_description = description;
	}

	public String toString() {
		return m_label != null ? m_label : String.valueOf(m_id);
	}
}
