package com.ralnoro.prompts.valueprovider.dynamic;

import com.ralnoro.datatypes.DataTypeInterface;
import com.ralnoro.datatypes.StringType;
import com.ralnoro.prompts.DataProviderInterface;
import com.ralnoro.prompts.DynamicPromptValueContextInterface;
import com.ralnoro.prompts.DynamicValueProviderInterface;
import com.ralnoro.prompts.PromptViewInterface;
import com.ralnoro.storage.valueprovider.SearchCriteria;
import com.ralnoro.storage.valueprovider.ValueProviderException;
import com.ralnoro.storage.valueprovider.ValueType;
import com.ralnoro.util.xmlpersist.AttributesProvider;
import com.ralnoro.util.xmlpersist.PromptsWritingContext;
import com.ralnoro.util.xmlpersist.XmlUtil;
import com.ralnoro.util.xmlpersist.impl.AbstractPersistence;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.prefs.BackingStoreException;

import org.w3c.dom.Element;

/**
 * Base for dynamic prompt value providers. Subclasses supply the ranged getValues variants, and
 * the other overloads forward to them with a start row of 0 and a count of -1.
 */
public abstract class BasePromptDynamicValueProvider extends AbstractPersistence implements DynamicValueProviderInterface {
    /**
     * The dataType for the values
     */
    protected DataTypeInterface dataType;
    private String logicalServerName;

    /**
     * The connection for this prompt.
     */
    protected DataProviderInterface dataprovider;

    /**
     * Add a flag to determine if we only display values or values and labels
     */
    protected boolean displayValue;

    /** Clone
     * @return Object
     * @throws CloneNotSupportedException
     */
    public Object clone() throws CloneNotSupportedException {
        // Returns whatever the superclass clone produces. This class adds no copying of its own
        // fields.
        return super.clone();
    }

    /**
     * Sets the dataprovider to be used when retreiving the values.
     * @param dataprovider The dataprovider value to be used for retreiving the prompt values.
     */
    public void setDataProvider(DataProviderInterface dataprovider) {
        this.dataprovider = dataprovider;
    }

    /**
     * Returns the data provider.
     *
     * @return dataprovider the data provider set for this prompt
     */
    public DataProviderInterface getDataProvider() {
        return dataprovider;
    }

    /**
     * Display values only
     *
     * @param displayValue
     */
    public void setValueDisplayed(boolean displayValue)
    {
        // When true, only values are displayed. When false, values and labels are displayed. The
        // setting is persisted as the "valueDisplayed" attribute.
        this.displayValue = displayValue;
    }

    /**
     * Are values only displayed
     */
    public boolean isValueDisplayed()
    {
        return this.displayValue;
    }

    /*
     * Returns all values as a list; delegates to getValues(Locale, ValueType, int, int).
     */
    public Object getValues(Locale locale) throws ValueProviderException {
        // The start row 0 and count -1 ask for every value from the first row. The -1 is the same
        // sentinel as DataProviderUtil.ALL_VALUES.
        return getValues(locale, ValueType.LIST, 0, -1);
    }

    /*
     * Returns a range of values as a list; delegates to getValues(Locale, ValueType, int, int).
     */
    public Object getValues(Locale locale, int startrow, int nrows) throws ValueProviderException {
        return getValues(locale, ValueType.LIST, startrow, nrows);
    }

    /*
     * Returns all values in the given return type.
     */
    public Object getValues(Locale locale, ValueType returnType) throws ValueProviderException {
        return getValues(locale, returnType, 0, -1);
    }

    /*
     * Returns a range of values in the given return type.
     */
    public abstract Object getValues(Locale locale, ValueType returnType, int startRow, int nbValues) throws ValueProviderException;

    /**
     * Returns all values matching the search criteria.
     */
    public Object getValues(Locale locale, SearchCriteria searchCriteria) throws ValueProviderException {
        return getValues(locale, searchCriteria, 0, -1);
    }

    /**
     * Returns a range of values matching the search criteria.
     */
    public abstract Object getValues(Locale locale, SearchCriteria searchCriteria, int startRow, int nbValues) throws ValueProviderException;

    /**
     * @return the logical server name
     */
    public String getLogicalServerName() {
        return logicalServerName;
    }

