/*
 * Holds values for the prompt definitions of one group. A definition's value resolves from the own
 * stored map first, then from delegate value sets in the order added, then from the definition's
 * default. setPromptValue validates through the definition before storing, and each store or clear
 * of an own value notifies the listeners with old and new values. The group drives the whole-group
 * validity checks, name lookups and the pruning done by setPromptGroup. Typed getters convert the
 * resolved value, so they see defaults and delegate values too.
 */
package com.ralnoro.prompts;

import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.prompts.groups.PromptGroupInterface;
import com.ralnoro.util.MutableUserInfoInterface;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PromptValues implements PromptValuesInterface, Serializable
{
	private PromptGroupInterface promptGroup;
	/**
	 * Own values in the order first stored; a key mapped to null still counts as set, so lookups
	 * return that null instead of falling back to delegates or the default.
	 */
	private final Map<PromptDefinitionInterface, Object> values = new LinkedHashMap<PromptDefinitionInterface, Object>();
	/**
	 * Only a Boolean.TRUE entry makes isValueAnnotated true; clearValueAnnotations and
	 * clearPromptValue drop entries.
	 */
	private final Map<PromptDefinitionInterface, Boolean> annotated = new HashMap<PromptDefinitionInterface, Boolean>();
	private final Map<String, Object> initParameters = new HashMap<String, Object>();
	/**
	 * Plain list with no duplicate check, so a listener added twice is called twice per event, and
	 * removing it once leaves one registration.
	 */
	private final List<PromptValueChangeListener> listeners = new ArrayList<PromptValueChangeListener>();
	/**
	 * Searched in insertion order; addPromptValuesDelegate keeps this set and repeats out.
	 */
	private final List<PromptValuesInterface> delegates = new ArrayList<PromptValuesInterface>();
	/**
	 * One-way pairs: adding (a, b) lists b under a but nothing under b.
	 */
	private final Map<PromptDefinitionInterface, List> combinations = new HashMap<PromptDefinitionInterface, List>();
	private final List additionalCascadeDependencies = new ArrayList();
	private MutableUserInfoInterface mutableUserInfo;

	public PromptValues()
	{
	}

	public PromptValues(PromptGroupInterface promptGroup)
	{
		this.promptGroup = promptGroup;
	}

	public void init(Map parameters)
	{
		if (parameters != null)
			initParameters.putAll(parameters);
		// Read only on each init call. A later setInitParameter with this key does not change the
		// field until init runs again, and a value of another type leaves the field as it was.
		Object info = initParameters.get("mutableUserInfo");
		if (info instanceof MutableUserInfoInterface)
			mutableUserInfo = (MutableUserInfoInterface) info;
	}

	public void setInitParameter(String name, Object value)
	{
		initParameters.put(name, value);
	}

	private boolean isInGroup(PromptDefinitionInterface def)
	{
		// False without a group; membership includes subgroups and uses the list's contains, so
		// equals decides.
		return promptGroup != null && promptGroup.getPromptDefinitions(true).contains(def);
	}

	public Object getPromptValue(PromptDefinitionInterface def) throws PromptValueNotFoundException
	{
		// Order is own map, then the first delegate reporting the value available, then the
		// definition default; with no own value, no delegate match and no default,
		// PromptValueNotFoundException is thrown.
		if (values.containsKey(def))
			return values.get(def);
		for (PromptValuesInterface d : delegates)
		{
			if (d.isPromptValueAvailable(def))
				return d.getPromptValue(def);
		}
		if (def.isDefaultValueSet())
			return def.getDefaultValue();
		throw new PromptValueNotFoundException(def);
	}

	public Object getPossiblyAnnotatedPromptValue(PromptDefinitionInterface def) throws PromptValueNotFoundException
	{
		return getPromptValue(def);
	}

	public void clearValueAnnotations(PromptDefinitionInterface def) throws PromptValueNotFoundException
	{
		// Throws only when nothing resolves, not even a default or delegate value; otherwise it
		// drops any annotation entry, doing nothing if none exists.
		if (!isPromptValueAvailable(def))
			throw new PromptValueNotFoundException(def);
		annotated.remove(def);
	}

	public boolean isValueAnnotated(PromptDefinitionInterface def)
	{
		return Boolean.TRUE.equals(annotated.get(def));
	}

	public String getPromptValueAsString(PromptDefinitionInterface def) throws PromptValueNotFoundException
	{
		return getPromptValueAsString(def, Locale.getDefault());
	}

	public String getPromptValueAsString(PromptDefinitionInterface def, Locale locale) throws PromptValueNotFoundException
	{
		Object v = getPromptValue(def);
		if (v == null)
			return null;
		// Dates use the locale's SHORT date style; anything else uses toString.
		if (v instanceof Date)
			return DateFormat.getDateInstance(DateFormat.SHORT, locale).format((Date) v);
		return v.toString();
	}

	public List getPromptValueAsList(PromptDefinitionInterface def) throws PromptValueNotFoundException
	{
		Object v = getPromptValue(def);
		// A List is returned itself and other collections are copied. Arrays are wrapped as a
		// fixed-size list backed by the array. Null gives an empty list, and a single value gives
		// a one-element list.
		if (v instanceof List)
			return (List) v;
		if (v instanceof Collection)
			return new ArrayList((Collection) v);
		if (v instanceof Object[])
			return Arrays.asList((Object[]) v);
		List list = new ArrayList();
		if (v != null)
			list.add(v);
		return list;
	}

	public int getPromptValueAsInt(PromptDefinitionInterface def) throws PromptValueNotFoundException
	{
		Object v = getPromptValue(def);
		// Numbers truncate, so 3.9 gives 3. Text is trimmed, so " 12 " gives 12. A null value
		// becomes the text "null" and throws NumberFormatException.
		if (v instanceof Number)
			return ((Number) v).intValue();
		return Integer.parseInt(String.valueOf(v).trim());
	}

	public double getPromptValueAsDouble(PromptDefinitionInterface def) throws PromptValueNotFoundException
	{
		Object v = getPromptValue(def);
		if (v instanceof Number)
			return ((Number) v).doubleValue();
		return Double.parseDouble(String.valueOf(v).trim());
	}

	public Date getPromptValueAsDate(PromptDefinitionInterface def) throws PromptValueNotFoundException
	{
		// Calendars convert through getTime. Anything else is parsed as year-month-day text with a
		// new formatter per call, and a null value or non-matching text ends in
		// IllegalArgumentException.
		Object v = getPromptValue(def);
		if (v instanceof Date)
			return (Date) v;
		if (v instanceof java.util.Calendar)
			return ((java.util.Calendar) v).getTime();
		try
		{
			return new SimpleDateFormat("yyyy-MM-dd").parse(String.valueOf(v));
		}
		catch (java.text.ParseException e)
		{
			throw new IllegalArgumentException("Not a date: " + v);
		}
	}

	/**
	 * Each overload here funnels into the Object-and-Locale form with the default locale, so
	 * validation and events are the same; the double form boxes to Double first.
	 */
	public void setPromptValue(PromptDefinitionInterface def, Object value) throws InvalidPromptValueException
	{
		setPromptValue(def, value, Locale.getDefault());
	}

	public void setPromptValue(PromptDefinitionInterface def, double value) throws InvalidPromptValueException
	{
		setPromptValue(def, Double.valueOf(value), Locale.getDefault());
	}

	public void setPromptValue(PromptDefinitionInterface def, Date value) throws InvalidPromptValueException
	{
		setPromptValue(def, (Object) value, Locale.getDefault());
	}

	public void setPromptValue(PromptDefinitionInterface def, List value) throws InvalidPromptValueException
	{
		setPromptValue(def, (Object) value, Locale.getDefault());
	}

	public void setPromptValue(PromptDefinitionInterface def, String value) throws InvalidPromptValueException
	{
		setPromptValue(def, (Object) value, Locale.getDefault());
	}

	/** Checks the value against the definition, stores it and tells the listeners. */
	public void setPromptValue(PromptDefinitionInterface def, Object value, Locale locale) throws InvalidPromptValueException
	{
		// Validation runs before anything changes: on errors nothing is stored and no event fires;
		// a null or empty error collection counts as valid.
		Collection<ValidationEntry> errors = def.getPromptValueValidationErrors(value, locale);
		if (errors != null && !errors.isEmpty())
			throw new InvalidPromptValueException(def, value, errors);
		// old is null both for a first store and for a stored null; the event fires even if the
		// new value equals the old one.
		Object old = values.get(def);
		values.put(def, value);
		fire(new PromptValueChangeEvent(def, old, value));
	}

	public void setPromptValues(Map promptValues, Locale locale) throws InvalidPromptValueException
	{
		// Entries go in the map's iteration order and stop at the first invalid one, leaving
		// earlier entries stored and already announced.
		for (Iterator it = promptValues.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry e = (Map.Entry) it.next();
			setPromptValue((PromptDefinitionInterface) e.getKey(), e.getValue(), locale);
		}
	}

	private void fire(PromptValueChangeEvent event)
	{
		// Iterates a copy, so a listener may add or remove listeners while being notified without
		// a ConcurrentModificationException.
		for (PromptValueChangeListener l : new ArrayList<PromptValueChangeListener>(listeners))
			l.promptValueChanged(event);
	}

	public boolean isPromptValueSet(PromptDefinitionInterface def)
	{
		// Only the own map counts here, unlike isPromptValueAvailable, which also accepts defaults
		// and delegates.
		return values.containsKey(def);
	}

	public boolean isPromptValueAvailable(PromptDefinitionInterface def)
	{
		if (values.containsKey(def) || def.isDefaultValueSet())
			return true;
		for (PromptValuesInterface d : delegates)
		{
			if (d.isPromptValueAvailable(def))
				return true;
		}
		return false;
	}

	public void clearPromptValue(PromptDefinitionInterface def)
	{
		// Only an own value is removed; delegate and default values are untouched, and no event
		// fires when nothing was stored here.
		if (values.containsKey(def))
		{
			Object old = values.remove(def);
			annotated.remove(def);
			fire(new PromptValueChangeEvent(def, old, null));
		}
	}

	public boolean isPromptValueValid(PromptDefinitionInterface def)
	{
		// Judges the resolved value at the default locale; when nothing resolves, only an optional
		// prompt passes.
		try
		{
			return def.isPromptValueValid(getPromptValue(def), Locale.getDefault());
		}
		catch (PromptValueNotFoundException e)
		{
			return !def.isRequired();
		}
	}

	public boolean isAllPromptValuesValid()
	{
		if (promptGroup == null)
			return true;
		// With no group this passes; otherwise the walk covers subgroups and stops at the first
		// failure.
		for (Object o : promptGroup.getPromptDefinitions(true))
		{
			if (!isPromptValueValid((PromptDefinitionInterface) o))
				return false;
		}
		return true;
	}

	public boolean isAllRequiredPromptsValid()
	{
		if (promptGroup == null)
			return true;
		for (Object o : promptGroup.getPromptDefinitions(true))
		{
			PromptDefinitionInterface def = (PromptDefinitionInterface) o;
			// Optional prompts are skipped, so an invalid optional value fails
			// isAllPromptValuesValid but not this check.
			if (def.isRequired() && !isPromptValueValid(def))
				return false;
		}
		return true;
	}

	public Map getPromptValues(PromptGroupInterface group, boolean recurseSubgroups, boolean includeHidden)
	{
		Map map = new LinkedHashMap();
		if (group == null)
			return map;
		// Only definitions with a resolvable value appear, in the group's order, with defaults and
		// delegate values included.
		for (Object o : group.getPromptDefinitions(recurseSubgroups))
		{
			PromptDefinitionInterface def = (PromptDefinitionInterface) o;
			if (isPromptValueAvailable(def))
			{
				try
				{
					map.put(def, getPromptValue(def));
				}
				catch (PromptValueNotFoundException e)
				{
					// checked just above
				}
			}
		}
		return map;
	}

	public Map getPromptValues()
	{
		// A copy of own stored values only, without defaults or delegate values; changing it does
		// not change this set.
		return new LinkedHashMap(values);
	}

	public PromptGroupInterface getPromptGroup()
	{
		return promptGroup;
	}

	/** Replaces the group; with update, values of prompts no longer in the group are dropped. */
	public void setPromptGroup(PromptGroupInterface group, boolean update)
	{
		promptGroup = group;
		if (update)
		{
			// Removing through the key-set iterator lets entries drop during the walk without a
			// ConcurrentModificationException; an update with a null group drops every own value.
			for (Iterator<PromptDefinitionInterface> it = values.keySet().iterator(); it.hasNext();)
			{
				if (!isInGroup(it.next()))
					it.remove();
			}
		}
	}

	public void addPromptValueChangeListener(PromptValueChangeListener listener)
	{
		listeners.add(listener);
	}

	public void removePromptValueChangeListener(PromptValueChangeListener listener)
	{
		listeners.remove(listener);
	}

	public PromptValueChangeListener[] getPromptValueChangeListeners()
	{
		return listeners.toArray(new PromptValueChangeListener[listeners.size()]);
	}

	public PromptDefinitionInterface getPromptDefinition(String name, boolean descend)
	{
		if (promptGroup != null)
		{
			for (Object o : promptGroup.getPromptDefinitions(descend))
			{
				PromptDefinitionInterface def = (PromptDefinitionInterface) o;
				// Matches by prompt name, not ID. The own group is searched first, into subgroups
				// only with descend, and delegates are tried only with descend.
				if (name != null && name.equals(def.getPromptName()))
					return def;
			}
		}
		if (descend)
		{
			for (PromptValuesInterface d : delegates)
			{
				PromptDefinitionInterface def = d.getPromptDefinition(name, true);
				if (def != null)
					return def;
			}
		}
		return null;
	}

	public void clearPromptValuesDelegates()
	{
		delegates.clear();
	}

	public void addPromptValuesDelegate(PromptValuesInterface pv)
	{
		// Refuses this set itself and any delegate already present by equals, so the order stays
		// that of first addition.
		if (pv != this && !delegates.contains(pv))
			delegates.add(pv);
	}

	public void removePromptValuesDelegate(PromptValuesInterface pv)
	{
		delegates.remove(pv);
	}

	public List getPromptValuesDelegates()
	{
		return new ArrayList(delegates);
	}

	public PromptValuesInterface findPromptValuesForPromptDefinition(PromptDefinitionInterface def)
	{
		// A definition stored here, or in the group or its subgroups, means this set. Otherwise
		// the result is the first delegate whose own search finds it, depth first, or null when
		// none does.
		if (values.containsKey(def) || isInGroup(def))
			return this;
		for (PromptValuesInterface d : delegates)
		{
			PromptValuesInterface found = d.findPromptValuesForPromptDefinition(def);
			if (found != null)
				return found;
		}
		return null;
	}

	public void acceptPromptValuesVisitor(PromptValuesVisitorInterface visitor)
	{
		// This set is always visited. shouldContinue is checked before each delegate, so once a
		// visitor is done, the remaining delegates and their own delegates are skipped.
		visitor.accept(this);
		for (PromptValuesInterface d : delegates)
		{
			if (!visitor.shouldContinue())
				return;
			d.acceptPromptValuesVisitor(visitor);
		}
	}

	public List getAdditionalCascadeDependencies()
	{
		return additionalCascadeDependencies;
	}

	public MutableUserInfoInterface getMutableUserInfo()
	{
		return mutableUserInfo;
	}

	public void addPromptDefinitionCombination(PromptDefinitionInterface a, PromptDefinitionInterface b)
	{
		List list = combinations.get(a);
		if (list == null)
		{
			list = new ArrayList();
			combinations.put(a, list);
		}
		if (!list.contains(b))
			list.add(b);
	}

	public void removePromptDefinitionCombination(PromptDefinitionInterface a, PromptDefinitionInterface b)
	{
		List list = combinations.get(a);
		if (list != null)
			list.remove(b);
	}

	public List getPromptDefinitionCombinations(PromptDefinitionInterface a)
	{
		List list = combinations.get(a);
		// A copy; an unknown definition gives a new empty list.
		return list != null ? new ArrayList(list) : new ArrayList();
	}
}
