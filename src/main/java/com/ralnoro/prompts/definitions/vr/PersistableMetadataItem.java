/*
 * Wraps a MetadataItem for XML, storing its item type as a "dataType" attribute and its data
 * source as a "DataSources" related object. On writing, the DataSource is copied into a
 * BaseDataSource held by a DataSourceValue. On reading, that value is unwrapped and copied back
 * into a new DataSource, with only location and type carried across.
 */
package com.ralnoro.prompts.definitions.vr;

import com.ralnoro.models.datasources.BaseDataSource;
import com.ralnoro.prompts.datatypes.values.DataSourceValue;
import com.ralnoro.storage.vr.dto.DataSource;
import com.ralnoro.storage.vr.dto.MetadataItem;
import com.ralnoro.storage.vr.dto.ValueDataTypeEnum;
import com.ralnoro.util.ValidateArg;
import com.ralnoro.util.anno.NotNull;
import com.ralnoro.util.xmlpersist.AttributesProvider;
import com.ralnoro.util.xmlpersist.PersistenceInterface;
import com.ralnoro.util.xmlpersist.PromptsWritingContext;
import com.ralnoro.util.xmlpersist.RelatedObjectListsHolder;
import com.ralnoro.util.xmlpersist.XmlUtil;
import com.ralnoro.util.xmlpersist.impl.AbstractPersistence;

import java.util.ArrayList;
import java.util.List;
import java.util.prefs.BackingStoreException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Helper class for persisting MetadataItem objects.
 *
 */

public final class PersistableMetadataItem extends AbstractPersistence {

	/** Generated serialVersionUID */
	private static final long serialVersionUID = 1L;
	
	/** the wrapped metadata item */
	private MetadataItem metadataItem = new MetadataItem();

	/**
	 * Returns the metadata item
	 *
	 * @return the metadata item
	 */
	public MetadataItem getMetadataItem() {
		return this.metadataItem;
	}

	/**
	 * Sets the metadata item.
	 *
	 * @param metadataItem
	 *            the metadata item to set.
	 */
	public void setMetadataItem(@NotNull MetadataItem metadataItem) {
		// Rejecting null lets every other method use metadataItem without checks.
		ValidateArg.notNull(metadataItem, "metadataItem");
		this.metadataItem = metadataItem;
	}

	@Override
	public String getDefinitionElementName() {

		return "MetadataItem";
	}

	@Override
	public void consumeAttributes(AttributesProvider provider) {

		super.consumeAttributes(provider);
		String dt = provider.consumeAttr("dataType");
		// A missing or empty attribute leaves the current type; an unknown name throws
		// IllegalArgumentException.
		if (null != dt && dt.length() > 0) {
			metadataItem.setItemTypeToRetrieve(ValueDataTypeEnum.valueOf(dt));
		}

	}

	@Override
	public void consumeRelatedObjects(RelatedObjectListsHolder roHolder)
			throws SAXException {

		super.consumeRelatedObjects(roHolder);

		DataSourceValue dsv = roHolder.consumeObject("DataSources");
		// A new data source is set only when both the wrapper and its value exist; otherwise any
		// data source already held stays.
		if (null != dsv) {
			DataSource source = new DataSource();
			// The stored value must be a BaseDataSource, or the cast throws ClassCastException.
			BaseDataSource newDataSource = (BaseDataSource) dsv.getValue();
			if (null != newDataSource) {
				getLogger().debug("consumed new BaseDataSource with location:",
						newDataSource.getDataSourceLocation());
				source.setDataSourceLocation(newDataSource
						.getDataSourceLocation());
				source.setDataSourceType(newDataSource.getDataSourceType());
				metadataItem.setDataSource(source);
			}
		}

	}

	@Override
	protected void writeDefinition(Element element,
			PromptsWritingContext writingContext) throws BackingStoreException {

		super.writeDefinition(element, writingContext);

		// data source
		if (null != metadataItem.getDataSource()) {
			BaseDataSource value = new BaseDataSource();
			value.setDataSourceLocation(metadataItem.getDataSource()
					.getDataSourceLocation());
			value.setDataSourceType(metadataItem.getDataSource()
					.getDataSourceType());
			DataSourceValue dsv = new DataSourceValue();
			dsv.setValue(value);
			
			List<PersistenceInterface> list = new ArrayList<PersistenceInterface>();
			list.add(dsv);
			writeRelatedObjects(list, element, writingContext, "DataSources");
		}

		// The type is written only when set, and consumeAttributes then leaves an unset type as it
		// is.
		if (null != metadataItem.getItemTypeToRetrieve()) {
			XmlUtil.setAttr(element, "dataType", metadataItem
					.getItemTypeToRetrieve().toString());
		}

	}

}
