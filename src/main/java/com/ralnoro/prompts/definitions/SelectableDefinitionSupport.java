/*
 * Helper that selectable prompt definitions delegate to for value-count rules. It holds the
 * minimum and maximum counts, the ordering flag and the macro variable list settings. The counts
 * decide the selection type and whether a value is required. Validation counts a value (null as 0,
 * arrays and collections by size, anything else as 1) against the bounds. Settings come from
 * setters, configuration options or XML attributes, and writeDefinition writes them back. The
 * owner only supplies the name used in messages, and clone(newOwner) rebinds it.
 */
package com.ralnoro.prompts.definitions;

import com.ralnoro.prompts.PromptConfigurationFactory;
import com.ralnoro.prompts.PromptUtil;
import com.ralnoro.prompts.ValidationEntry;
import com.ralnoro.util.xmlpersist.AttributesProvider;
import com.ralnoro.util.xmlpersist.PromptsWritingContext;
import com.ralnoro.util.xmlpersist.RelatedObjectListsHolder;

import java.io.Serializable;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Element;

public class SelectableDefinitionSupport implements Serializable, Cloneable
{
  /** Selection type of a prompt that takes one value. */
  public static final int SINGLE_SELECTION = 300;
  /** Selection type of a prompt that takes several values. */
  public static final int MULTIPLE_SELECTION = 301;

  private PromptDefinitionInterface owner;
  /**
   * With 0 and 1, a prompt is optional and single-selection. consumeAttributes restores these
   * defaults when the attributes are absent.
   */
  private int minimumValueCount = 0;
  private int maximumValueCount = 1;
  private boolean selectionOrdered;
  private int macroVariableListFormat;
  private String macroVariableQuote = "";
  private String macroVariableListDelimiter = " ";

  public SelectableDefinitionSupport(PromptDefinitionInterface owner)
  {
    this.owner = owner;
  }

  /** A copy of this support for another owner, such as a clone of the owner. */
  public SelectableDefinitionSupport clone(PromptDefinitionInterface newOwner) throws CloneNotSupportedException
  {
    // The copy is shallow. That suffices because the other fields are primitives or strings; only
    // the owner is replaced.
    SelectableDefinitionSupport copy = (SelectableDefinitionSupport) super.clone();
    copy.owner = newOwner;
    return copy;
  }

  public int getMaximumValueCount()
  {
    return maximumValueCount;
  }

  public void setMaximumValueCount(int count)
  {
    maximumValueCount = count;
  }

  public int getMinimumValueCount()
  {
    return minimumValueCount;
  }

  public void setMinimumValueCount(int count)
  {
    minimumValueCount = count;
  }

  public int getSelectionType()
  {
    // Only a maximum of exactly 1 gives SINGLE_SELECTION. A maximum of 5 gives MULTIPLE_SELECTION,
    // and so does 0, which means no maximum.
    return maximumValueCount == 1 ? SINGLE_SELECTION : MULTIPLE_SELECTION;
  }

  public boolean isSelectionOrdered()
  {
    return selectionOrdered;
  }

  public void setSelectionOrdered(boolean ordered)
  {
    selectionOrdered = ordered;
  }

  public boolean isRequired()
  {
    // There is no separate required flag; a minimum of 1 or more makes the prompt required.
    return minimumValueCount > 0;
  }

  public int getMacroVariableListFormat()
  {
    return macroVariableListFormat;
  }

  public void setMacroVariableListFormat(int format)
  {
    macroVariableListFormat = format;
  }

  public String getMacroVariableQuote()
  {
    return macroVariableQuote;
  }

  public void setMacroVariableQuote(String quote)
  {
    macroVariableQuote = quote;
  }

  public String getMacroVariableListDelimiter()
  {
    return macroVariableListDelimiter;
  }

  public void setMacroVariableListDelimiter(String delimiter)
  {
    macroVariableListDelimiter = delimiter;
  }

  private static int count(Object value)
  {
    // Example: null gives 0, new String[] {"a", "b"} gives 2, an empty list gives 0, and a single
    // String gives 1.
    if (value == null)
      return 0;
    if (value instanceof Object[])
      return ((Object[]) value).length;
    if (value instanceof Collection)
      return ((Collection) value).size();
    return 1;
  }

  public boolean isPromptValueValid(Object value)
  {
    Collection<ValidationEntry> errors = getPromptValueValidationErrors(value, Locale.getDefault());
    return errors == null || errors.isEmpty();
  }

