/*
 * Holds a dynamic value retriever configuration and moves it between option maps, XML and other
 * prompt definitions. configureAttributes builds metadata items and query properties from parallel
 * lists in an option map. writeDefinition wraps metadata items, query items, query properties and
 * the search in persistable helpers and writes each kind as a named related-object group.
 * consumeRelatedObjects reads those same groups back. Every method works on the shared vrConfig
 * field, and both the option path and the XML path append to its lists rather than replacing them.
 */
package com.ralnoro.prompts.definitions.vr;

import com.ralnoro.prompts.DynamicPromptValueContextInterface;
import com.ralnoro.prompts.ValidationEntry;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.prompts.definitions.ValueRetrieverDefinitionSupport;
import com.ralnoro.prompts.simplesqlmodel.PromptValueOperand;
import com.ralnoro.prompts.util.MapText;
import com.ralnoro.storage.vr.dto.DataSource;
import com.ralnoro.storage.vr.dto.DynamicValueRetrieverConfiguration;
import com.ralnoro.storage.vr.dto.MetadataItem;
import com.ralnoro.storage.vr.dto.QueryItem;
import com.ralnoro.storage.vr.dto.QueryItemSearchCriteria;
import com.ralnoro.storage.vr.dto.QueryProperty;
import com.ralnoro.storage.vr.dto.Search;
import com.ralnoro.storage.vr.dto.ValueDataTypeEnum;
import com.ralnoro.storage.vr.dto.ValueRetrieverConfiguration;
import com.ralnoro.util.ValidateArg;
import com.ralnoro.util.xmlpersist.PersistenceInterface;
import com.ralnoro.util.xmlpersist.PromptsWritingContext;
import com.ralnoro.util.xmlpersist.RelatedObjectListsHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.prefs.BackingStoreException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * This class handles the persistence side of the dynamic Value Retriever
 */

public final class DynamicValueRetrieverSupport extends ValueRetrieverDefinitionSupport {

	/**
	 * Group name for the single search object; unlike the other group names it is private.
	 */
	private static final String SearchCriteria = "SearchCriteria";
	/**
	 * Starts non-null, so every method can read vrConfig without a null check; only the setter and
	 * clone replace it.
	 */
	private DynamicValueRetrieverConfiguration vrConfig = new DynamicValueRetrieverConfiguration();

	/** Generated serialVersionUID */
	private static final long serialVersionUID = 1L;

	/**
	 * These names serve both as related-object group names in XML and as the middle part of option
	 * keys, for example "DynamicValueRetrieverSupport.MetadataItems.dataType".
	 */
	public static final String MetadataItems = "MetadataItems";
	public static final String QueryItems = "QueryItems";
	public static final String QueryProperties = "QueryProperties";

	/** Period **/
	private static final String period = ".";

	
	/** Resource Bundle Key **/
	public static final String RB_KEY = "DynamicValueRetrieverSupport" + period;
		
	/**
	 * Returns the associated value retrieval configuration.
	 *
	 * @return the value retrieval configuration associated with this
	 *         value retriever.
	 */
	@Override
	public ValueRetrieverConfiguration getValueRetrieverConfiguration() {
		// Returns the held object itself, so changes a caller makes to it are what writeDefinition
		// later persists.
		return vrConfig;
	}

	/**
	 * Sets the value retrieval configuration.
	 *
	 * @param config
	 *            the value retrieval configuration to set.
	 * @see PromptDefinitionV2Interface#getValueRetrieverConfiguration()
	 */
	@Override
	public void setValueRetrieverConfiguration(
			ValueRetrieverConfiguration config) {
		// instanceof is false for null, so a null argument also ends in the
		// IllegalArgumentException.
		if (config instanceof DynamicValueRetrieverConfiguration) {
			this.vrConfig = (DynamicValueRetrieverConfiguration) config;
		} else {
			throw new IllegalArgumentException(
					"This method only accepts a DynamicValueRetrieverConfiguration!");
		}

	}

