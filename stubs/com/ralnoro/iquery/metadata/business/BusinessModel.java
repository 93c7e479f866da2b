// Stand-in for the platform's BusinessModel: a model of business items (data items, filters, data sources) that can be based on a parent model.
package com.ralnoro.iquery.metadata.business;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.StructureOfData;
import com.ralnoro.iquery.metadata.serverprop.ServerProperties;
import com.ralnoro.services.session.SessionContextInterface;

public class BusinessModel {
	/** getObjects flag: also return the items of the models this one is based on. */
	public static final int INCLUDE_BASE_MODELS = 1;

	private final BusinessModel m_parentBusinessModel;

	private final List<BusinessModel> m_children = new ArrayList<BusinessModel>();

	private final SessionContextInterface m_session;

	private final IntelligentQueryMetadataServiceInterface m_metadataService;

	private final StructureOfData m_structure;

	private final ServerProperties m_serverProperties;

	private final BusinessModelReferenceInfo m_referenceInfo;

	private final Map<String, BusinessItem> m_items = new LinkedHashMap<String, BusinessItem>();

	private final List<Governing> m_businessRules = new ArrayList<Governing>();

	private int m_lastID;

	protected BusinessModel(BusinessModel parent, SessionContextInterface session, IntelligentQueryMetadataServiceInterface service,
			StructureOfData structure, ServerProperties serverProperties, BusinessModelReferenceInfo referenceInfo) {
		m_parentBusinessModel = parent;
		m_session = session;
		m_metadataService = service;
		m_structure = structure;
		m_serverProperties = serverProperties;
		m_referenceInfo = referenceInfo;
		if (parent != null) {
			parent.m_children.add(this);
		}
	}

	public BusinessModel getParentBusinessModel() {
		return m_parentBusinessModel;
	}

	public SessionContextInterface getSession() {
		return m_session;
	}

	public IntelligentQueryMetadataServiceInterface getMetadataService() {
		return m_metadataService;
	}

	public StructureOfData getStructure() {
		return m_structure;
	}

	public ServerProperties getServerProperties() throws MetadataException {
		if (m_serverProperties == null) {
			throw new MetadataException("The business model has no server properties.");
		}
		return m_serverProperties;
	}

	public BusinessModelReferenceInfo getReferenceInfo() {
		return m_referenceInfo;
	}

	/** Detaches a model (a data selection) that was based on this one. */
	public void removeChild(BusinessModel child) {
		m_children.remove(child);
	}

	/** An intra-model ID made from the given base that no item of this model has yet. */
	public String generateIntraModelID(String base) throws MetadataException {
		String stem = base == null || base.trim().length() == 0 ? "item" : base.trim().replaceAll("\\W", "_");
		String id = stem;
		for (int i = 1; isIntraModelIDUsed(id); i++) {
			id = stem + "_" + i;
		}
		return id;
	}

	private boolean isIntraModelIDUsed(String id) {
		for (BusinessItem item : m_items.values()) {
			if (id.equals(item.getIntraModelID())) {
				return true;
			}
		}
		return false;
	}

	/** A new ID, unique in this model and the models it is based on. */
	protected String newID(String kind) {
		String id;
		do {
			m_lastID++;
			id = kind + m_lastID;
		} while (findItem(id) != null);
		return id;
	}

	public RootDataItem newDataItem() throws MetadataException {
		return new RootDataItem(this, newID("DataItem"));
	}

	public DataItemReference newDataItemReference(DataItem base) throws MetadataException {
		if (base == null) {
			throw new MetadataException("A data item reference needs a data item.");
		}
		return new DataItemReference(this, newID("DataItemReference"), base);
	}

	public FilterItem newFilterItem() throws MetadataException {
		return new FilterItem(this, newID("Filter"));
	}

	public CompoundFilter newCompoundFilter() throws MetadataException {
		return new CompoundFilter(this, newID("CompoundFilter"));
	}

	public Governing newGoverning() throws MetadataException {
		return new Governing();
	}

	public void addBusinessItem(BusinessItem item) throws MetadataException {
		if (item == null) {
			throw new MetadataException("No business item to add.");
		}
		if (item.getBusinessModel() != this) {
			throw new MetadataException("The business item " + item + " was made by another business model.");
		}
		m_items.put(item.getKey(), item);
	}

	public void removeBusinessItem(BusinessItem item) throws MetadataException {
		if (item == null || m_items.remove(item.getKey()) == null) {
			throw new MetadataException("The business item " + item + " is not in this business model.");
		}
	}

	public void addBusinessRule(Governing rule) throws MetadataException {
		if (rule == null) {
			throw new MetadataException("No business rule to add.");
		}
		m_businessRules.add(rule);
	}

	/** The item with the given ID, in this model or the models it is based on. */
	public BusinessItem getBusinessItemByID(String id) throws MetadataException {
		BusinessItem item = findItem(id);
		if (item == null) {
			throw new MetadataException("No business item has the ID " + id + ".");
		}
		return item;
	}

	private BusinessItem findItem(String id) {
		for (BusinessModel model = this; model != null; model = model.m_parentBusinessModel) {
			BusinessItem item = model.m_items.get(id);
			if (item != null) {
				return item;
			}
		}
		return null;
	}

	/** The items of the given kind; with the INCLUDE_BASE_MODELS flag also those of the base models. */
	public <T> List<T> getObjects(int flags, Class<T> type) {
		return getObjects((flags & INCLUDE_BASE_MODELS) != 0, type);
	}

	public <T> List<T> getObjects(boolean includeBaseModels, Class<T> type) {
		List<T> result = new ArrayList<T>();
		if (includeBaseModels && m_parentBusinessModel != null) {
			result.addAll(m_parentBusinessModel.getObjects(true, type));
		}
		for (BusinessItem item : m_items.values()) {
			if (type.isInstance(item)) {
				result.add(type.cast(item));
			}
		}
		return result;
	}
}