    /**
     * @param logicalServerName the logical server name
     */
    public void setLogicalServerName(String logicalServerName) {
        this.logicalServerName = logicalServerName;
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.prompts.DynamicValueProviderInterface#getDataType()
     */
    public DataTypeInterface getDataType() {
        // Always reports the string type, so the dataType field has no effect on this result.
        return StringType.DEFAULT_INSTANCE;
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.prompts.DynamicValueProviderInterface#getDataType(com.ralnoro.prompts.DynamicPromptValueContextInterface)
     */
    public DataTypeInterface getDataType(DynamicPromptValueContextInterface dynamicContext) {
        // The context is not consulted here; the result is the same string type as getDataType().
        return StringType.DEFAULT_INSTANCE;
    }

    // To comply with DynamicValueProviderInterface
    public Collection getDependentPrompts(Locale locale, DynamicPromptValueContextInterface dynamicPromptValueContext) {
        // A new empty list is built on each call, so callers never share the returned collection.
        List dependentPrompts = new ArrayList();
        return dependentPrompts;
    }

    /**
     * Returns the total count of prompt values.
     * @return always 0 in this base implementation.
     */
    public int count(){
        // Always 0 in this base class, whatever values the provider would return.
        return 0;
    }

    /*
     * Returns all values for the given context; the prompt view is not used.
     */
    public Object getValues(Locale locale, PromptViewInterface promptView,
            DynamicPromptValueContextInterface dynamicPromptValueContext, ValueType returnType) throws ValueProviderException {
        // The prompt view is ignored. This forwards to the context-based overload, which
        // subclasses implement.
        return getValues(locale, dynamicPromptValueContext, returnType, 0, -1);
    }

    /*
     * Returns a range of values for the given context; the prompt view is not used.
     */
    public Object getValues(Locale locale, PromptViewInterface promptView,
            DynamicPromptValueContextInterface dynamicPromptValueContext, ValueType returnType, int startRow, int nbValues)
            throws ValueProviderException {
        return getValues(locale, dynamicPromptValueContext, returnType, startRow, nbValues);
    }

    /*
     * Returns all values for the given context matching the search criteria.
     */
    public Object getValues(Locale locale, DynamicPromptValueContextInterface dynamicPromptValueContext, SearchCriteria searchCriteria)
            throws ValueProviderException {
        return getValues(locale, dynamicPromptValueContext, searchCriteria, 0, -1);
    }

    /*
     * Returns a range of values for the given context matching the search criteria.
     */
    public abstract Object getValues(Locale locale, DynamicPromptValueContextInterface dynamicPromptValueContext, SearchCriteria searchCriteria,
            int startRow, int nbValues) throws ValueProviderException;

    /*
     * Returns all values for the given context in the given return type.
     */
    public Object getValues(Locale locale, DynamicPromptValueContextInterface dynamicPromptValueContext, ValueType returnType)
            throws ValueProviderException {
        return getValues(locale, dynamicPromptValueContext, returnType, 0, -1);
    }

    /*
     * Returns a range of values for the given context in the given return type.
     */
    public abstract Object getValues(Locale locale, DynamicPromptValueContextInterface dynamicPromptValueContext, ValueType returnType,
            int startRow, int nbValues) throws ValueProviderException;

    /*
     * Returns the values for the given context.
     */
    public abstract Object getValues(Locale locale, DynamicPromptValueContextInterface dynamicPromptValueContext) throws ValueProviderException;
    
    /**
     * {@inheritDoc}
     */
    public void consumeAttributes(AttributesProvider provider) {
        // The superclass attributes are consumed first, so this class only reads its own attribute
        // after them.
        super.consumeAttributes(provider);

        String name;

        name = "valueDisplayed";
        // If the attribute is absent, false is used, which means values and labels are displayed.
        setValueDisplayed(provider.consumeBooleanAttr(name, false));
    }
    
    /**
     * {@inheritDoc}
     */
    protected void writeDefinition(Element element, PromptsWritingContext writingContext) throws BackingStoreException {
        super.writeDefinition(element, writingContext);

        String name;

        name = "valueDisplayed";
        // The default false matches the default used in consumeAttributes, so writing and reading
        // back keeps the same setting.
        XmlUtil.setBooleanAttr(element, name, this.isValueDisplayed(), false);
    }
}
