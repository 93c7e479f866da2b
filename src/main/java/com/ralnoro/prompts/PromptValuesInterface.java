package com.ralnoro.prompts;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.prompts.groups.PromptGroupInterface;
import com.ralnoro.util.MutableUserInfoInterface;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * This interface is used to represent values for prompts.  Implementors of this
 * interface must provide a method for retrieving a value for a specific
 * <code>PromptDefinitionInterface</code> and a method for getting all
 * values for all prompts (as a <code>Map</code> object).  Implementors of this interface
 * can choose to allow all or as little access to the prompt property list as they choose.
 * 
 *
 * @see com.ralnoro.prompts.definitions.PromptDefinitionInterface
 */
@SASScope("ALL")
public interface PromptValuesInterface {

  /**
   * This method can be used to initialize a prompt values implementation.  A PromptValues
   * implementation instance is responsible for knowing what to do with the parameters
   * passed in.  This method should ensure that any assumptions about the map are reasonably checked.
   * If an implementation of this interface has no need for data stored in the parameters map,
   * then this method can be a no-op.
   *
   * @param parameters the parameter map with named parameter objects passed in.
   * @throws IllegalArgumentException if parameters does not have the expected types.
   */
  public void init(Map parameters);

  /**
   * This method can be used to set extra init parameters which this prompt values object can use in order to duplicate
   * or make decisions off of the state of preexisting values of this prompt values object.
   * @see #init(Map)
   * @param name the name of the parameter
   * @param value the value of the given named parameter
   */

  public void setInitParameter(String name, Object value);

  /**
   * This method is used to get the value of a specific prompt, returned
   * in the format it is within the PromptValues object (not necessarily the
   * value provided by the user who selected it into the prompt).
   *
   * @see #getPossiblyAnnotatedPromptValue(PromptDefinitionInterface)
   *
   * @return the prompt value as an Object stripped of any annotation.
   *
   * @param promptDefinition the prompt definition object for which a value is desired.
   * @throws PromptValueNotFoundException if no value has been set
   * for the given prompt.
   */
  public Object getPromptValue(PromptDefinitionInterface promptDefinition)
    throws PromptValueNotFoundException;

  /**
   * This method is a more object oriented version of <code>getPromptValue</code> in that it makes
   * annotated vs unannotated prompt values a first class citizen.  Implementors which handle annotated
   * values should return them in directly instead of stripping them.  Clients of this method should use
   * annotation understand objects to handle the annotated value correctly.
   *
   * @see #getPromptValue(PromptDefinitionInterface)
   *
   * @return the prompt value as it exists in this prompt values object, which may or may not be due to the getValue
   * inherent within the prompt values object or the value of an annotated prompt value.
   *
   * @param promptDefinition  the prompt definition object for which a value is desired.
   * @throws PromptValueNotFoundException if no value has been set
   * for the given prompt.
   */

  @SASScope
  public Object getPossiblyAnnotatedPromptValue(PromptDefinitionInterface promptDefinition)
    throws PromptValueNotFoundException;

  /**
   * This method is used to clear any annotation of prompt values which is currently associated with the prompt definition.
   *
   * @param promptDefinition  the prompt definition object for which a value is desired.
   * @throws PromptValueNotFoundException if no value has been set for the given prompt.
   */
  @SASScope
  public void clearValueAnnotations(PromptDefinitionInterface promptDefinition)
    throws PromptValueNotFoundException;

  /**
   * This method returns true if the prompt value is annotated as true according to PromptValueFilter.isAnnotatedValue.
   */
  @SASScope
  public boolean isValueAnnotated(PromptDefinitionInterface promptDefinition);

  /**
   * This method is used to get the value of a specific prompt in the format it has been selected within the prompt view as,
   * not necessarily the original value provided by the user selection.
   *
   * @return the prompt value as a String.
   *
   * @param promptDefinition the prompt definition object for which a value is desired.
   * @throws PromptValueNotFoundException if no value has been set
   * for the given prompt.
   */
  public String getPromptValueAsString(
    PromptDefinitionInterface promptDefinition) throws PromptValueNotFoundException;

