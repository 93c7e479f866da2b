/*
 * Base class for prompt definitions. It holds a prompt's identity (a random UUID id and a name),
 * its localized label and description, a default value and the required and fixed flags. It checks
 * values and definitions, reads a few configuration options, and reads and writes its XML
 * persistence form. On writing, writeDefinition asks subclasses through writeDefaultValue for the
 * persistable forms of the default. On reading, consumeRelatedObjects passes the "DefaultValue"
 * list to consumeDefaultValue. Cloning copies both localizable strings, so a clone's text edits
 * leave the original alone.
 */
package com.ralnoro.prompts.definitions;

import com.ralnoro.prompts.PromptUtil;
import com.ralnoro.prompts.ValidationEntry;
import com.ralnoro.storage.editableproperties.PropertyList;
import com.ralnoro.storage.editableproperties.PropertyMap;
import com.ralnoro.util.xmlpersist.AttributesProvider;
import com.ralnoro.util.xmlpersist.PromptsWritingContext;
import com.ralnoro.util.xmlpersist.RelatedObjectListsHolder;
import com.ralnoro.util.xmlpersist.impl.AbstractPersistence;
import com.ralnoro.util.xmlpersist.impl.LocalizablePersistableString;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.prefs.BackingStoreException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public abstract class PromptDefinition extends AbstractPersistence implements MutablePromptDefinitionInterface, Serializable, Cloneable
{
  /** The definition format version written with each definition. */
  public static final String VERSION = "1.0";

  /**
   * Each instance gets a fresh id. consumeAttributes replaces it only when a stored "promptId" is
   * present, so a definition read without one keeps a new random id.
   */
  private String promptID = UUID.randomUUID().toString();
  private String promptName;
  private LocalizablePersistableString label = new LocalizablePersistableString();
  private LocalizablePersistableString description = new LocalizablePersistableString();
  private Object defaultValue;
  /**
   * Tells an explicitly set null default apart from no default. setDefaultValue sets it, and
   * nothing in this class clears it.
   */
  private boolean defaultValueSet;
  private boolean required;
  private boolean fixed;
  /**
   * Starts as VERSION and changes only when a stored "version" attribute is read.
   */
  private String version = VERSION;
  private Object applicationContext;

  public PromptDefinition()
  {
  }

  public PromptDefinition(String promptName)
  {
    this.promptName = promptName;
  }

  public String getPromptID()
  {
    return promptID;
  }

  public String getPromptName()
  {
    return promptName;
  }

  public void setPromptName(String name)
  {
    promptName = name;
  }

  /** The label for the locale; the prompt name when none is set. */
  public String getPromptLabel(Locale locale)
  {
    String text = label.getText(locale);
    return text != null ? text : promptName;
  }

  public void setPromptLabel(String text, Locale locale)
  {
    label.setText(text, locale);
  }

  public String getPromptDescription(Locale locale)
  {
    return description.getText(locale);
  }

  public void setPromptDescription(String text, Locale locale)
  {
    description.setText(text, locale);
  }

  public boolean isFixed()
  {
    return fixed;
  }

  public void setFixed(boolean fixed)
  {
    this.fixed = fixed;
  }

  public boolean isRequired()
  {
    return required;
  }

  public Object getDefaultValue()
  {
    return defaultValue;
  }

  public void setDefaultValue(Object value)
  {
    defaultValue = value;
    // The flag is set even when value is null, so isDefaultValueSet reports true after
    // setDefaultValue(null).
    defaultValueSet = true;
  }

  public boolean isDefaultValueSet()
  {
    return defaultValueSet;
  }

  public boolean isPromptValueValid(Object value, Locale locale)
  {
    Collection<ValidationEntry> errors = getPromptValueValidationErrors(value, locale);
    // A null collection counts as valid, because the validators here return null when they add no
    // error.
    return errors == null || errors.isEmpty();
  }

  /** A required prompt needs a value. */
  public Collection<ValidationEntry> getPromptValueValidationErrors(Object value, Locale locale)
  {
    Collection<ValidationEntry> errors = null;
    // An empty Collection counts as no value. Any other non-null object passes, including an empty
    // array. A required prompt given new ArrayList() gets error 0x2.
    if (required && (value == null || (value instanceof Collection && ((Collection) value).isEmpty())))
      errors = PromptUtil.addError(errors, 0x2L, "A value is required for prompt " + promptName + ".");
    return errors;
  }

  /** A definition needs a name. */
  public Collection<ValidationEntry> validateDefinition(Locale locale)
  {
    Collection<ValidationEntry> errors = null;
    // trim() makes a name of only spaces fail the same way as a null name (error 0x4).
    if (promptName == null || promptName.trim().length() == 0)
      errors = PromptUtil.addError(errors, 0x4L, "The prompt has no name.");
    return errors;
  }

  public Object getApplicationContext()
  {
    return applicationContext;
  }

  public String getVersion()
  {
    return version;
  }

  /** Reads the name and a few flags from the options; other options are for subclasses. */
  public void configureAttributes(Map<String, ?> options, Map<String, ?> context)
  {
    // Null options leave every field unchanged. A missing key keeps the current value.
    if (options == null)
      return;
    Object name = options.get("promptName");
    if (name != null)
      promptName = name.toString();
    Object req = options.get("required");
    if (req != null)
      required = Boolean.parseBoolean(req.toString());
  }

  public PropertyList getLocalizableProperties(Locale locale)
  {
    return label.getLocalizableProperties(locale);
  }

  public void setLocalizableProperties(Locale locale, PropertyMap map)
  {
    label.setLocalizableProperties(locale, map);
  }

  public void consumeAttributes(AttributesProvider provider)
  {
    String id = provider.consumeAttr("promptId");
    if (id != null)
      promptID = id;
    // Unlike promptId and version, the name is always overwritten, so it becomes whatever
    // consumeAttr returns when the attribute is absent.
    promptName = provider.consumeAttr("name");
    required = provider.consumeBooleanAttr("required", false);
    fixed = provider.consumeBooleanAttr("fixed", false);
    String v = provider.consumeAttr("version");
    if (v != null)
      version = v;
  }

  protected void writeDefinition(Element element, PromptsWritingContext w) throws BackingStoreException
  {
    // The flags are written only when true. The reader's false defaults restore them when they are
    // absent.
    if (promptID != null)
      element.setAttribute("promptId", promptID);
    if (promptName != null)
      element.setAttribute("name", promptName);
    if (required)
      element.setAttribute("required", "true");
    if (fixed)
      element.setAttribute("fixed", "true");
    // The version is written unconditionally, so consumeAttributes always finds it on definitions
    // written here.
    element.setAttribute("version", version);
    List defaults = writeDefaultValue();
    // Related objects are written only for a non-empty list. The base writeDefaultValue returns an
    // empty list, so subclasses that do not override it write no "DefaultValue" objects.
    if (defaults != null && !defaults.isEmpty())
      writeRelatedObjects(defaults, element, w, "DefaultValue");
  }

  /** The persistable forms of the default value; subclasses that have one override this. */
  protected List writeDefaultValue()
  {
    return Collections.EMPTY_LIST;
  }

  protected void consumeDefaultValue(List list)
  {
    // Only the first element becomes the default. Further elements are ignored, and an empty list
    // leaves the default unset.
    if (list != null && !list.isEmpty())
      setDefaultValue(list.get(0));
  }

  public void consumeRelatedObjects(RelatedObjectListsHolder holder) throws SAXException
  {
    List defaults = holder.consumeObjects("DefaultValue");
    if (defaults != null)
      consumeDefaultValue(defaults);
  }

  public Object clone() throws CloneNotSupportedException
  {
    // super.clone is shallow. label and description are cloned so that setPromptLabel on the clone
    // does not change the original. defaultValue and applicationContext stay shared.
    PromptDefinition clone = (PromptDefinition) super.clone();
    clone.label = (LocalizablePersistableString) label.clone();
    clone.description = (LocalizablePersistableString) description.clone();
    return clone;
  }

  public String toString()
  {
    return promptName;
  }
}
