/*
 * Shared-prompt definition for OLAP member names that keeps no prompt settings of its own. Nearly
 * every getter and setter forwards to an internal definition held in the inherited
 * internalPromptDefinition field. getInternalDefinition calls init first, so a default
 * OLAPMemberNameDefinition is created on the first delegated access if the field is still null,
 * and reused afterwards. Setters therefore change the internal definition, and the matching
 * getters read the same values back from it.
 */
package com.ralnoro.prompts.definitions.remote.shared;

import com.ralnoro.models.datasources.DataSourceInterface;
import com.ralnoro.prompts.SharedPromptFactory;
import com.ralnoro.prompts.ValidationEntry;
import com.ralnoro.prompts.definitions.MutableOLAPMemberNameDefinitionInterface;
import com.ralnoro.prompts.definitions.SelectableDefinitionV2Interface;
import com.ralnoro.prompts.definitions.ValueRetrieverDefinitionInterface;
import com.ralnoro.prompts.definitions.remote.OLAPMemberNameDefinition;
import com.ralnoro.prompts.definitions.shared.SharedPromptDefinition;
import com.ralnoro.storage.valueprovider.ValueProviderInterface;
import com.ralnoro.storage.vr.dto.ValueRetrieverConfiguration;
import com.ralnoro.util.SupportedSpecialValues;

import java.util.Collection;
import java.util.Locale;
import java.util.prefs.BackingStoreException;

/**
 * SharedOLAPMemberNameDefinition describes a Shared Prompt
 * for Dimension Members. Specifically, it can be the member
 * or members selected for the prompt.
 */