	/**
	 * Passes the options into the VR configuration so that it can construct
	 * the metadata items and query properties of a dynamic VR.
	 *
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void configureAttributes(Map<String, ?> options,
			Map<String, ?> context) {

		// Only options must be non-null; context is never read here.
		ValidateArg.notNull(options, "options");

		getLogger().debug("configureAttributes starting");

		// The configuration is marked dynamic even when options hold none of the lists below.
		this.vrConfig.setDynamicSource(true);
		// The cast is unchecked, so a value that is not a List fails with ClassCastException here,
		// while wrong element types fail only when an element is used.
		List<String> metadataLoc = (List<String>) options
				.get(DynamicValueRetrieverSupport.RB_KEY
						+ MetadataItems
						+ ".dataSourceLocation");

		List<String> metadataDSType = (List<String>) options
				.get(DynamicValueRetrieverSupport.RB_KEY
						+ MetadataItems + ".dataSourceType");

		List<String> metadataType = (List<String>) options
				.get(DynamicValueRetrieverSupport.RB_KEY
						+ MetadataItems + ".dataType");

		// If any of the three lists is absent, the whole metadata section is skipped without an
		// error.
		if (null != metadataLoc && null != metadataDSType && null != metadataType) {
			// The lists are parallel, so index i of each describes one item; with two locations
			// and one type, this throws before any item is added.
			if (metadataLoc.size() != metadataDSType.size()
					|| metadataDSType.size() != metadataType.size()) {

				String msg = "The lists for metadata items are of different sizes.";
				getLogger().error("configureAttributes() - " + msg);
				throw new IllegalArgumentException(msg);
			}
			// Items are appended, so calling this method twice with the same options duplicates
			// every item.
			for (int i = 0; i < metadataLoc.size(); i++) {

				MetadataItem item = new MetadataItem();
				DataSource source = new DataSource();
				source.setDataSourceLocation(metadataLoc.get(i));
				// A non-numeric type string throws NumberFormatException and an unknown data type
				// name throws IllegalArgumentException; items from earlier indexes stay added.
				source.setDataSourceType(Long.parseLong(metadataDSType.get(i)));
				item.setDataSource(source);
				item.setItemTypeToRetrieve(ValueDataTypeEnum
						.valueOf(metadataType.get(i)));
				vrConfig.getMetadataItems().add(item);
				getLogger().debug("added MetadataItem for location:", source.getDataSourceLocation());
			}
		}

		// set the query properties
		List<String> queryPropKeys = (List<String>) options
				.get(DynamicValueRetrieverSupport.RB_KEY
						+ QueryProperties
						+ ".key");

		List<String> queryPropValues = (List<String>) options
				.get(DynamicValueRetrieverSupport.RB_KEY
						+ QueryProperties + ".value");

		// Query properties need both the key list and the value list, and these must match in size
		// just like the metadata lists.
		if (null != queryPropKeys && null != queryPropValues) {
			if (queryPropKeys.size() != queryPropValues.size()) {
				String msg = "The lists for query properties are of different sizes.";
				getLogger().error("configureAttributes() - " + msg);
				throw new IllegalArgumentException(msg);
			}
			for (int i = 0; i < queryPropKeys.size(); i++) {

				QueryProperty prop = new QueryProperty();
				prop.setName(queryPropKeys.get(i));
				prop.setValue(queryPropValues.get(i));
				vrConfig.getQueryProperties().add(prop);
				getLogger().debug("added QueryProperty for name:", prop.getName());
			}
		}

		

	}

	@Override
	public Collection<ValidationEntry> validateDefinitionWithDefinition(
			PromptDefinitionInterface definition, Locale locale) {
		// No cross-definition checks are made, so the result is always empty.
		return Collections.emptyList();
	}

	@Override
	public void writeDefinition(Element element,
			PromptsWritingContext writingContext) throws BackingStoreException {

		// The base class writes its own content first; the groups below are added after it.
		super.writeDefinition(element, writingContext);
		// One list is reused for every group and cleared after each write, so no group carries
		// objects meant for an earlier group.
		List<PersistenceInterface> list = new ArrayList<PersistenceInterface>();

		// Empty collections produce no group at all; on reading, a missing group yields nothing,
		// so the lists stay empty.
		if (!vrConfig.getMetadataItems().isEmpty()) {

			List<MetadataItem> mList = vrConfig.getMetadataItems();
			for (MetadataItem item : mList) {
				PersistableMetadataItem pItem = new PersistableMetadataItem();
				pItem.setMetadataItem(item);
				list.add(pItem);
			}
			getLogger().debug("Writing metadata items.");
			writeRelatedObjects(list, element, writingContext,
					MetadataItems);
			list.clear();
		}

		if (!vrConfig.getQueryItems().isEmpty()) {

			List<QueryItem> qList = vrConfig.getQueryItems();
			for (QueryItem item : qList) {

				PersistableQueryItem pItem = new PersistableQueryItem();
				pItem.setQueryItem(item);
				list.add(pItem);
			}
			getLogger().debug("Writing query items.");
			writeRelatedObjects(list, element, writingContext,
					QueryItems);
			list.clear();
		}

		if (!vrConfig.getQueryProperties().isEmpty()) {

			List<QueryProperty> qList = vrConfig.getQueryProperties();
			for (QueryProperty item : qList) {

				// Properties are written as key/text pairs, which consumeRelatedObjects turns back
				// into QueryProperty objects.
				MapText property = new MapText();
				property.setKey(item.getName());
				property.setText(item.getValue());
				list.add(property);
			}
			getLogger().debug("Writing query props.");
			writeRelatedObjects(list, element, writingContext,
					QueryProperties);
			list.clear();
		}

		// The search is written as a one-element group and read back with consumeObject.
		if (null != vrConfig.getSearch()) {

			PersistableSearch pSearch = new PersistableSearch();
			pSearch.setSearch(vrConfig.getSearch());
			list.add(pSearch);
			getLogger().debug("Writing search.");
			writeRelatedObjects(list, element, writingContext,
					SearchCriteria);
			list.clear();

		}

	}

	@SuppressWarnings("unchecked")
	@Override
	public void consumeRelatedObjects(RelatedObjectListsHolder roHolder)
			throws SAXException {

		super.consumeRelatedObjects(roHolder);
		// Anything loaded from XML is marked dynamic, the same as configureAttributes does.
		this.vrConfig.setDynamicSource(true);

		// -- query items first
		List<PersistableQueryItem> qItems = roHolder.consumeObjects(QueryItems);
		if (!qItems.isEmpty()) {
			getLogger().debug("consumeRelObjects, for query items");
		}

		// Read items are appended to whatever the lists already hold.
		for (PersistableQueryItem item : qItems) {

			QueryItem q = item.getQueryItem();
			this.vrConfig.getQueryItems().add(q);
		}

		// metadata items
		List<PersistableMetadataItem> mItems = roHolder
				.consumeObjects(MetadataItems);
		if (!mItems.isEmpty()) {
			getLogger().debug("consumeRelObjects, for metadata items");
		}
		for (PersistableMetadataItem item : mItems) {

			MetadataItem q = item.getMetadataItem();
			this.vrConfig.getMetadataItems().add(q);
		}

		List<MapText> mapText = roHolder.consumeObjects(QueryProperties);
		if (!mapText.isEmpty()) {
			getLogger().debug("consumeRelObjects, for query properties");
		}
		for (MapText text : mapText) {

			QueryProperty q = new QueryProperty();
			q.setName(text.getKey());
			q.setValue(text.getText());
			vrConfig.getQueryProperties().add(q);
		}

		// If no search was written, any search already set is left in place.
		PersistableSearch pSearch = roHolder.consumeObject(SearchCriteria);
		if (null != pSearch) {
			getLogger().debug("consumeRelatedObjs: got a Search object");
			this.vrConfig.setSearch(pSearch.getSearch());
		}

	}

	public String getDefinitionElementName() {
		return "DynamicValueRetrieverSupport";
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// super.clone copies the vrConfig reference, so the steps below replace it before the
		// clone is returned.
		DynamicValueRetrieverSupport retVal = (DynamicValueRetrieverSupport) super
				.clone();
		// The clone gets a configuration of its own, with its own item lists and search, so
		// changes through either copy leave the other alone. The items themselves are shared.
		retVal.vrConfig = new DynamicValueRetrieverConfiguration();
		retVal.vrConfig.setDynamicSource(this.vrConfig.isDynamicSource());
		retVal.vrConfig.getQueryItems().addAll(this.vrConfig.getQueryItems());
		retVal.vrConfig.getMetadataItems().addAll(this.vrConfig.getMetadataItems());
		retVal.vrConfig.getQueryProperties().addAll(this.vrConfig.getQueryProperties());
		if (null != this.vrConfig.getSearch()) {
			// Only the operator and the criteria list are carried over to the new Search.
			Search search = new Search();
			search.setOperator(this.vrConfig.getSearch().getOperator());
			search.setSearchCriteriaList(new ArrayList<QueryItemSearchCriteria>(
					this.vrConfig.getSearch().getSearchCriteriaList()));
			retVal.vrConfig.setSearch(search);
		}
		return retVal;
	}

	/**
	 * We override this method because we will be dependent on things we might
	 * refer to if we compose our where clause based on prompt values
	 * 
	 */
	@Override
	public Collection<PromptDefinitionInterface> getDependentPrompts(
			Locale locale,
			DynamicPromptValueContextInterface dynamicValueContext) {

		// Each criterion whose right expression is a PromptValueOperand contributes that operand's
		// prompt; a right expression of any other type fails the cast with ClassCastException.
		Search search = vrConfig.getSearch();
		if (null != search) {
			List<QueryItemSearchCriteria> list = search
					.getSearchCriteriaList();
			Collection<PromptDefinitionInterface> retVal = new ArrayList<PromptDefinitionInterface>();

			for (QueryItemSearchCriteria item : list) {
				PromptValueOperand pvo = (PromptValueOperand) item
						.getRightExpression();
				if (null != pvo) {
					// A prompt named by two criteria is added twice, because no duplicates are
					// removed.
					retVal.add(pvo.getPromptDefinition());
					getLogger()
							.debug("getDependentPrompts(), added prompt to return:",
									pvo.getPromptDefinition().getPromptName());
				}

			}
			return retVal;
		} else {
			// Without a search, the dependency logic of the base class applies unchanged.
			return super.getDependentPrompts(locale, dynamicValueContext);
		}

	}

	/**
	 * We override this method because we might refer to prompts that in turn
	 * refer to other resources.
	 */
	@Override
	public List<?> getReferencedResources(
			@SuppressWarnings("rawtypes") Class type, boolean recursive) {

		// Unlike getDependentPrompts, having no search returns an empty list rather than asking
		// the base class.
		Search search = vrConfig.getSearch();
		if (null != search) {

			List<QueryItemSearchCriteria> list = search
					.getSearchCriteriaList();
			List<?> retVal = new ArrayList<Object>();

			for (QueryItemSearchCriteria item : list) {
				PromptValueOperand pvo = (PromptValueOperand) item
						.getRightExpression();
				if (null != pvo) {
					List resources = pvo.getReferencedResources(type,
							recursive);
					// Resources are collected per operand with the same type and recursive flag
					// and concatenated, so duplicates across operands remain.
					retVal.addAll(resources);
				}

			}
			return retVal;
		}
		return Collections.emptyList();
	}

}
