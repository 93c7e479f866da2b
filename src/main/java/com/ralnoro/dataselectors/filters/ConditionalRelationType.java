/*
 * A typesafe enum of the two relations, AND and OR, that join filter tests, with a parse from
 * text.
 */
package com.ralnoro.dataselectors.filters;

import java.io.Serializable;

public final class ConditionalRelationType implements Serializable
{
	public static final ConditionalRelationType AND = new ConditionalRelationType("AND");
	public static final ConditionalRelationType OR = new ConditionalRelationType("OR");

	private final String persistentForm;

	private ConditionalRelationType(String persistentForm)
	{
		this.persistentForm = persistentForm;
	}

	/** The type with the given text form (case ignored), or null. */
	public static ConditionalRelationType findType(String text)
	{
		if (text == null)
			return null;
		// The text is trimmed before comparing, so " or " gives OR.
		if (AND.persistentForm.equalsIgnoreCase(text.trim()))
			return AND;
		if (OR.persistentForm.equalsIgnoreCase(text.trim()))
			return OR;
		return null;
	}

	private Object readResolve()
	{
		// Deserialization returns the shared constant, so identity comparison with AND and OR
		// still holds after a round trip.
		return findType(persistentForm);
	}

	public String toString()
	{
		return persistentForm;
	}
}
