package com.ralnoro.prompts.definitions;

import com.ralnoro.prompts.PromptUtil;
import com.ralnoro.prompts.ValidationEntry;
import com.ralnoro.storage.editableproperties.PropertyList;
import com.ralnoro.storage.editableproperties.PropertyMap;
import com.ralnoro.storage.valueprovider.ValueProviderInterface;
import com.ralnoro.util.ResourceReferencesInterface;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ValueProviderDefinitionSupport implements Serializable, Cloneable
{
  private ValueProviderInterface valueProvider;

  public ValueProviderInterface getValueProvider()
  {
    return valueProvider;
  }

  public void setValueProvider(ValueProviderInterface valueProvider)
  {
    this.valueProvider = valueProvider;
  }

  /** A provider given in the options ("valueProvider") replaces the current one. */
  public void configurePrompt(PromptDefinitionInterface definition, Map<String, ?> options, Map<String, ?> context)
  {
    Object vp = options != null ? options.get("valueProvider") : null;
    if (vp instanceof ValueProviderInterface)
      valueProvider = (ValueProviderInterface) vp;
  }

  /**
   * A prompt that allows no typed values needs a value provider; the definition is asked for it,
   * since a definition may build its provider only when it is first asked.
   */
  public Collection<ValidationEntry> validateDefinition(PromptDefinitionInterface definition, Object defaultValue, Locale locale)
  {
    Collection<ValidationEntry> errors = null;
    if (definition instanceof ValueProviderDefinitionInterface
      && ((ValueProviderDefinitionInterface) definition).getValueProvider() == null
      && !((ValueProviderDefinitionInterface) definition).isAllowUserValues())
      errors = PromptUtil.addError(errors, 0x1000L, definition.getPromptName() + ": no value provider.");
    return errors;
  }

  /** The provider's own referenced resources, when it keeps any. */
  public List getReferencedResources(Class type, boolean recursive)
  {
    if (valueProvider instanceof ResourceReferencesInterface)
      return ((ResourceReferencesInterface) valueProvider).getReferencedResources(type, recursive);
    return Collections.EMPTY_LIST;
  }

  /** The project's value providers carry no localizable text, so nothing is added. */
  public void addLocalizableProperties(PropertyList list, Locale locale)
  {
  }

  /** The project's value providers carry no localizable text, so nothing is set. */
  public void setLocalizableProperties(PropertyMap map, Locale locale)
  {
  }

  public Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }
}