  /**
   * This method is used to get the value of a specific prompt as a list.
   *
   * @return the prompt value as a List.
   *
   * @param promptDefinition the prompt definition object for which a value is desired.
   * @throws PromptValueNotFoundException if no value has been set
   * for the given prompt.
   */
  public List getPromptValueAsList(
    PromptDefinitionInterface promptDefinition)
    throws PromptValueNotFoundException;

  /**
   * This method is used to get the value of a specific prompt in the format it was set into the
   * PromptValues object as an int.
   *
   * @return the prompt value as an int.
   *
   * @param promptDefinition the prompt definition object for which a value is desired.
   * @throws PromptValueNotFoundException if no value has been set
   * for the given prompt.
   */
  public int getPromptValueAsInt(PromptDefinitionInterface promptDefinition)
    throws PromptValueNotFoundException;

  /**
   * This method is used to get the value of a specific prompt in the format it was set into the
   * PromptValues object as a double.
   *
   * @return the prompt value as a double.
   *
   * @param promptDefinition the prompt definition object for which a value is desired.
   * @throws PromptValueNotFoundException if no value has been set
   * for the given prompt.
   */
  public double getPromptValueAsDouble(PromptDefinitionInterface promptDefinition)
    throws PromptValueNotFoundException;

  /**
   * This method is used to get the value of a specific prompt in the format it was set into the
   * PromptValues object as a Date.
   *
   * @return the prompt value as a Date.
   *
   * @param promptDefinition the prompt definition object for which a value is desired.
   * @throws PromptValueNotFoundException if no value has been set
   * for the given prompt.
   */
  public Date getPromptValueAsDate(PromptDefinitionInterface promptDefinition)
    throws PromptValueNotFoundException;

  /**
   * This method sets a prompt's value to the given object.
   *
   * @param promptDefinition the prompt definition object for which a value is to be set.
   * @param value the prompt value as an Object
   * @throws InvalidPromptValueException if the value is invalid for the given prompt.
   */
  public void setPromptValue(PromptDefinitionInterface promptDefinition,
    Object value) throws InvalidPromptValueException;

  /**
   * This method sets a prompt's value to the given double.
   *
   * @param promptDefinition the prompt definition object for which a value is to be set.
   * @param value the prompt value as a double
   * @throws InvalidPromptValueException if the value is invalid for the given prompt.
   */
  public void setPromptValue(PromptDefinitionInterface promptDefinition,
    double value) throws InvalidPromptValueException;

  /**
   * This method sets a prompt's value to the given Date.
   *
   * @param promptDefinition the prompt definition object for which a value is to be set.
   * @param value the prompt value as a Date
   * @throws InvalidPromptValueException if the value is invalid for the given prompt.
   */
  public void setPromptValue(PromptDefinitionInterface promptDefinition,
    Date value) throws InvalidPromptValueException;

  /**
   * This method sets a prompt's value to the given List.
   *
   * @param promptDefinition the prompt definition object for which a value is to be set.
   * @param value the prompt value as a List
   * @throws InvalidPromptValueException if the value is invalid for the given prompt.
   */
  public void setPromptValue(PromptDefinitionInterface promptDefinition,
    List value) throws InvalidPromptValueException;

  /**
   * This method sets a prompt's value to the given String.
   *
   * @param promptDefinition the prompt definition object for which a value is to be set.
   * @param value the prompt value as a String.
   * @throws InvalidPromptValueException if the value is invalid for the given prompt.
   */
  public void setPromptValue(PromptDefinitionInterface promptDefinition,
    String value) throws InvalidPromptValueException;


  /**
   * This method sets a prompt's value to it's hint representing appropriate Java type.
   * @param promptDefinition the prompt definition object for which a value is to be set.
   * @param value the prompt value as an Object
   * @param locale the locale in which the object's string representation exists.
   * @throws InvalidPromptValueException if the value is invalid for the given prompt.
   */

  public void setPromptValue(PromptDefinitionInterface promptDefinition, Object value, Locale locale)
    throws InvalidPromptValueException;

