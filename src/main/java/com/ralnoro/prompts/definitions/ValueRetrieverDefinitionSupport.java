/*
 * Holds a prompt's value retriever configuration and is the base of the dynamic variant, choosing
 * between the two kinds by configuration type or by option keys. The static factories are the
 * entry points. newInstance picks the class from the configuration. newInstanceFromPersistence
 * reads a dynamic retriever from persisted related objects and returns null when it found nothing.
 * changeInstanceType switches to the dynamic kind when the options ask for it. For configuration,
 * dependents, referenced resources and localized text, the base class returns empty collections or
 * does nothing.
 */
package com.ralnoro.prompts.definitions;

import com.ralnoro.prompts.DynamicPromptValueContextInterface;
import com.ralnoro.prompts.ValidationEntry;
import com.ralnoro.prompts.definitions.vr.DynamicValueRetrieverSupport;
import com.ralnoro.storage.editableproperties.PropertyList;
import com.ralnoro.storage.editableproperties.PropertyMap;
import com.ralnoro.storage.vr.dto.DynamicValueRetrieverConfiguration;
import com.ralnoro.storage.vr.dto.ValueRetrieverConfiguration;
import com.ralnoro.util.xmlpersist.RelatedObjectListsHolder;
import com.ralnoro.util.xmlpersist.impl.AbstractPersistence;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.xml.sax.SAXException;

public class ValueRetrieverDefinitionSupport extends AbstractPersistence implements Cloneable
{
  /**
   * The configuration object is stored and returned by reference. It stays null after the
   * no-argument constructor or newInstance(null).
   */
  private ValueRetrieverConfiguration config;
  private Object applicationContext;

  public ValueRetrieverDefinitionSupport()
  {
  }

  public static ValueRetrieverDefinitionSupport newInstance(ValueRetrieverConfiguration config)
  {
    // The runtime type of the configuration decides the class: a
    // DynamicValueRetrieverConfiguration yields a DynamicValueRetrieverSupport, and null or any
    // other configuration yields the base class.
    ValueRetrieverDefinitionSupport s = config instanceof DynamicValueRetrieverConfiguration
      ? new DynamicValueRetrieverSupport() : new ValueRetrieverDefinitionSupport();
    // With null, the constructor's own starting configuration is kept, which for the base class is
    // null.
    if (config != null)
      s.setValueRetrieverConfiguration(config);
    return s;
  }

  /** A dynamic value retriever when the holder has any of its items, else null. */
  public static ValueRetrieverDefinitionSupport newInstanceFromPersistence(RelatedObjectListsHolder holder) throws SAXException
  {
    DynamicValueRetrieverSupport s = new DynamicValueRetrieverSupport();
    s.consumeRelatedObjects(holder);
    // The cast assumes that the dynamic support holds a DynamicValueRetrieverConfiguration after
    // it has consumed the holder.
    DynamicValueRetrieverConfiguration c = (DynamicValueRetrieverConfiguration) s.getValueRetrieverConfiguration();
    // Empty query items, metadata items and query properties together with no search mean the
    // holder carried nothing for a retriever. The null result tells the caller to keep none.
    if (c.getQueryItems().isEmpty() && c.getMetadataItems().isEmpty() && c.getQueryProperties().isEmpty()
      && c.getSearch() == null)
      return null;
    return s;
  }

  /** Options for a dynamic value retriever turn the support into one. */
  public static ValueRetrieverDefinitionSupport changeInstanceType(ValueRetrieverDefinitionSupport current, Map<String, ?> options)
  {
    boolean dynamic = false;
    if (options != null)
    {
      // One key starting with the dynamic prefix is enough; later keys cannot reset the flag.
      for (String key : options.keySet())
      {
        if (key.startsWith(DynamicValueRetrieverSupport.RB_KEY))
          dynamic = true;
      }
    }
    // The new dynamic support starts fresh, so the configuration of current is not carried over.
    // An existing dynamic support is returned unchanged.
    if (dynamic && !(current instanceof DynamicValueRetrieverSupport))
      return new DynamicValueRetrieverSupport();
    // Without dynamic keys, an existing support of either kind is kept and null becomes a new base
    // support. For example, options {"a": 1} with current null gives a base instance.
    return current != null ? current : new ValueRetrieverDefinitionSupport();
  }

  public ValueRetrieverConfiguration getValueRetrieverConfiguration()
  {
    return config;
  }

  public void setValueRetrieverConfiguration(ValueRetrieverConfiguration config)
  {
    this.config = config;
  }

  public void setApplicationContext(Object applicationContext)
  {
    this.applicationContext = applicationContext;
  }

  /** The base support takes no options; the dynamic one reads its items from them. */
  public void configureAttributes(Map<String, ?> options, Map<String, ?> context)
  {
  }

  /**
   * The base support reports no problems with the definition and returns an immutable empty list,
   * which callers must not add to.
   */
  public Collection<ValidationEntry> validateDefinitionWithDefinition(PromptDefinitionInterface definition, Locale locale)
  {
    return Collections.emptyList();
  }

  /** A plain value retriever depends on no other prompt. */
  public Collection<PromptDefinitionInterface> getDependentPrompts(Locale locale, DynamicPromptValueContextInterface context)
  {
    return Collections.emptyList();
  }

  /**
   * The base kind has no referenced resources, whatever type or recursion is asked for.
   */
  public List<?> getReferencedResources(Class type, boolean recursive)
  {
    return Collections.emptyList();
  }

  /** The base configuration carries no localizable text. */
  public void addLocalizedPropertiesFromValueRetriever(Locale locale, PropertyList list)
  {
  }

  /** The base configuration carries no localizable text. */
  public void setLocalizedPropertiesOnValueRetriever(Locale locale, PropertyMap map)
  {
  }

  public String getDefinitionElementName()
  {
    return "ValueRetrieverDefinitionSupport";
  }

  public Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }
}
