/*
 * Defines a prompt whose values are OLAP member names, taken either from a business data item (a
 * data item data source, type 8) or from a hierarchy and optional level of an OLAP data source
 * (type 2). Selection counts, special values, the value provider and the value retriever
 * configuration are each held in a support object. The class delegates to these objects and
 * combines their results, for example when collecting validation errors. The setters for the data
 * source, hierarchy, level, level name and data item set newVPNeeded, and getValueProvider then
 * rebuilds the matching provider on its next call. Persistence writes either a reference to the
 * data item or its id plus the data source, and reading restores the item through the reading
 * context or by looking the id up with a DataProvider built from the user context.
 */
package com.ralnoro.prompts.definitions.remote;

import com.ralnoro.datatypes.CollectionType;
import com.ralnoro.datatypes.DataTypeInterface;
import com.ralnoro.datatypes.OLAPMemberNameType;
import com.ralnoro.iquery.metadata.InvalidIDException;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.models.OLAPMemberName;
import com.ralnoro.models.OLAPMemberNameInterface;
import com.ralnoro.models.datasources.BaseDataSource;
import com.ralnoro.models.datasources.DataSourceInterface;
import com.ralnoro.prompts.DynamicPromptValueContextInterface;
import com.ralnoro.prompts.DynamicValueProviderInterface;
import com.ralnoro.prompts.PromptConfigurationFactory;
import com.ralnoro.prompts.PromptUtil;
import com.ralnoro.prompts.ValidationEntry;
import com.ralnoro.prompts.datatypes.values.BasePersistedValue;
import com.ralnoro.prompts.datatypes.values.CollectionValue;
import com.ralnoro.prompts.datatypes.values.DataSourceValue;
import com.ralnoro.prompts.datatypes.values.OLAPMemberNameValue;
import com.ralnoro.prompts.datatypes.values.ValueUtil;
import com.ralnoro.prompts.definitions.MutableOLAPMemberNameDefinitionInterface;
import com.ralnoro.prompts.definitions.MutableValueRetrieverDefinitionInterface;
import com.ralnoro.prompts.definitions.PromptDefinition;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.prompts.definitions.SelectableDefinitionSupport;
import com.ralnoro.prompts.definitions.SelectableDefinitionV2Interface;
import com.ralnoro.prompts.definitions.SupportedSpecialValuesDefinitionSupport;
import com.ralnoro.prompts.definitions.ValueProviderDefinitionSupport;
import com.ralnoro.prompts.definitions.ValueRetrieverDefinitionSupport;
import com.ralnoro.prompts.valueprovider.dynamic.DataProvider;
import com.ralnoro.prompts.valueprovider.dynamic.iq.OLAPDataItemValueProvider;
import com.ralnoro.prompts.valueprovider.dynamic.olap.PromptMemberValueProvider;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.storage.editableproperties.PropertyList;
import com.ralnoro.storage.editableproperties.PropertyMap;
import com.ralnoro.storage.exception.ServerConnectionException;
import com.ralnoro.storage.valueprovider.ValueProviderException;
import com.ralnoro.storage.valueprovider.ValueProviderInterface;
import com.ralnoro.storage.vr.dto.DataSource;
import com.ralnoro.storage.vr.dto.DynamicValueRetrieverConfiguration;
import com.ralnoro.storage.vr.dto.QueryItem;
import com.ralnoro.storage.vr.dto.ValueRetrieverConfiguration;
import com.ralnoro.text.Message;
import com.ralnoro.util.Strings;
import com.ralnoro.util.SupportedSpecialValues;
import com.ralnoro.util.Util;
import com.ralnoro.util.xmlpersist.AttributesProvider;
import com.ralnoro.util.xmlpersist.IntegratedWritingContext;
import com.ralnoro.util.xmlpersist.PersistenceInterface;
import com.ralnoro.util.xmlpersist.PromptsReadingContext;
import com.ralnoro.util.xmlpersist.PromptsWritingContext;
import com.ralnoro.util.xmlpersist.RelatedObjectListsHolder;
import com.ralnoro.util.xmlpersist.XmlUtil;

import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.prefs.BackingStoreException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Prompt definition for OLAP Member Names of a selected dataitem (dynamic) or
 * hierarchy(dynamic or static)
 */