  /**
   * This method allows you to set all the PromptValue objects from a map whose keys are PromptDefinitionInterface objects, the
   * corresponding value is assumed to be the value corresponding to the parallel key.
   *
   * @param promptValues the map of prompt definitions to values
   * @param locale the locale by which to obtain locale specific labels from the hints.
   * @throws InvalidPromptValueException if a value is invalid for its prompt.
   */
  public void setPromptValues(Map promptValues, Locale locale)
    throws InvalidPromptValueException;

  /**
   * This method can be used to retrieve the hint representation of this prompt values object's corresponding value.
   *
   * @param promptDefinition the prompt definition object for which a hint based value is desired.
   * @param locale the locale by which to obtain locale specific labels from the hints.
   */
  public String getPromptValueAsString(PromptDefinitionInterface promptDefinition, Locale locale)
    throws PromptValueNotFoundException;

  /**
   * This method returns true if a value has been set for the given
   * prompt definition object.
   *
   * @param promptDefinition the prompt definition object for which a value may or may not have been set.
   * @return true if a value has been set for the given
   * prompt definition object.
   */
  public boolean isPromptValueSet(PromptDefinitionInterface promptDefinition);

  /**
   * This method returns true if a value is associated with the given prompt and the value is considered to be available.
   * Unavailable values are values such as when EmptyPromptValue is set for the prompt or the value is considered invalid.
   *
   * @param promptDefinition the prompt definition object for which a value may or may not be availble.
   * @return true if a value is available for the prompt
   */
  public boolean isPromptValueAvailable(PromptDefinitionInterface promptDefinition);

  /**
   * This method is used to unset a value which has been set for the given prompt definition
   * object.  This method essentially causes the <code>isPromptValueSet</code>
   * method to subsequently return false for the given prompt definition until a new
   * prompt value has been set.
   *
   * @param promptDefinition the prompt definition
   */
  public void clearPromptValue(PromptDefinitionInterface promptDefinition);

  /**
   * This method checks whether the value of the given prompt is valid.
   * @return true if the value is valid
   */

  public boolean isPromptValueValid(PromptDefinitionInterface promptDefinition);

  /**
   * Checks all prompts and subprompts whether they are valid.
   * @return true if all prompts are valid
   */
  public boolean isAllPromptValuesValid();

  /**
   * Checks all required prompts and subprompts whether they are valid.
   * @return true if all required prompts are valid
   */
  public boolean isAllRequiredPromptsValid();


  /**
   * This method is equivalent to <code>getPromptValues</code> except that
   * it excludes those prompts which are not defined within the
   * given prompt group.  Additionally, the search can be made recursive
   * so that prompts of child groups are included.
   *
   * @return the prompts and their corresponding values for all prompts defined
   * within the given prompt group.
   *
   * @param promptGroup the prompt group from which to obtain
   * prompts and corresponding values.
   * @param recurseSubgroups if true, prompts included in groups below the immediate
   * prompt group will be included.
   * @param includeHidden if true, prompts which are hidden from the group will also be included.
   *
   * @see #getPromptValues
   */
  public Map getPromptValues(PromptGroupInterface promptGroup,
    boolean recurseSubgroups, boolean includeHidden);

  /**
   * This method can be used to get a map of prompt definitions to prompt values.
   *
   * @return a <code>Map</code> representation of object describing prompts and their
   * corresponding values.  Keys of the map are instances which
   * implement the <code>PromptDefinitionInterface</code> interface
   * while their corresponding values will be type appropriate objects representing
   * values for the given types.
   *
   * @see com.ralnoro.prompts.definitions.PromptDefinitionInterface
   */
  public Map getPromptValues();

  /**
   * This method can be used to get the topmost prompt group.
   */
  public PromptGroupInterface getPromptGroup();

  /**
   * This method is used to set the PromptGroupInterface that will be used to populate the prompts values object.
   *
   * @param promptGroup if non-null, the values of this prompt value object will be bounded by prompts
   * defined within the prompts group.
   * @param update if true, this prompt values object will clear its values according to the groups
   * modifications.
   */
  public void setPromptGroup(PromptGroupInterface promptGroup, boolean update);

  /**
   * This method registers a listener function which will be called
   * when the value of a prompt has changed.
   *
   * @param listener the listener function which will be called upon a change
   * in prompt value.
   * @see com.ralnoro.prompts.PromptValueChangeListener#promptValueChanged
   * @see com.ralnoro.prompts.PromptValueChangeEvent
   */
  public void addPromptValueChangeListener(PromptValueChangeListener listener);

