/*
 * Helper that decides whether a prompt accepts missing values. A value that is a MissingValues
 * instance is refused with error 0x800 unless allowMissing is set. The flag comes from a setter,
 * the "allowMissing" option or an XML attribute, and it is written back as an attribute.
 * supportedSpecialValues is only stored and returned here; this class neither validates nor
 * persists it.
 */
package com.ralnoro.prompts.definitions;

import com.ralnoro.MissingValues;
import com.ralnoro.prompts.PromptUtil;
import com.ralnoro.prompts.ValidationEntry;
import com.ralnoro.util.SupportedSpecialValues;
import com.ralnoro.util.xmlpersist.AttributesProvider;
import com.ralnoro.util.xmlpersist.PromptsWritingContext;
import com.ralnoro.util.xmlpersist.RelatedObjectListsHolder;

import java.io.Serializable;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Element;

public class SupportedSpecialValuesDefinitionSupport implements Serializable, Cloneable
{
  private boolean allowMissing;
  private SupportedSpecialValues supportedSpecialValues;

  public void setAllowMissing(boolean allow)
  {
    allowMissing = allow;
  }

  public SupportedSpecialValues getSupportedSpecialValues()
  {
    return supportedSpecialValues;
  }

  public void setSupportedSpecialValues(SupportedSpecialValues values)
  {
    supportedSpecialValues = values;
  }

  public boolean isPromptValueValid(Object value)
  {
    Collection<ValidationEntry> errors = getPromptValueValidationErrors(value, Locale.getDefault());
    return errors == null || errors.isEmpty();
  }

  /** A missing value is accepted only when missing values are allowed. */
  public Collection<ValidationEntry> getPromptValueValidationErrors(Object value, Locale locale)
  {
    Collection<ValidationEntry> errors = null;
    // Only MissingValues instances are checked, so every other value, null included, yields no
    // error here.
    if (!allowMissing && value instanceof MissingValues)
      errors = PromptUtil.addError(errors, 0x800L, "Missing values are not allowed: " + value);
    return errors;
  }

  public Collection<ValidationEntry> validateDefinition(Object defaultValue, Locale locale)
  {
    // A null default is not checked, and null is returned.
    return defaultValue != null ? getPromptValueValidationErrors(defaultValue, locale) : null;
  }

  public void configurePrompt(PromptDefinitionInterface definition, Map<String, ?> options, Map<String, ?> context)
  {
    if (options != null && options.containsKey("allowMissing"))
      allowMissing = Boolean.parseBoolean(String.valueOf(options.get("allowMissing")));
  }

  public void consumeAttributes(AttributesProvider provider)
  {
    // The current flag is the default, so an absent attribute keeps it.
    // SelectableDefinitionSupport instead resets absent counts.
    allowMissing = provider.consumeBooleanAttr("allowMissing", allowMissing);
  }

  /** Nothing of this helper is kept in related objects. */
  public void consumeRelatedObjects(RelatedObjectListsHolder holder)
  {
  }

  public void writeDefinition(Element element, PromptsWritingContext w)
  {
    // The flag is always written, as "true" or "false".
    element.setAttribute("allowMissing", String.valueOf(allowMissing));
  }

  public Object clone() throws CloneNotSupportedException
  {
    // The copy is shallow, so the clone and the original share one SupportedSpecialValues object.
    return super.clone();
  }
}