public class OLAPMemberNameDefinition extends PromptDefinition implements
		MutableOLAPMemberNameDefinitionInterface, MutableValueRetrieverDefinitionInterface,
		SelectableDefinitionV2Interface {

	private static final long serialVersionUID = 7529380833656520081L;
	public static final String RB_KEY = "OLAPMemberNameDefinition.";
	/**
	 * Keys that configureAttributes looks for in its options map; each is RB_KEY followed by its
	 * own suffix.
	 */
	public static String CONFIG_ATTRIBUTE_DATAITEM = RB_KEY + "CONFIG_ATTRIBUTE_DATAITEM";
	public static String CONFIG_ATTRIBUTE_UNIQUE_HIERARCHY_NAME = RB_KEY + "CONFIG_ATTRIBUTE_UNIQUE_HIERARCHY_NAME";
	public static String CONFIG_ATTRIBUTE_LEVEL_NAME = RB_KEY + "CONFIG_ATTRIBUTE_LEVEL_NAME";
	public static String CONFIG_ATTRIBUTE_LEVEL_DEPTH = RB_KEY + "CONFIG_ATTRIBUTE_LEVEL_DEPTH";

	/**
	 * Support objects that hold the selection, value provider and special value state; clone
	 * copies each of them so the clone does not share them with the original.
	 */
	private SelectableDefinitionSupport selectableSupport;
	private ValueProviderDefinitionSupport valueProviderSupport;
	private SupportedSpecialValuesDefinitionSupport specialValueSupport;

	/**
	 * Replaced as a whole by setValueRetrieverConfiguration, by consumeRelatedObjects when a
	 * persisted retriever is found, and by configureAttributes through changeInstanceType.
	 */
	private ValueRetrieverDefinitionSupport vrDefSupport;

	// OLAP datasource
	private DataSourceInterface dataSource;
	/**
	 * Used only when a type 2 source builds a PromptMemberValueProvider; setDataItem sets it back
	 * to null.
	 */
	private String uniqueHierarchyName;
	private String levelName;

	// dynamic datasource
	private DataItem dataItem;
	/**
	 * Id of a data item that is known before the DataItem itself is resolved. It comes from
	 * attributes or options and is set to null once consumeRelatedObjects finds the item. With a
	 * type 8 source and no DataItem, getValueProvider builds its provider from this id.
	 */
	private String dataItemId;
	/**
	 * Descendant level depth for data item providers; -1 means unset and is also the default when
	 * the attribute is read.
	 */
	private int level;
	/**
	 * Set by setters whose change invalidates the current provider and cleared by getValueProvider
	 * once it has built a new one.
	 */
	private boolean newVPNeeded;

	public OLAPMemberNameDefinition() {
		init();
	}

	public OLAPMemberNameDefinition(String promptName) {
		super(promptName);
		init();
	}

	/**
	 * Shared by both constructors. Missing values are allowed as a special value, and level starts
	 * at -1 so no descendant level is applied until one is set.
	 */
	private void init() {
		selectableSupport = new SelectableDefinitionSupport(this);
		valueProviderSupport = new ValueProviderDefinitionSupport();
		specialValueSupport = new SupportedSpecialValuesDefinitionSupport();
		specialValueSupport.setAllowMissing(true);
		vrDefSupport = new ValueRetrieverDefinitionSupport();
		level = -1;
		newVPNeeded = false;
	}

	/**
	 * Override of interface method to deal with selectable logic
	 */
	@Override
	public boolean isPromptValueValid(Object value, Locale locale) {
		// The && chain stops at the first rejection. The type and data source checks of
		// validateValue are not part of this result; they show up only through
		// getPromptValueValidationErrors and validIndividualValue.
		return super.isPromptValueValid(value, locale) && selectableSupport.isPromptValueValid(value)
				&& specialValueSupport.isPromptValueValid(value);
	}

	/**
	 * The locale does not affect the outcome, because validIndividualValue(value, locale) uses
	 * only validateIndividualValue.
	 */
	public boolean validIndividualValue(Object value) {
		return (validIndividualValue(value, Locale.getDefault()));
	}

	public Collection<ValidationEntry> getIndivdualPromptValueValidationErrors(Object value, Locale locale) {

		// Starts from a null error collection, so when no bit is set the result is whatever
		// populateMapWithErrors returns for null.
		long returnValue = validateIndividualValue(value);
		return populateMapWithErrors(null, returnValue, value, false, locale);

	}

	/**
	 * Returns a bit set: 1 when a non-null value is not an OLAPMemberNameInterface, and 0x20000000
	 * when the member's data source differs from this definition's. Null yields 0. The source
	 * check is skipped when either side has no source; a default value written by
	 * writeDefaultValue has its source cleared, so it passes this check.
	 */
	private long validateIndividualValue(Object value) {
		long returnValue = 0;

		if (value != null && !(value instanceof OLAPMemberNameInterface)) {
			// type error
			returnValue = returnValue | 1L;
		} else if (value instanceof OLAPMemberNameInterface) {

			OLAPMemberNameInterface olap = (OLAPMemberNameInterface) value;
			// getDataSource may derive a source here and store it in the field.
			if (this.getDataSource() != null && olap.getDataSource() != null && !olap.getDataSource().equals(this.getDataSource())) {
				// data source mismatch
				returnValue = returnValue | 0x20000000L;
			}
		}

		return returnValue;

	}

	/**
	 * Ors together the bits of each element of an array or collection, or of one plain value. For
	 * example, a list holding one matching member and one String gives 0 | 1 = 1, so a single type
	 * error is reported for the whole list. An array nested in a collection counts as one element
	 * and yields the type bit.
	 */
	private long validateValue(Object value) {
		long returnValue = 0;

		if (value instanceof Object[]) {
			Object[] array = (Object[]) value;
			for (int i = 0; i < array.length; i++) {
				returnValue = returnValue | validateIndividualValue(array[i]);
			}
		} else if (value instanceof Collection) {
			Collection collection = (Collection) value;

			Iterator iter = collection.iterator();
			while (iter.hasNext()) {
				Object element = iter.next();
				returnValue = returnValue | validateIndividualValue(element);
			}
		} else {
			returnValue = returnValue | validateIndividualValue(value);
		}

		return returnValue;

	}

	/**
	 * Base errors come first, then selection, then special values, and finally this class's type
	 * and data source errors.
	 */
	public Collection<ValidationEntry> getPromptValueValidationErrors(Object value, Locale locale) {
		Collection<ValidationEntry> errors = super.getPromptValueValidationErrors(value, locale);
		errors = PromptUtil.addErrors(errors, selectableSupport.getPromptValueValidationErrors(value, locale));
		errors = PromptUtil.addErrors(errors, specialValueSupport.getPromptValueValidationErrors(value, locale));
		long returnValue = validateValue(value);
		errors = populateMapWithErrors(errors, returnValue, value, false, locale);

		return errors;
	}

	/**
	 * Turns the bits from validateValue into messages, using the default value wording when
	 * defaultValue is true. Each message is formatted with the whole value, so for a list it shows
	 * the list. Bits other than 1 and 0x20000000 add nothing, and the collection passed in is
	 * returned, still null if nothing was added.
	 */
	private Collection<ValidationEntry> populateMapWithErrors(Collection<ValidationEntry> errors, long errorCode,
			Object value, boolean defaultValue, Locale locale) {

		if ((errorCode & 1L) == 1L) {
			if (defaultValue) {
				errors = PromptUtil.addError(errors, 1L, Message.format(
						RB.getStringResource(RB_KEY, "defaultValueNotAnOLAPMemberName.fmt.txt", locale), value));
			} else {
				errors = PromptUtil.addError(errors, 1L, Message.format(
						RB.getStringResource(RB_KEY, "notAnOLAPMemberName.fmt.txt", locale), value));
			}
		}

		if ((errorCode & 0x20000000L) == 0x20000000L) {
			if (defaultValue) {
				errors = PromptUtil.addError(errors, 0x20000000L, Message.format(
						RB.getStringResource(RB_KEY, "defaultValueInvalidDataSource.fmt.txt", locale), value));
			} else {
				errors = PromptUtil.addError(errors, 0x20000000L, Message.format(
						RB.getStringResource(RB_KEY, "invalidDataSource.fmt.txt", locale), value));
			}
		}

		return errors;
	}

	public Collection<ValidationEntry> validateDefinition(Locale locale) {

		Collection<ValidationEntry> errors = super.validateDefinition(locale);

		// An unset default is checked as null, which produces no type or data source bits.
		Object dv = (isDefaultValueSet()) ? getDefaultValue() : null;

		errors = PromptUtil.addErrors(errors, selectableSupport.validateDefinition(dv, locale));
		errors = PromptUtil.addErrors(errors, specialValueSupport.validateDefinition(dv, locale));
		errors = PromptUtil.addErrors(errors, valueProviderSupport.validateDefinition(this, null, locale));
		errors = PromptUtil.addErrors(errors, vrDefSupport.validateDefinitionWithDefinition(this, locale));

		// Holds only this method's own definition errors. The default value check below runs only
		// when a data source with a location exists and, if there is no data item, a dynamic
		// retriever has query items.
		long returnValue = 0;
		DataSourceInterface definitionDataSource = getDataSource();
		if (definitionDataSource != null) {
			String dataSourceLocation = definitionDataSource.getDataSourceLocation();
			if (dataSourceLocation == null) {
				returnValue = returnValue | 0x20000L;
				errors = PromptUtil.addError(errors, 0x20000L,
						RB.getStringResource(RB_KEY, "noDataSource.txt", locale));
			} else if (getDataItem() == null) {
				// Without a data item, members must come from a dynamic value retriever with at
				// least one query item. A missing link anywhere in that chain reports that there
				// are no data items.
				if (vrDefSupport == null || vrDefSupport.getValueRetrieverConfiguration() == null
						|| !(vrDefSupport.getValueRetrieverConfiguration() instanceof DynamicValueRetrieverConfiguration) ||
						((DynamicValueRetrieverConfiguration)vrDefSupport.getValueRetrieverConfiguration()).getQueryItems() == null ||
						((DynamicValueRetrieverConfiguration)vrDefSupport.getValueRetrieverConfiguration()).getQueryItems().isEmpty()) {
					returnValue = returnValue | 0x10000000L;
					errors = PromptUtil.addError(errors, 0x10000000L,
						RB.getStringResource(RB_KEY, "noDataItems.txt", locale));
				}
			}
		} else {
			returnValue = returnValue | 0x20000L;
			errors = PromptUtil.addError(errors, 0x20000L,
					RB.getStringResource(RB_KEY, "noDataSource.txt", locale));
		}

		// if these pass, do a class compare
		if (returnValue == 0) {
			returnValue = validateValue(dv);
			errors = populateMapWithErrors(errors, returnValue, dv, true, locale);
		}

		return (errors);

	}

	/**
	 * Selection type 300 gives a single member type; any other selection type gives a collection
	 * of members.
	 */
	public DataTypeInterface getPromptDataType() {
		// single selection
		if (getSelectionType() == 300) {
			return OLAPMemberNameType.DEFAULT_INSTANCE;
		}
		return CollectionType.DEFAULT_INSTANCE_OLAPMEMBER;

	}

	/**
	 * A non-null source of any type other than 2 or 8 throws before any state changes, while null
	 * is accepted and clears the source. Only a real change, checked with Util.equal, flags the
	 * provider for rebuilding.
	 */
	public void setDataSource(DataSourceInterface dataSource) {
		// only OLAP (2) and data item (8) data sources are accepted
		if (dataSource != null && (dataSource.getDataSourceType() != 2L)
				&& (dataSource.getDataSourceType() != 8L)) {
			throw new IllegalArgumentException(
					RB.getStringResource(RB_KEY, "invalidDataSourceType.txt"));
		}

		if (!Util.equal(this.dataSource, dataSource)) {
			this.dataSource = dataSource;
			newVPNeeded = true;
		}
	}

	/**
	 * When no source is set, one is derived and stored in the field. The first try is the data
	 * source of the first query item of a dynamic retriever; the second is a type 8 source built
	 * from the data item's path. Once stored, it is returned on later calls until setDataSource or
	 * setDataItem replaces it. Deriving it does not flag the provider.
	 */
	public DataSourceInterface getDataSource() {
		if (dataSource == null && vrDefSupport != null && 
				vrDefSupport.getValueRetrieverConfiguration() instanceof DynamicValueRetrieverConfiguration) {
			DynamicValueRetrieverConfiguration dvrc = (DynamicValueRetrieverConfiguration)vrDefSupport.getValueRetrieverConfiguration();
			if (dvrc.getQueryItems() != null && !dvrc.getQueryItems().isEmpty()) {
				DataSource ds = ((QueryItem)dvrc.getQueryItems().get(0)).getDataSource();
				dataSource = new com.ralnoro.models.datasources.BaseDataSource(ds.getDataSourceType(), ds.getDataSourceLocation());
			}
		}
		
		if (dataSource == null && this.getDataItem() != null) {
			String path = DataProvider.getPathUrl((DataItem) this.getDataItem());
			if (path != null) {
				dataSource = new com.ralnoro.models.datasources.BaseDataSource(8L, path);
			}
		}
		return dataSource;
	}

	public String getUniqueHierarchyName() {
		return uniqueHierarchyName;
	}

	/**
	 * Compared with Strings.equal before anything changes. A new hierarchy clears the data item so
	 * that getValueProvider can take its hierarchy branch, and it flags the provider; the data
	 * source is kept.
	 */
	public void setUniqueHierarchyName(String uniqueHierarchyName) {
		if (!Strings.equal(this.uniqueHierarchyName, uniqueHierarchyName, true, false)) {
			this.uniqueHierarchyName = uniqueHierarchyName;
			this.dataItem = null;
			newVPNeeded = true;
		}
	}

	/**
	 * Get the relative level depth of this member
	 * 
	 * @return the relative level depth
	 */
	public int getLevel() {
		return level;
	}

	/**
	 * Set the relative level depth for this member
	 * 
	 * @param level
	 *            int relative level depth
	 */
	public void setLevel(int level) {
		// If the current provider is an OLAPDataItemValueProvider, the new depth is set on it in
		// place; otherwise the provider is rebuilt on the next getValueProvider call, which
		// applies any level other than -1.
		if (this.level != level) {
			this.level = level;
			ValueProviderInterface vp = valueProviderSupport.getValueProvider();
			if (vp instanceof OLAPDataItemValueProvider) {
				((OLAPDataItemValueProvider) vp).setDescendentLevel(level);
			} else {
				newVPNeeded = true;
			}
		}
	}

	public String getLevelName() {
		return levelName;
	}

	public void setLevelName(String levelName) {
		// Works like setLevel but for a PromptMemberValueProvider: the level name is pushed onto
		// the existing provider, and any other provider is marked for rebuilding.
		if (this.levelName != levelName) {
			this.levelName = levelName;
			ValueProviderInterface vp = valueProviderSupport.getValueProvider();
			if (vp instanceof PromptMemberValueProvider) {
				((PromptMemberValueProvider) vp).setUniqueLevelName(levelName);
			} else {
				newVPNeeded = true;
			}
		}
	}

	/**
	 * Sets the DataItem associated with this definition and derives the data
	 * source from its path.
	 * 
	 * @param dataItem
	 *            the DataItem
	 */
	public void setDataItem(Object dataItem) {
		// Null is rejected as well, since it is not an instance of DataItem.
		if (!(dataItem instanceof DataItem)) {
			throw new IllegalArgumentException(RB.getStringResource(RB_KEY, "notADataItem.txt"));
		}
		if (!Util.equal(this.dataItem, dataItem)) {
			this.dataItem = (DataItem) dataItem;
			
			// The data source follows the item's path. A type 8 source is created when the path
			// differs from the current location, the current source is kept when the path matches,
			// and the source is cleared when the item has no path. The hierarchy name is then
			// cleared and the provider flagged.
			String path = DataProvider.getPathUrl((DataItem)dataItem);
            if(path != null && (dataSource==null || !Strings.equal(dataSource.getDataSourceLocation(),
					path, false, false))) {
                dataSource = new com.ralnoro.models.datasources.BaseDataSource(8L, path);
            }
            else if(path == null){
                dataSource = null;
            }			
            
			this.uniqueHierarchyName = null;
			newVPNeeded = true;
		}
	}

	public Object getDataItem() {
		return dataItem;
	}

	/*
	 * Persistence routines: these read and write the definition state
	 */

	public void consumeAttributes(AttributesProvider provider) {
		// do the inherited thing
		super.consumeAttributes(provider);
		selectableSupport.consumeAttributes(provider);
		specialValueSupport.consumeAttributes(provider);

		// now do me specific
		setUniqueHierarchyName(provider.consumeAttr("uniqueHierarchyName")); //$NON-NLS-1$
		// These go through the setters, so they flag or update the provider; a missing
		// descendentLevel reads as -1.
		this.setLevel(provider.consumeIntAttr("descendentLevel", -1)); //$NON-NLS-1$
		this.setLevelName(provider.consumeAttr("uniqueLevelName")); //$NON-NLS-1$

		// retrieve reference id from XML
		dataItemId = provider.consumeAttr("dataItemId"); //$NON-NLS-1$
		// A referenceId is matched against objects already registered in the reading context;
		// anything other than a DataItem is only logged.
		String refId = provider.consumeAttr("referenceId"); //$NON-NLS-1$
		if (null != refId) {
			// get reference context
			PromptsReadingContext rc = provider.getReadingContext();
			if ((null != rc)) {
				// get DataItem
				Object obj = rc.getObject(refId);
				if (obj instanceof DataItem) {
					this.setDataItem(obj);
					this.getLogger().debug("Found a DataItem for this id:", refId); //$NON-NLS-1$
				} else {
					String msg = MessageFormat.format(
							RB.getStringResource(RB_KEY + "noDataItem.log.fmt"), //$NON-NLS-1$
							new String[] { refId });
					this.getLogger().warn(msg);
				}
			} else {
				this.getLogger().warn(RB.getStringResource(RB_KEY + "noReadingContext.log")); //$NON-NLS-1$
			}
		}

		this.getLogger().debug("consumeAttributes on ", this.getPromptName()); //$NON-NLS-1$
	}

	protected void writeDefinition(Element element, PromptsWritingContext w) throws BackingStoreException {
		super.writeDefinition(element, w);
		selectableSupport.writeDefinition(element, w);
		specialValueSupport.writeDefinition(element, w);

		// save local state
		if (uniqueHierarchyName != null)
			XmlUtil.setAttr(element, "uniqueHierarchyName", uniqueHierarchyName); //$NON-NLS-1$

		// With an outer writing context and a data item, only a reference id and the level are
		// written, and the data source and dataItemId are left out. The reading side resolves the
		// item from referenceId through its reading context.
		IntegratedWritingContext outer = w.getOuterContext();
		if (null != outer && null != this.getDataItem()) {
			// get reference id
			String refId = outer.getReference(this.getDataItem());
			if (null != refId) {
				this.getLogger().debug("Writing DataItem reference:", refId); //$NON-NLS-1$
				XmlUtil.setAttr(element, "referenceId", refId); //$NON-NLS-1$
				XmlUtil.setIntAttr(element, "descendentLevel", level, -1); //$NON-NLS-1$
			} else {
				this.getLogger().error(RB.getStringResource(RB_KEY + "noRefID.log")); //$NON-NLS-1$
			}
		} else {
			// save for web service and shared prompt cases (or any odd cases)
			this.getLogger().debug("Writing dataItemId and infoMapUrl for web service and shared prompt cases."); //$NON-NLS-1$	
			
			// Otherwise an id is written, chosen in this order: the live DataItem's id, then a
			// pending dataItemId, then the unique name of the first query item when that item's
			// source is type 8.
			if (null != this.getDataItem()) {
				try {
					this.getLogger().debug("Writing id and url for real DataItem."); //$NON-NLS-1$
					XmlUtil.setAttr(element, "dataItemId", ((DataItem)this.getDataItem()).getID()); //$NON-NLS-1$
				} catch (InvalidIDException e) {
					this.getLogger().error(e.getMessage(), e);
				}
			} else if (dataItemId != null) {
				XmlUtil.setAttr(element, "dataItemId", dataItemId); //$NON-NLS-1$
			} else if (null != vrDefSupport.getValueRetrieverConfiguration() && 
					vrDefSupport.getValueRetrieverConfiguration() instanceof DynamicValueRetrieverConfiguration) {
				
				List<QueryItem> queryItems = ((DynamicValueRetrieverConfiguration)vrDefSupport.
						getValueRetrieverConfiguration()).getQueryItems();
				if (queryItems != null && !queryItems.isEmpty()) {
					
					QueryItem qi = queryItems.get(0);
					if (qi.getUniqueName() != null && qi.getDataSource() != null && qi.getDataSource().getDataSourceType() == 8L) {
						XmlUtil.setAttr(element, "dataItemId", qi.getUniqueName()); //$NON-NLS-1$
					} 
				}
			}
			// getDataSource may derive and store the source here, which is why the field can be
			// read directly on the following lines.
			if (this.getDataSource() != null) {
				List valueObjects = new ArrayList();
				Object itemValue = ValueUtil.getPersistableValue(dataSource);
				valueObjects.add(itemValue);
				writeRelatedObjects(valueObjects, element, w, "DataSource"); //$NON-NLS-1$

				// data item data source
				if (dataSource.getDataSourceType() == 8L) {
					XmlUtil.setIntAttr(element, "descendentLevel", level, -1);
				}
				
				// OLAP data source
				if (dataSource.getDataSourceType() == 2L) {
					if (levelName != null) {
						XmlUtil.setAttr(element, "uniqueLevelName", levelName);
					}
				}

			}
		}
	}

	/**
	 * Protected method for writing the default value. necessary for Selectable
	 * extensions
	 */
	protected List writeDefaultValue() {
		// Returns a list of at most one persistable value. It is empty when no default is set,
		// when the default is null, or when no persistable form exists.
		List list = new ArrayList();
		if (this.isDefaultValueSet()) {
			Object defValue = this.getDefaultValue();
			if (defValue != null) {

				PersistenceInterface value = ValueUtil.getPersistableValue(defValue);
				// No persistable form: the error is logged and nothing is written for the default.
				if (value == null) {
					// error condition
					this.getLogger().error("Unable to get persistable value for " + defValue, //$NON-NLS-1$
							"class=" + defValue.getClass().getName()); //$NON-NLS-1$
					this.getLogger().error(this.getPromptName());
				} else if (value instanceof OLAPMemberNameValue) {
					// A single member is written without its data source, so on reading it passes
					// the data source comparison in validateIndividualValue.
					OLAPMemberNameValue omnv = (OLAPMemberNameValue) value;
					// the data source is not saved with the default value
					((OLAPMemberName) omnv.getValue()).setDataSource(null);
				} else if (value instanceof CollectionValue) {
					CollectionValue cv = (CollectionValue) value;
					List l = (List) cv.getValue();
					List newList = new ArrayList();
					if (l != null) {
						for (Iterator iterator = l.iterator(); iterator.hasNext();) {
							Object o = iterator.next();
							if (o instanceof OLAPMemberName) {
								OLAPMemberName omn = (OLAPMemberName) o;
								// Each member is copied before its source is cleared, and elements
								// that are not OLAPMemberName are left out of the new list.
								OLAPMemberName omn2 = (OLAPMemberName) OLAPMemberNameType.DEFAULT_INSTANCE.copyValue(omn, Locale.getDefault());
								omn2.setDataSource(null);
								newList.add(omn2);
							}
						}

					}
					cv.setValue(newList);
				}
				list.add(value);
			}
		}
		return list;
	}

	/**
	 * Protected method for consuming a default value. necessary for selectable
	 * extensions
	 */
	protected void consumeDefaultValue(List list) {
		// Only the first entry is used; the list must not be null.
		if (!list.isEmpty()) {
			BasePersistedValue value = (BasePersistedValue) list.get(0);
			Object obj = value.getValue();
			// value was already located, so need to actually set it here.
			setDefaultValue(obj);
		}
	}

	public void consumeRelatedObjects(RelatedObjectListsHolder lOLists) throws SAXException {

		selectableSupport.consumeRelatedObjects(lOLists);
		specialValueSupport.consumeRelatedObjects(lOLists);
		// A persisted retriever replaces the current support; when none is found, the existing
		// support and the data item lookup below are both skipped.
		ValueRetrieverDefinitionSupport temp = ValueRetrieverDefinitionSupport
				.newInstanceFromPersistence(lOLists);
		if (null != temp) {
			vrDefSupport = temp;
			// look up the data item from the first query item of the value retriever
			if (null == this.dataItem) {
				// context to get user context
				PromptsReadingContext rc = lOLists.getReadingContext();
				if ((null != rc) && (null != rc.getOptionsMap())) {
					Map optionsMap = rc.getOptionsMap();
					UserContextInterface userContext = (UserContextInterface) optionsMap.get("USER_CONTEXT"); //$NON-NLS-1$
					if (null != userContext) {
						this.getLogger().debug("Found a user context, so can make a DataProvider."); //$NON-NLS-1$
						DataProvider dataProvider = new DataProvider(userContext);
						try {
							String diId = null;
							if (vrDefSupport != null && vrDefSupport.getValueRetrieverConfiguration() instanceof DynamicValueRetrieverConfiguration) {
								DynamicValueRetrieverConfiguration dvrc = (DynamicValueRetrieverConfiguration)vrDefSupport.getValueRetrieverConfiguration();
								
								if (dvrc.getQueryItems() != null && !dvrc.getQueryItems().isEmpty()) {
									// The unique name of the first query item is taken as the data
									// item id.
									diId = ((QueryItem)dvrc.getQueryItems().get(0)).getUniqueName();
								}
							}
							
							if (diId != null)  {
								// If no source is set yet, getDataSource derives it from that same
								// first query item.
								DataItem di = dataProvider.getDataItemFromId(
										this.getDataSource().getDataSourceLocation(), diId);
								// An unknown id throws IllegalStateException, which is not caught
								// here; only ServerConnectionException is logged.
								if (di == null) {
									String msg = MessageFormat.format(
											RB.getStringResource(RB_KEY + "invalidDataItemID.fmt.txt"), //$NON-NLS-1$
											new String[] { diId });
									throw new IllegalStateException(msg);
								}
								this.setDataItem(di);
								// With the item resolved, the pending id is dropped so that
								// getValueProvider and writeDefinition use the item itself.
								dataItemId = null;
							}
						} catch (ServerConnectionException e) {
							this.getLogger().error(e.getMessage(), e);
						}
					}
				}
			}
			
		}
		List list = lOLists.consumeObjects("DataSource"); //$NON-NLS-1$
		if (!list.isEmpty()) {
			getLogger().debug("consumeRelObjects, DataSource "); //$NON-NLS-1$
			DataSourceInterface dataSource = (DataSourceInterface) ((DataSourceValue) list
					.get(0)).getValue();
			// Replaces any source derived above and throws IllegalArgumentException for types
			// other than 2 and 8. After that, a pending dataItemId with a type 8 source and still
			// no item is looked up at this source's location.
			this.setDataSource(dataSource);
			// if a dataItemId was read but no data item was found yet, use
			// the id and the data source to find it
			if (dataItemId != null && dataSource.getDataSourceType() == 8L && null == this.dataItem) {
				// context to get user context
				PromptsReadingContext rc = lOLists.getReadingContext();
				if ((null != rc) && (null != rc.getOptionsMap())) {
					Map optionsMap = rc.getOptionsMap();
					UserContextInterface userContext = (UserContextInterface) optionsMap.get("USER_CONTEXT"); //$NON-NLS-1$
					if (null != userContext) {
						this.getLogger().debug("Found a user context, so can make a DataProvider."); //$NON-NLS-1$
						DataProvider dataProvider = new DataProvider(userContext);
						try {
							DataItem di = dataProvider.getDataItemFromId(
									dataSource.getDataSourceLocation(), dataItemId);
							if (di == null) {
								String msg = MessageFormat.format(
										RB.getStringResource(RB_KEY + "invalidDataItemID.fmt.txt"), //$NON-NLS-1$
										new String[] { dataItemId });
								throw new IllegalStateException(msg);
							}
							this.setDataItem(di);
							dataItemId = null;
						} catch (ServerConnectionException e) {
							this.getLogger().error(e.getMessage(), e);
						}
					}
				}
			}
		}

		// Base class objects are consumed last, after this class has taken its own objects from
		// the holder.
		super.consumeRelatedObjects(lOLists);
	}

	public String getDefinitionElementName() {
		return "OLAPMemberNameDefinition";
	}

	public List getReferencedResources(Class type, boolean recursive) {
		// Resources of the value retriever come first; the value provider is asked only when the
		// retriever reports none.
		List vrList = this.vrDefSupport.getReferencedResources(type, recursive);
		if (vrList.isEmpty()) {
			List vpList = valueProviderSupport.getReferencedResources(type, recursive);
			return vpList;
		}
		return vrList;
	}

	public boolean isRequired() {
		// This accessor and those below up to the macro variable methods delegate to
		// selectableSupport, which holds counts, order, selection type and macro list formatting.
		return selectableSupport.isRequired();
	}

	public int getMaximumValueCount() {
		return selectableSupport.getMaximumValueCount();
	}

	public int getMinimumValueCount() {
		return selectableSupport.getMinimumValueCount();
	}

	public int getSelectionType() {
		return selectableSupport.getSelectionType();
	}

	public boolean isSelectionOrdered() {
		return selectableSupport.isSelectionOrdered();
	}

	public void setMaximumValueCount(int maximumValueCount) {
		selectableSupport.setMaximumValueCount(maximumValueCount);
	}

	public void setMinimumValueCount(int minimumValueCount) {
		selectableSupport.setMinimumValueCount(minimumValueCount);
	}

	public void setSelectionOrdered(boolean selectionOrdered) {
		selectableSupport.setSelectionOrdered(selectionOrdered);
	}

	public int getMacroVariableListFormat() {
		return selectableSupport.getMacroVariableListFormat();
	}

	public String getMacroVariableQuote() {
		return selectableSupport.getMacroVariableQuote();
	}

	public String getMacroVariableListDelimiter() {
		return selectableSupport.getMacroVariableListDelimiter();
	}

	public void setMacroVariableListFormat(int listFormat) {
		selectableSupport.setMacroVariableListFormat(listFormat);
	}

	public void setMacroVariableQuote(String quote) {
		selectableSupport.setMacroVariableQuote(quote);
	}

	public void setMacroVariableListDelimiter(String delimiter) {
		selectableSupport.setMacroVariableListDelimiter(delimiter);
	}

	public ValueProviderInterface getValueProvider() {
		// Rebuilds only when flagged. A DataItem gives a data item provider; otherwise a pending
		// dataItemId with a type 8 source gives one located by url and id; otherwise a type 2
		// source gives a member provider for the hierarchy and optional level name. With none of
		// these the provider becomes null. The checks read the dataSource field, so a source that
		// has not yet been derived does not count.
		if (this.newVPNeeded) {
			Object o = null;
			if (this.getDataItem() != null) {
				o = new OLAPDataItemValueProvider();
				if (this.getDataItem() != null) {
					((OLAPDataItemValueProvider) o).setDataItem(dataItem);
				}
			} else if ((dataItemId != null) && (dataSource != null) && (dataSource.getDataSourceType() == 8L)) {
				o = new OLAPDataItemValueProvider();
				((OLAPDataItemValueProvider) o).setInfoMapUrl(dataSource.getDataSourceLocation());
				((OLAPDataItemValueProvider) o).setDataItemId(dataItemId);
			} else if (dataSource != null && dataSource.getDataSourceType() == 2L) {
				o = new PromptMemberValueProvider(dataSource.getDataSourceLocation());
				((PromptMemberValueProvider) o).setUniqueHierarchyName(uniqueHierarchyName);
				if (this.getLevelName() != null) {
					((PromptMemberValueProvider) o).setUniqueLevelName(this.getLevelName());
				}
			}
			// A level of -1 is left off, keeping the provider's own default.
			if (this.getLevel() != -1 && o instanceof OLAPDataItemValueProvider) {
				((OLAPDataItemValueProvider) o).setDescendentLevel(level);
			}
			valueProviderSupport.setValueProvider((ValueProviderInterface) o);
			// The flag is cleared even when no provider could be built, so a null provider stays
			// until a setter flags it again.
			newVPNeeded = false;
		}
		return valueProviderSupport.getValueProvider();
	}

	public boolean isAllowUserValues() {
		// Users can pick only members offered by the provider, not type their own.
		return false;
	}

	public int getPageSize() {
		return 100;
	}

	public Collection<PromptDefinitionInterface> getDependentPrompts(Locale locale, DynamicPromptValueContextInterface dynamicValueContext) {
		try {
			// A dynamic provider is asked first. If the provider is not dynamic or throws
			// ValueProviderException, the value retriever answers instead. The second
			// getValueProvider call returns the same provider, since the flag is already cleared.
			if (getValueProvider() instanceof DynamicValueProviderInterface) {
				return ((DynamicValueProviderInterface) getValueProvider()).getDependentPrompts(
						locale, dynamicValueContext);
			}
		} catch (ValueProviderException ve) {
			getLogger().error(ve.getMessage(), ve);
		}
		return vrDefSupport.getDependentPrompts(locale, dynamicValueContext);
	}

	public SupportedSpecialValues getSupportedSpecialValues() {
		return specialValueSupport.getSupportedSpecialValues();
	}

	public void setSupportedSpecialValues(SupportedSpecialValues specialValuesSupported) {
		specialValueSupport.setSupportedSpecialValues(specialValuesSupported);
	}

	public PropertyList getLocalizableProperties(Locale locale) {

		// The localizable properties of the base, the provider and the retriever are combined into
		// one list, and setLocalizableProperties spreads them back in the same order.
		PropertyList list = super.getLocalizableProperties(locale);
		PromptUtil.addLocalizedPropertiesFromValueProvider(list, this.valueProviderSupport, locale);
		vrDefSupport.addLocalizedPropertiesFromValueRetriever(locale, list);
		return list;
	}

	public void setLocalizableProperties(Locale locale, PropertyMap map) {
		super.setLocalizableProperties(locale, map);
		PromptUtil.setLocalizedPropertiesOnValueProvider(map, this.valueProviderSupport, locale);
		vrDefSupport.setLocalizedPropertiesOnValueRetriever(locale, map);

	}

	public void setValueRetrieverConfiguration(ValueRetrieverConfiguration config) {

		// Replaces the retriever support without flagging the provider or clearing a data source
		// that getDataSource already derived.
		vrDefSupport = ValueRetrieverDefinitionSupport.newInstance(config);
	}

	public ValueRetrieverConfiguration getValueRetrieverConfiguration() {
		// The application context is set on the support before each read of the configuration.
		vrDefSupport.setApplicationContext(getApplicationContext());
		ValueRetrieverConfiguration vrc = vrDefSupport.getValueRetrieverConfiguration();
		return vrc;
	}

	/**
	 * Clones the definition together with its support objects.
	 */
	public Object clone() throws CloneNotSupportedException {
		// The support objects are copied, so selection counts, special values, value provider and
		// value retriever of the clone are its own, and its selectable support works for the clone.
		// A value provider built here is copied too, as level changes are made on it in place.
		OLAPMemberNameDefinition clone = (OLAPMemberNameDefinition) super.clone();
		clone.selectableSupport = this.selectableSupport.clone(clone);
		clone.valueProviderSupport = (ValueProviderDefinitionSupport) this.valueProviderSupport.clone();
		clone.specialValueSupport = (SupportedSpecialValuesDefinitionSupport) this.specialValueSupport.clone();
		ValueProviderInterface vp = this.valueProviderSupport.getValueProvider();
		if (vp instanceof OLAPDataItemValueProvider) {
			clone.valueProviderSupport.setValueProvider((ValueProviderInterface) ((OLAPDataItemValueProvider) vp).clone());
		} else if (vp instanceof PromptMemberValueProvider) {
			clone.valueProviderSupport.setValueProvider((ValueProviderInterface) ((PromptMemberValueProvider) vp).clone());
		}
		if (null != this.vrDefSupport) {
			clone.vrDefSupport = (ValueRetrieverDefinitionSupport) this.vrDefSupport.clone();
		}
		return clone;
	}

	/**
	 * delegates to supports
	 */
	public void configureAttributes(Map<String, ?> options, Map<String, ?> context) {
		// The supports and the base class are configured first, then this class's own options, and
		// the value provider support last.
		selectableSupport.configurePrompt(this, options, context);
		specialValueSupport.configurePrompt(this, options, context);
		super.configureAttributes(options, context);

		if (options.containsKey("dataSources")) { //$NON-NLS-1$
			this.setDataSource(PromptConfigurationFactory.getDataSourceOption("dataSources", options, //$NON-NLS-1$
					context));
		}
		// dataItemId, hierarchy, level name and level are assigned to the fields directly,
		// bypassing the setters, so they neither flag the provider nor clear the data item;
		// setDataSource and setDataItem, used for their own options, do both.
		if (options.containsKey("dataItemId")) { //$NON-NLS-1$
			this.dataItemId = PromptConfigurationFactory.getStringOption("dataItemId", options, //$NON-NLS-1$
					context);
		}
		if (options.containsKey(CONFIG_ATTRIBUTE_UNIQUE_HIERARCHY_NAME)) {
			this.uniqueHierarchyName = PromptConfigurationFactory.getStringOption(
					CONFIG_ATTRIBUTE_UNIQUE_HIERARCHY_NAME, options, context);
		}
		if (options.containsKey(CONFIG_ATTRIBUTE_LEVEL_NAME)) {
			this.levelName = PromptConfigurationFactory.getStringOption(
					CONFIG_ATTRIBUTE_LEVEL_NAME, options, context);
		}
		if (options.containsKey(CONFIG_ATTRIBUTE_LEVEL_DEPTH)) {
			this.level = PromptConfigurationFactory.getIntOption(CONFIG_ATTRIBUTE_LEVEL_DEPTH,
					options, context);
		}
		// Applied after the hierarchy, so a configured data item clears the hierarchy name again.
		// An option value that is not a DataItem throws IllegalArgumentException.
		if (options.containsKey(CONFIG_ATTRIBUTE_DATAITEM)) {
			this.setDataItem(options.get(CONFIG_ATTRIBUTE_DATAITEM));
		}

		// changeInstanceType may swap the support for another type based on the options before it
		// is configured.
		this.vrDefSupport = ValueRetrieverDefinitionSupport.changeInstanceType(
				this.vrDefSupport, options);
		this.vrDefSupport.configureAttributes(options, context);

		valueProviderSupport.configurePrompt(this, options, context);

	}

	public boolean validIndividualValue(Object value, Locale locale) {

		long returnValue = validateIndividualValue(value);

		// Valid only when neither the type bit nor the data source bit is set; the locale is not
		// used.
		return (returnValue == 0);
	}
	
	public String getVersion() {
		String tempVersion = super.getVersion();
		// With a retriever configuration the reported version is at least 2.0: a base version at
		// or below 2.0 becomes 2.0 and a newer one is kept, so 1.5 becomes 2.0 while 2.1 stays. A
		// parse error is logged and leaves the base version unchanged.
		if (null != this.getValueRetrieverConfiguration()) {
			try {
			    if( XmlUtil.compareVersionStrings(tempVersion, "2.0")<=0 ) { //$NON-NLS-1$
				    tempVersion = "2.0"; //$NON-NLS-1$
			    }
			} catch (ParseException e) {
				this.getLogger().error(e.getMessage(), e);
			}
		} 
		this.getLogger().debug("version is:", tempVersion); //$NON-NLS-1$
		return tempVersion;
	}
}
