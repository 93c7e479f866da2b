// Stand-in for the platform's persisted prompt value base: a value that a prompt definition stores in its XML form.
package com.ralnoro.prompts.datatypes.values;

import com.ralnoro.util.xmlpersist.PersistenceInterface;
import com.ralnoro.util.xmlpersist.impl.AbstractPersistence;

public abstract class BasePersistedValue extends AbstractPersistence implements PersistenceInterface
{
	protected Object value;

	public BasePersistedValue()
	{
	}

	public BasePersistedValue(Object value)
	{
		this.value = value;
	}

	public Object getValue()
	{
		return value;
	}

	public void setValue(Object value)
	{
		this.value = value;
	}

	public String toString()
	{
		return String.valueOf(value);
	}
}