public class SharedOLAPMemberNameDefinition extends SharedPromptDefinition implements
		MutableOLAPMemberNameDefinitionInterface, ValueRetrieverDefinitionInterface,
		SelectableDefinitionV2Interface
{
	private static final long serialVersionUID = -6150869428228887621L;

	/**
	 * Passes the location to the superclass, then calls setSharedPromptLocation with the same
	 * arguments again; a BackingStoreException from either call propagates to the caller.
	 */
	public SharedOLAPMemberNameDefinition(String sharedPromptLocation, SharedPromptFactory factory)
			throws BackingStoreException
	{
		super(sharedPromptLocation, factory);

		setSharedPromptLocation(sharedPromptLocation, factory);
	}
	
	/**
	 * Leaves the internal definition unset; init creates it on the first delegated call.
	 */
	public SharedOLAPMemberNameDefinition()
	{
		super();
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * Unique definition interface name "definitionElementName"
	 */
	public String getDefinitionElementName()
	{
		return "SharedOLAPMemberNameDefinition";
	}
	
	/**
	 * Every delegated method goes through here, so none sees a null internal definition. A held
	 * definition that does not implement MutableOLAPMemberNameDefinitionInterface would fail this
	 * cast with ClassCastException.
	 */
	private MutableOLAPMemberNameDefinitionInterface getInternalDefinition()
	{
		init();

		return (MutableOLAPMemberNameDefinitionInterface) internalPromptDefinition;
	}
	
	/**
	 * Creates a definition only when the field is null, so one already held is kept along with its
	 * settings.
	 */
	protected void init() 
	{
		if(null == internalPromptDefinition)
		{
			internalPromptDefinition = new OLAPMemberNameDefinition();
		}
	}

	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setDataSource(DataSourceInterface dataSource) 
	{
		// Stored on the internal definition, not on this object; getDataSource reads it back from
		// there.
		getInternalDefinition().setDataSource(dataSource);
	}
	
	@Override
	public DataSourceInterface getDataSource() 
	{
		return getInternalDefinition().getDataSource();
	}
	
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setUniqueHierarchyName(String uniqueHierarchyName) 
	{
		getInternalDefinition().setUniqueHierarchyName(uniqueHierarchyName);
	}
	
	@Override
	public String getUniqueHierarchyName() 
	{
		return getInternalDefinition().getUniqueHierarchyName();
	}
	
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setDataItem(Object dataItem) 
	{
		getInternalDefinition().setDataItem(dataItem);
	}
	
	@Override
	public Object getDataItem()
	{
		return getInternalDefinition().getDataItem();
	}
	
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getMaximumValueCount()
	{
		return getInternalDefinition().getMaximumValueCount();
	}
		
	@Override
	public int getMinimumValueCount()
	{
		return getInternalDefinition().getMinimumValueCount();
	}
	
	@Override
	public int getSelectionType() 
	{
		return getInternalDefinition().getSelectionType();
	}

	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isSelectionOrdered()
	{
		return getInternalDefinition().isSelectionOrdered();
	}

	/**
	 * Overload without a locale: it validates with Locale.getDefault(), so results can differ
	 * between JVMs with different default locales.
	 */
	public boolean validIndividualValue(Object value)
	{
		// The cast to SelectableDefinitionV2Interface reaches the two-argument check; a held
		// definition without that interface fails with ClassCastException.
		return ((SelectableDefinitionV2Interface)getInternalDefinition()).validIndividualValue(value, Locale.getDefault());
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Collection<ValidationEntry> getIndivdualPromptValueValidationErrors(Object value, Locale locale)
	{
		return getInternalDefinition().getIndivdualPromptValueValidationErrors(value, locale);
	}
	
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public ValueProviderInterface getValueProvider()
	{
		return getInternalDefinition().getValueProvider();
	}
	
	@Override
	public boolean isAllowUserValues()
	{
		return getInternalDefinition().isAllowUserValues();
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getPageSize()
	{
		return getInternalDefinition().getPageSize();
	}

	
	@Override
	public SupportedSpecialValues getSupportedSpecialValues() 
	{
		return getInternalDefinition().getSupportedSpecialValues();
	}

	
	@Override
	public void setMaximumValueCount(int maximumValueCount)
	{
		// Count limits live only on the internal definition; getMaximumValueCount and
		// getMinimumValueCount return what was set here.
		getInternalDefinition().setMaximumValueCount(maximumValueCount);
	}
	
	@Override
	public void setMinimumValueCount(int minimumValueCount)
	{
		getInternalDefinition().setMinimumValueCount(minimumValueCount);
	}
		
	
	@Override
	public void setSelectionOrdered(boolean selectionOrdered)
	{
		getInternalDefinition().setSelectionOrdered(selectionOrdered);
	}
		
	
	@Override
	public void setSupportedSpecialValues(SupportedSpecialValues specialValuesSupported) 
	{
		getInternalDefinition().setSupportedSpecialValues(specialValuesSupported);
	}

	
	@Override
	public int getMacroVariableListFormat() 
	{
		// The macro variable list format, quote and delimiter are all held by the internal
		// definition; the setters further down write to the same object these getters read.
		return getInternalDefinition().getMacroVariableListFormat();
	}
	
	@Override
	public String getMacroVariableQuote() 
	{
		return getInternalDefinition().getMacroVariableQuote();
	}

	@Override
	public String getMacroVariableListDelimiter() 
	{
		return getInternalDefinition().getMacroVariableListDelimiter();
	}

	
	@Override
	public void setMacroVariableListFormat(int listFormat) 
	{
		getInternalDefinition().setMacroVariableListFormat(listFormat);
	}
	
	
	@Override
	public void setMacroVariableQuote(String quote) 
	{
		getInternalDefinition().setMacroVariableQuote(quote);
	}

	
	@Override
	public void setMacroVariableListDelimiter(String delimiter) 
	{
		getInternalDefinition().setMacroVariableListDelimiter(delimiter);
	}

	
	@Override
	public ValueRetrieverConfiguration getValueRetrieverConfiguration()
	{
		// The held definition must also implement ValueRetrieverDefinitionInterface, or this cast
		// fails with ClassCastException.
		return ((ValueRetrieverDefinitionInterface) getInternalDefinition()).getValueRetrieverConfiguration();
	}


	/**
	 * Same delegation as the one-argument overload, but with the caller's locale.
	 */
	@Override
	public boolean validIndividualValue(Object value, Locale locale)
	{
		return ((SelectableDefinitionV2Interface)getInternalDefinition()).validIndividualValue(value, locale);
	}
}