  /** The number of values must lie between the minimum and the maximum (0 = no maximum). */
  public Collection<ValidationEntry> getPromptValueValidationErrors(Object value, Locale locale)
  {
    Collection<ValidationEntry> errors = null;
    int n = count(value);
    // Example: with minimum 1 and maximum 3, null gives only error 0x100 ("0 given"), and a list
    // of 4 gives only error 0x200 ("4 given").
    if (n < minimumValueCount)
      errors = PromptUtil.addError(errors, 0x100L, name() + ": at least " + minimumValueCount + " value(s) needed, " + n + " given.");
    // A maximum of 0 or less skips the upper check, so any count passes it.
    if (maximumValueCount > 0 && n > maximumValueCount)
      errors = PromptUtil.addError(errors, 0x200L, name() + ": at most " + maximumValueCount + " value(s) allowed, " + n + " given.");
    return errors;
  }

  /** The counts must be consistent, and a default value must satisfy them. */
  public Collection<ValidationEntry> validateDefinition(Object defaultValue, Locale locale)
  {
    Collection<ValidationEntry> errors = null;
    // Example: minimum 3 with maximum 2 gives error 0x400, while minimum 3 with maximum 0 passes.
    // Any negative minimum fails.
    if (minimumValueCount < 0 || (maximumValueCount > 0 && minimumValueCount > maximumValueCount))
      errors = PromptUtil.addError(errors, 0x400L, name() + ": minimum value count " + minimumValueCount
        + " does not fit maximum " + maximumValueCount + ".");
    // A non-null default must itself satisfy the counts; its value errors are merged into the
    // definition errors.
    if (defaultValue != null)
      errors = PromptUtil.addErrors(errors, getPromptValueValidationErrors(defaultValue, locale));
    return errors;
  }

  private String name()
  {
    // "prompt" stands in for the name in messages when there is no owner.
    return owner != null ? owner.getPromptName() : "prompt";
  }

  public void configurePrompt(PromptDefinitionInterface definition, Map<String, ?> options, Map<String, ?> context)
  {
    if (options == null)
      return;
    // Only keys that are present change a field. Absent keys keep the current settings, unlike
    // consumeAttributes.
    if (options.containsKey("minimumValueCount"))
      minimumValueCount = PromptConfigurationFactory.getIntOption("minimumValueCount", options, context);
    if (options.containsKey("maximumValueCount"))
      maximumValueCount = PromptConfigurationFactory.getIntOption("maximumValueCount", options, context);
    if (options.containsKey("selectionOrdered"))
      selectionOrdered = Boolean.parseBoolean(PromptConfigurationFactory.getStringOption("selectionOrdered", options, context));
  }

  public void consumeAttributes(AttributesProvider provider)
  {
    // Absent attributes reset the counts, flag and format to their defaults. The quote and
    // delimiter below keep their current values when absent.
    minimumValueCount = provider.consumeIntAttr("minimumValueCount", 0);
    maximumValueCount = provider.consumeIntAttr("maximumValueCount", 1);
    selectionOrdered = provider.consumeBooleanAttr("selectionOrdered", false);
    macroVariableListFormat = provider.consumeIntAttr("macroVariableListFormat", 0);
    String quote = provider.consumeAttr("macroVariableQuote");
    if (quote != null)
      macroVariableQuote = quote;
    String delimiter = provider.consumeAttr("macroVariableListDelimiter");
    if (delimiter != null)
      macroVariableListDelimiter = delimiter;
  }

  /** Nothing of this helper is kept in related objects. */
  public void consumeRelatedObjects(RelatedObjectListsHolder holder)
  {
  }

  public void writeDefinition(Element element, PromptsWritingContext w)
  {
    // Both counts and the list settings are always written. selectionOrdered is written only when
    // true, because the reader defaults it to false.
    element.setAttribute("minimumValueCount", String.valueOf(minimumValueCount));
    element.setAttribute("maximumValueCount", String.valueOf(maximumValueCount));
    if (selectionOrdered)
      element.setAttribute("selectionOrdered", "true");
    element.setAttribute("macroVariableListFormat", String.valueOf(macroVariableListFormat));
    element.setAttribute("macroVariableQuote", macroVariableQuote);
    element.setAttribute("macroVariableListDelimiter", macroVariableListDelimiter);
  }
}
