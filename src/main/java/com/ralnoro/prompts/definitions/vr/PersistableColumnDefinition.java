/*
 * Wraps a WSColumnDefinition for XML persistence, keeping its header text in a
 * LocalizablePersistableString so that a column can hold one header per locale.
 * setColumnDefinition files the incoming header under the definition's own locale, and
 * getColumnDefinition copies the header for a requested locale back onto the wrapped definition.
 * consumeAttributes and writeDefinition handle the plain column attributes, while the header
 * travels as a "Label" related object.
 */
package com.ralnoro.prompts.definitions.vr;

import com.ralnoro.storage.editableproperties.PropertyList;
import com.ralnoro.storage.editableproperties.PropertyMap;
import com.ralnoro.storage.vr.dto.ValueDataTypeEnum;
import com.ralnoro.storage.vr.dto.WSColumnDefinition;
import com.ralnoro.util.ValidateArg;
import com.ralnoro.util.anno.NotNull;
import com.ralnoro.util.xmlpersist.AttributesProvider;
import com.ralnoro.util.xmlpersist.PersistenceInterface;
import com.ralnoro.util.xmlpersist.PromptsWritingContext;
import com.ralnoro.util.xmlpersist.RelatedObjectListsHolder;
import com.ralnoro.util.xmlpersist.XmlUtil;
import com.ralnoro.util.xmlpersist.impl.AbstractPersistence;
import com.ralnoro.util.xmlpersist.impl.LocalizablePersistableString;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.prefs.BackingStoreException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Helper class for persisting column definitions with a localized header.
 */

public final class PersistableColumnDefinition extends AbstractPersistence {

	/** Generated serialVersionUID */
	private static final long serialVersionUID = 1L;

	/** The wrapped column definition **/
	private WSColumnDefinition _columnDefinition = new WSColumnDefinition();

	/** Localized column header **/
	private LocalizablePersistableString columnHeader = new LocalizablePersistableString();

	/**
	 * Returns the column definition with its header text localized.
	 * 
	 * @param locale
	 *            the locale for the header text, or null to use the column's
	 *            own locale or the default one.
	 * @return the column definition.
	 */
	public WSColumnDefinition getColumnDefinition(Locale locale) {
		// The locale is chosen in order: explicit argument, then the definition's stored locale,
		// then the server default; with a null argument and a stored "fr", French text is looked
		// up.
		Locale loc = Locale.getDefault();
		if (null == locale && null != _columnDefinition.getLocale()) {
			loc = XmlUtil.xmlToLocale(_columnDefinition.getLocale());
		} else if (null != locale) {
			loc = locale;
		}

		// If no text exists for the chosen locale, the header text and locale on the definition
		// stay as they were.
		String text = columnHeader.getText(loc);
		if (null != text) {
			// The wrapped object itself is changed and returned, so the last locale requested
			// becomes the stored one used by later calls with a null locale.
			_columnDefinition.setHeaderText(text);
			_columnDefinition.setLocale(loc.toString());
		}

		return _columnDefinition;
	}

	/**
	 * Sets the column definition and stores its header text as localized text.
	 * 
	 * @param columnDefinition
	 *            the column definition to set.
	 */
	public void setColumnDefinition(
			@NotNull WSColumnDefinition columnDefinition) {
		ValidateArg.notNull(columnDefinition, "columnDefinition");

		// Without header text, texts already held in columnHeader are kept although the definition
		// itself is replaced.
		if (null != columnDefinition.getHeaderText()) {
			Locale locale = XmlUtil
					.xmlToLocale(columnDefinition.getLocale()); // -- should be
																// set by the
																// caller.
			if (null == locale) {
				locale = Locale.getDefault();
				getLogger()
						.debug("setColumnDefinition, no locale available so using server's default locale.");
			}
			columnHeader.setText(columnDefinition.getHeaderText(), locale);
			getLogger().debug(
					"setColumnDefinition, header text to set to:",
					columnDefinition.getHeaderText());
		} else {

			getLogger()
					.debug("setColumnDefinition, no header text to set on columnHeader object.");
		}
		// The caller's object is kept as given, so later changes the caller makes to it show up
		// here.
		_columnDefinition = columnDefinition;
	}

	@Override
	public String getDefinitionElementName() {

		return "Column";
	}

	@Override
	public void consumeAttributes(AttributesProvider provider) {

		super.consumeAttributes(provider);
		// A missing valueColumn attribute reads as false, which matches writeDefinition writing it
		// only when true.
		_columnDefinition.setValueColumn(provider.consumeBooleanAttr(
				"valueColumn", false));
		_columnDefinition.setAttributeName(provider.consumeAttr("attribute"));

		_columnDefinition.setXPath(provider.consumeAttr("xPath"));
		String dataType = provider.consumeAttr("dataType");
		// A missing or empty dataType leaves the current type; an unknown name throws
		// IllegalArgumentException.
		if (null != dataType && dataType.length() > 0) {
			_columnDefinition.setDataType(ValueDataTypeEnum.valueOf(dataType));
		}

		getLogger().debug("consumeAttributes(),xPath was set to:",
				_columnDefinition.getXPath());
	}

	@Override
	protected void writeDefinition(Element element,
			PromptsWritingContext writingContext) throws BackingStoreException {

		super.writeDefinition(element, writingContext);

		if (null != _columnDefinition.getXPath()
				&& !"".equals(_columnDefinition.getXPath())) {
			getLogger()
					.debug("writing XPath:", _columnDefinition.getXPath());
			XmlUtil.setAttr(element, "xPath", _columnDefinition.getXPath());
		}
		if (null != _columnDefinition.getAttributeName()
				&& !_columnDefinition.getAttributeName().equals("")) {

			XmlUtil.setAttr(element, "attribute",
					_columnDefinition.getAttributeName());
		}
		if (_columnDefinition.isValueColumn()) {
			XmlUtil.setBooleanAttr(element, "valueColumn", true, false);
		}
		if (null != _columnDefinition.getDataType()) {

			XmlUtil.setAttr(element, "dataType", _columnDefinition
					.getDataType().toString());
		}

		getLogger().debug("writing header text, if any.");

		List<PersistenceInterface> list = new ArrayList<PersistenceInterface>();
		list.add(columnHeader);

		// The label group is always written, even when columnHeader holds no text.
		writeRelatedObjects(list, element, writingContext, "Label");

	}

	@Override
	public void consumeRelatedObjects(RelatedObjectListsHolder roHolder)
			throws SAXException {
		super.consumeRelatedObjects(roHolder);

		LocalizablePersistableString header = roHolder
				.consumeObject("Label");

		// Without a Label object, the current header object is kept.
		if (null != header) {
			columnHeader = header;
			getLogger().debug("consumed localized header text");
		}

	}

	/**
	 * These edit only the localized header texts; the definition's header text changes on the next
	 * getColumnDefinition call.
	 */
	public PropertyList getLocalizableProperties(Locale locale) {

		return this.columnHeader.getLocalizableProperties(locale);

	}

	public void setLocalizableProperties(Locale locale, PropertyMap map) {
		this.columnHeader.setLocalizableProperties(locale, map);
	}

}
