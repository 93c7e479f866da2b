/*
 * Static helpers for prompt code. They grow validation error collections created on demand, find
 * the panel view showing a definition, collect dependent views from a value context, and hand
 * localizable properties to a value provider definition when one is given.
 */
package com.ralnoro.prompts;

import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.prompts.definitions.ValueProviderDefinitionSupport;
import com.ralnoro.storage.editableproperties.PropertyList;
import com.ralnoro.storage.editableproperties.PropertyMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;

public class PromptUtil
{
	private PromptUtil()
	{
	}

	public static Collection<ValidationEntry> addError(Collection<ValidationEntry> errors, long errorCode, String message)
	{
		// A null collection is replaced by a new list, so callers must keep the returned
		// reference; addError(null, 5, msg) returns a new one-entry list.
		if (errors == null)
			errors = new ArrayList<ValidationEntry>();
		errors.add(new ValidationEntry(errorCode, message));
		return errors;
	}

	public static Collection<ValidationEntry> addErrors(Collection<ValidationEntry> errors, Collection<ValidationEntry> more)
	{
		// With nothing to add, errors is returned unchanged, even when it is still null.
		if (more == null || more.isEmpty())
			return errors;
		if (errors == null)
			errors = new ArrayList<ValidationEntry>();
		errors.addAll(more);
		return errors;
	}

	/** The view of the panel that shows the given definition, or null. */
	public static PromptViewInterface findPromptView(PromptPropertiesPanelModelInterface model, PromptDefinitionInterface definition)
	{
		if (model == null || model.getPromptViews() == null)
			return null;
		// Identity match comes first. Only if no view holds this very object does the second pass
		// match an equal non-null prompt ID, so an identical instance wins over an ID twin.
		for (Iterator it = model.getPromptViews().iterator(); it.hasNext();)
		{
			PromptViewInterface view = (PromptViewInterface) it.next();
			if (view.getPromptDefinition() == definition)
				return view;
		}
		for (Iterator it = model.getPromptViews().iterator(); it.hasNext();)
		{
			PromptViewInterface view = (PromptViewInterface) it.next();
			PromptDefinitionInterface d = view.getPromptDefinition();
			if (d != null && definition != null && d.getPromptID() != null && d.getPromptID().equals(definition.getPromptID()))
				return view;
		}
		return null;
	}

	/** The views the given view depends on; with recurse, also those they depend on, each once. */
	public static Collection getAllDependentPrompts(PromptViewInterface view, DynamicPromptValueContext context, boolean recurse)
	{
		LinkedHashSet result = new LinkedHashSet();
		collect(view, context, recurse, result);
		return new ArrayList(result);
	}

	private static void collect(PromptViewInterface view, DynamicPromptValueContext context, boolean recurse, LinkedHashSet result)
	{
		if (context == null)
			return;
		for (Object o : context.getDependentPromptViews(view))
		{
			// add is false for a view already collected, which ends recursion on cycles. If A
			// depends on B, B on C and C on A, recursing from A gives B, C, A, so the start view
			// itself can appear. A null context gives an empty result.
			if (result.add(o) && recurse)
				collect((PromptViewInterface) o, context, true, result);
		}
	}

	/** Adds the provider's localizable properties, when it has any, to the list. */
	public static void addLocalizedPropertiesFromValueProvider(PropertyList list, ValueProviderDefinitionSupport support, Locale locale)
	{
		if (support != null)
			support.addLocalizableProperties(list, locale);
	}

	public static void setLocalizedPropertiesOnValueProvider(PropertyMap map, ValueProviderDefinitionSupport support, Locale locale)
	{
		if (support != null)
			support.setLocalizableProperties(map, locale);
	}
}