  /**
   * This method is used to de-register a listener function which will no longer
   * be called when the value of a prompt has changed.
   *
   * @param listener the listener function which is to be removed from the list
   * of prompt listeners to be notifed upon a change in prompt value.
   * @see com.ralnoro.prompts.PromptValueChangeListener#promptValueChanged
   */
  public void removePromptValueChangeListener(PromptValueChangeListener listener);

  /**
   * This method is used to retrieve the currently registered
   * prompt value change listeners.
   *
   * @return the array of currently registered prompt value change
   * listeners.
   */
  public PromptValueChangeListener[] getPromptValueChangeListeners();

  /**
   * This method returns a PromptDefinitionInterface from a given name and skips delegates
   * if descend is false.
   *
   * @param promptDefinitionName the name of the prompt definition
   * @param descend if true, search delegates for the prompt definition
   * @return the corresponding prompt definition or null if no prompt definition is found.
   */
  public PromptDefinitionInterface getPromptDefinition(String promptDefinitionName, boolean descend);

  /**
   * This method removes all delegates associated with this prompt values object.
   */
  public void clearPromptValuesDelegates();

  /**
   * This method adds a delegate prompt values object which should be explored.  Delegates,
   * unlike children contain prompt definitions which are not part of this object's PromptGroup object.
   * It is the responsibility of PromptValuesInterface factory responsible to decided when to add
   * delegates.
   */
  public void addPromptValuesDelegate(PromptValuesInterface promptValues);

  /**
   * This method removes a delegate PromptValuesInterface object to this root prompt values object.
   * @see #addPromptValuesDelegate(PromptValuesInterface)
   */
  public void removePromptValuesDelegate(PromptValuesInterface promptValues);

  /**
   * This method is used to return a list of PromptValuesInterface objects corresponding to those
   * objects which will be searched for prompt definitions.  Child PromptValues objects and delegates
   * should presumably be included in this list.
   * @return a List of PromptValuesInterface objects.
   */
  public List getPromptValuesDelegates();

  /**
   * This method can be used to find the prompt values object containing a prompt.
   */
  public PromptValuesInterface findPromptValuesForPromptDefinition(PromptDefinitionInterface promptDefinition);

  /**
   * This method should facilitate implementation of prompt values visitors.
   *
   * @param visitor the visitor to accept
   */
  public void acceptPromptValuesVisitor(PromptValuesVisitorInterface visitor);

  /**
   * This method provides extra dependencies for cascading.
   * There are several potential reasons a user might want to provide additional
   * cascade dependencies.  Namely, if a column is being renamed, it is possible a dependency
   * tied to label of a prompt is present in the columns selection formula.  At runtime, an application
   * might provide some number of structures identifying what the dependencies mean.
   */

  @SASScope
  public List getAdditionalCascadeDependencies();

  /**
   * This methods provides access to the interface which stores metadata information
   * pertaining to this prompt values object.
   */

  public MutableUserInfoInterface getMutableUserInfo();

  /**
   * This method should associate two prompt definitions such that a combination of prompt values should be used as a hash
   * for local cache building (caching prompt values as a function of combinations of prompts).  A client using prompt values should
   * do some checking that the fast path for these is desired.
   *
   * @param promptDefinitionA the first prompt definition
   * @param promptDefinitionB the second prompt definition
   *
   */

  @SASScope
  public void addPromptDefinitionCombination(PromptDefinitionInterface promptDefinitionA, PromptDefinitionInterface promptDefinitionB);

  /**
   * This method can be used to remove the binding created by a previous call to <code>addPromptDefinitionCombination</code>.
   */

  @SASScope
  public void removePromptDefinitionCombination(PromptDefinitionInterface promptDefinitionA, PromptDefinitionInterface promptDefinitionB);

  /**
   * This method can be used to retrieve the list of prompt definition combinations for the given PromptDefinitionInterface.
   *
   */

  public List getPromptDefinitionCombinations(PromptDefinitionInterface promptDefinitionA);
}
