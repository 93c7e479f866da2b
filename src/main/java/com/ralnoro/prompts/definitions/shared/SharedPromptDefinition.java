/*
 * Wraps a prompt definition stored at a shared location and passes every read and write through to
 * it. Every access first runs the subclass's init and then reads internalPromptDefinition, so the
 * delegate is not cached in the accessors. Setting the location with a factory loads the stored
 * definition, and a lookup that finds nothing leaves the current delegate in place. Writes need a
 * mutable delegate and otherwise throw UnsupportedOperationException.
 */
package com.ralnoro.prompts.definitions.shared;

import com.ralnoro.datatypes.DataTypeInterface;
import com.ralnoro.prompts.SharedPromptFactory;
import com.ralnoro.prompts.ValidationEntry;
import com.ralnoro.prompts.definitions.MutablePromptDefinitionInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;

import java.io.Serializable;
import java.util.Collection;
import java.util.Locale;
import java.util.prefs.BackingStoreException;

public abstract class SharedPromptDefinition implements MutableSharedPromptDefinitionInterface, Serializable
{
	/**
	 * Delegate for all reads and writes. It is protected so that init in a subclass can assign it,
	 * and it is replaced when a factory finds a definition at the location.
	 */
	protected PromptDefinitionInterface internalPromptDefinition;
	private String sharedPromptLocation;

	public SharedPromptDefinition()
	{
	}

	/**
	 * Resolves the delegate at once; a BackingStoreException from the factory lookup propagates
	 * out of the constructor.
	 */
	public SharedPromptDefinition(String sharedPromptLocation, SharedPromptFactory factory) throws BackingStoreException
	{
		setSharedPromptLocation(sharedPromptLocation, factory);
	}

	/** Creates the local definition when none has been resolved from the shared location. */
	protected abstract void init();

	private PromptDefinitionInterface def()
	{
		// init runs before every access, not once, so by its contract it must fill
		// internalPromptDefinition only when none is set.
		init();
		return internalPromptDefinition;
	}

	private MutablePromptDefinitionInterface mutable()
	{
		PromptDefinitionInterface d = def();
		// A read-only delegate cannot be changed through this wrapper. The message names the
		// location, for example "The shared definition at /Shared/Region cannot be changed".
		if (!(d instanceof MutablePromptDefinitionInterface))
			throw new UnsupportedOperationException("The shared definition at " + sharedPromptLocation + " cannot be changed");
		return (MutablePromptDefinitionInterface) d;
	}

	public String getSharedPromptLocation()
	{
		return sharedPromptLocation;
	}

	/**
	 * Records only the location string; the delegate stays as it is and nothing is loaded.
	 */
	public void setSharedPromptLocation(String location)
	{
		sharedPromptLocation = location;
	}

	/** Sets the location and, given a factory, takes the definition stored there. */
	public void setSharedPromptLocation(String location, SharedPromptFactory factory) throws BackingStoreException
	{
		sharedPromptLocation = location;
		// Without a factory or a location, only the location is recorded and the previous delegate
		// stays.
		if (factory != null && location != null)
		{
			PromptDefinitionInterface found = factory.getDefinitionFromFolder(location);
			// A lookup that finds nothing keeps the old delegate instead of clearing it, so the
			// recorded location and the held definition can then differ.
			if (found != null)
				internalPromptDefinition = found;
		}
	}

	public String getPromptID()
	{
		return def().getPromptID();
	}

	public String getPromptName()
	{
		return def().getPromptName();
	}

	public String getPromptLabel(Locale locale)
	{
		return def().getPromptLabel(locale);
	}

	public String getPromptDescription(Locale locale)
	{
		return def().getPromptDescription(locale);
	}

	public DataTypeInterface getPromptDataType()
	{
		return def().getPromptDataType();
	}

	public boolean isFixed()
	{
		return def().isFixed();
	}

	public boolean isRequired()
	{
		return def().isRequired();
	}

	public Object getDefaultValue()
	{
		return def().getDefaultValue();
	}

	public boolean isDefaultValueSet()
	{
		return def().isDefaultValueSet();
	}

	public boolean isPromptValueValid(Object value, Locale locale)
	{
		return def().isPromptValueValid(value, locale);
	}

	public Collection<ValidationEntry> getPromptValueValidationErrors(Object value, Locale locale)
	{
		return def().getPromptValueValidationErrors(value, locale);
	}

	public Collection<ValidationEntry> validateDefinition(Locale locale)
	{
		return def().validateDefinition(locale);
	}

	/**
	 * Each setter writes to the delegate object, which after a factory lookup is the very object
	 * the factory returned.
	 */
	public void setPromptName(String name)
	{
		mutable().setPromptName(name);
	}

	public void setPromptLabel(String label, Locale locale)
	{
		mutable().setPromptLabel(label, locale);
	}

	public void setPromptDescription(String description, Locale locale)
	{
		mutable().setPromptDescription(description, locale);
	}

	public void setDefaultValue(Object value)
	{
		mutable().setDefaultValue(value);
	}

	public void setFixed(boolean fixed)
	{
		mutable().setFixed(fixed);
	}

	public String toString()
	{
		// Shows the delegate's prompt name, so toString also runs init.
		return getPromptName();
	}
}
