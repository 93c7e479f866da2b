package com.ralnoro.dataselectors.filters;

import com.ralnoro.dataselectors.filters.timebased.IQRelativeTimeFilterUtil;
import com.ralnoro.dataselectors.filters.timebased.RelativeTimeFilterData;
import com.ralnoro.dataselectors.filters.timebased.RelativeTimeFilterValueFormatter;
import com.ralnoro.dataselectors.filters.timebased.olap.OLAPTimeBasedFilterAdapter;
import com.ralnoro.dataselectors.filters.timebased.olap.OLAPTimeBasedFilterAdapterInterface;
import com.ralnoro.dataselectors.filters.timebased.olap.OLAPTimeFilterUtil;
import com.ralnoro.iquery.IQueryServicesException;
import com.ralnoro.iquery.dataservices.DataServicesException;
import com.ralnoro.iquery.dataservices.IQDataServices;
import com.ralnoro.iquery.dataservices.IQDataServicesFactory;
import com.ralnoro.iquery.dataservices.PossibleFilterValue;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceFactory;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessItem;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.CompoundFilter;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemReference;
import com.ralnoro.iquery.metadata.business.FilterItem;
import com.ralnoro.iquery.metadata.business.Governing;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.LookupValue;
import com.ralnoro.iquery.metadata.business.Prompt;
import com.ralnoro.iquery.metadata.business.StructureOfDataItem;
import com.ralnoro.iquery.metadata.business.step.CompoundStep;
import com.ralnoro.iquery.metadata.business.step.StepInterface;
import com.ralnoro.iquery.metadata.business.step.olap.BaseFilter;
import com.ralnoro.iquery.metadata.business.step.olap.DataItemDataBasedFilter;
import com.ralnoro.iquery.metadata.business.step.olap.DataItemMemberFilter;
import com.ralnoro.iquery.metadata.business.step.olap.DataItemMemberPropertiesFilter;
import com.ralnoro.iquery.metadata.business.step.olap.DataItemRankFilter;
import com.ralnoro.iquery.metadata.business.step.olap.DataItemTimeFilter;
import com.ralnoro.iquery.metadata.business.step.olap.DataItemTimeRangeFilter;
import com.ralnoro.iquery.metadata.expr.AbstractTimeValueExpression;
import com.ralnoro.iquery.metadata.expr.ComparisonOperator;
import com.ralnoro.iquery.metadata.expr.CompoundConditionalExpression;
import com.ralnoro.iquery.metadata.expr.ConditionalExpression;
import com.ralnoro.iquery.metadata.expr.ConstantExpression;
import com.ralnoro.iquery.metadata.expr.DateValueExpression;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.FunctionCall;
import com.ralnoro.iquery.metadata.expr.ResourceAwareStringExpression;
import com.ralnoro.iquery.metadata.expr.ResourceScope;
import com.ralnoro.iquery.metadata.expr.StringExpression;
import com.ralnoro.iquery.metadata.expr.StringExpressionUtil;
import com.ralnoro.iquery.metadata.expr.TimeValueExpression;
import com.ralnoro.iquery.metadata.expr.TimestampValueExpression;
import com.ralnoro.iquery.metadata.expr.olap.DataBasedFilterExpression;
import com.ralnoro.iquery.metadata.expr.olap.MemberFilterExpression;
import com.ralnoro.iquery.metadata.expr.olap.TimeFilterExpression;
import com.ralnoro.iquery.metadata.expr.olap.TimeRangeFilterExpression;
import com.ralnoro.iquery.metadata.expr.relational.AbstractRelativeTimeValueExpression;
import com.ralnoro.iquery.metadata.expr.relational.DataItemFormattingExpression;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_Between;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_Comparison;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_Contains;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_In;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_Like;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_TestForNull;
import com.ralnoro.iquery.metadata.physical.Column;
import com.ralnoro.iquery.metadata.physical.Dimension;
import com.ralnoro.iquery.metadata.physical.Hierarchy;
import com.ralnoro.iquery.metadata.physical.Level;
import com.ralnoro.iquery.metadata.physical.Measure;
import com.ralnoro.iquery.metadata.physical.Member;
import com.ralnoro.iquery.metadata.physical.OlapItem;
import com.ralnoro.iquery.metadata.serverprop.FunctionNameID;
import com.ralnoro.iquery.metadata.serverprop.ServerProperties;
import com.ralnoro.iquery.util.BusinessQueryOLAPUtil;
import com.ralnoro.iquery.util.Logger;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.storage.iquery.IQUeryUtil;
import com.ralnoro.storage.olap.Filter;
import com.ralnoro.storage.olap.LevelInterface;
import com.ralnoro.storage.olap.MemberInterface;
import com.ralnoro.storage.olap.MetadataInterface;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.PropertyInterface;
import com.ralnoro.storage.olap.TupleElementInterface;
import com.ralnoro.storage.valueprovider.ValueProviderUtil;
import com.ralnoro.swing.dataselectors.editors.FilterItemEditorInterface;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;
import com.ralnoro.util.ListFactory;
import com.ralnoro.util.UncheckedException;
import com.ralnoro.util.ValueItem;
import com.ralnoro.util.log.CommonLoggerInterface;
import com.ralnoro.util.log.LoggerFactoryInterface;
import com.ralnoro.util.log.LoggerRepository;
import com.ralnoro.util.log.fs.ServicesLogFactory;

import java.rmi.RemoteException;
import java.text.AttributedCharacterIterator;
import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Provides default implementations for some of the methods used by any
 * FilterObjectFactoryInterface.
 */
public class BaseFilterObjectFactory extends Object implements
  FilterObjectFactoryInterface 
{
  /**
   * Row cap given to the Governing object in DeferredRetrievalList.retrieve as its output
   * observation limit; setMaxOutputObservations changes the per-factory copy held in
   * _governingLimit.
   */
  public static final int DEFAULT_GOVERNING_LIMIT = 10000;

  /**
   * Set only when the base model data holds a BusinessModel. Many methods use it without a null
   * check, so a factory built without one supports only the paths that test for null, such as
   * isOLAP, getServerProperties and getFilterableItems.
   */
  protected BusinessModel _businessModel = null;
  /**
   * Service used to fetch possible filter values. It is null when there is no business model or
   * initDataService failed, and getDataServiceValues then returns null.
   */
  protected IQDataServices _dataService = null;
  /**
   * Scope used when expression text is parsed, both in newExpressionUtilExpression and in the code
   * block fallback of newTestNode(FilterItem, ...).
   */
  protected ResourceScope _scope = ResourceScope.BUSINESS_SCOPE;
  int _governingLimit = DEFAULT_GOVERNING_LIMIT;
  /**
   * Null until setLocale is called. Formatting paths then fall back to Locale.getDefault(), while
   * resource lookups receive the null as it is.
   */
  Locale _locale = null;
  /**
   * Converts numeric date, time and datetime values into Java dates for
   * createExpressionFromNative; setLocale keeps its locale in step with _locale.
   */
  DateAndTimeUtil _dateAndTimeUtil;


  // LOGGING FACILITY
  private CommonLoggerInterface log = null;
  /**
   * Value stored by setEnvironment and returned by getEnvironment; no other code in this class
   * reads it.
   */
  protected int environment = 0;


  /**
   * Source of the business model and of OLAP metadata. setFilterBaseModelData and releaseResources
   * call releaseResources on it, so the factory is responsible for releasing it.
   */
  protected FilterBaseModelData _baseModel;


  /**
   * The logger is bound to the model's session only when a BusinessModel is present, and the data
   * service is created in the same case. Any other base model, or null, leaves _businessModel and
   * _dataService null.
   */
  public BaseFilterObjectFactory(FilterBaseModelData baseModel, ResourceScope scope)
  {
    _baseModel = baseModel;
    _scope = scope;
    _dateAndTimeUtil = new DateAndTimeUtil();

    if (baseModel != null && baseModel.model instanceof BusinessModel) {
      _businessModel = (BusinessModel)baseModel.model;
      ServicesLogFactory logFactory =
          new ServicesLogFactory(_businessModel.getSession());
      log = LoggerRepository.getLogger(getClass().getName(), logFactory);
      _dataService = initDataService(_businessModel);
    }

    // After this fallback log is never null, which matters because methods here call it without
    // checking.
    if (log == null)
      log = LoggerRepository.getLogger(getClass().getName(), null);
  }

  /**
   * True only for a relational business model. With no model it returns false, the same answer as
   * for an OLAP model.
   */
  public boolean enforceBooleanPrecedence() {
    if (_businessModel != null)
      return (!_businessModel.getStructure().isOLAP());
    else return false;
  }

  /**
   * False without a model, so callers guarded by it take the relational path in that case.
   */
  protected boolean isOLAP()
  {
    if (_businessModel != null)
      return _businessModel.getStructure().isOLAP();
    else return false;
  }


  public static final ResourceScope DEFAULT_SCOPE =
      ResourceScope.BUSINESS_SCOPE;

  ResourceScope getResourceScope()
  {
    return _scope;
  }

  /**
   * Changing the scope affects only later parsing in newExpressionUtilExpression and the code
   * block fallback.
   */
  void setResourceScope(ResourceScope scope)
  {
    _scope = scope;
  }

  /**
   * One static instance shared by every factory. Code that changes its format locale, or formats
   * through it, synchronizes on this object, so any new caller that mutates it must take the same
   * lock.
   */
  private static StringExpressionUtil _stringExpressionUtil =
      StringExpressionUtil.getInstance();

  /**
   * Static and free of factory state, so it logs through a fresh logger lookup. It returns null
   * when text generation throws MetadataException; callers such as findMatchingFilterQualifier and
   * findMatchingFilterValue then keep the original object.
   */
  static String getExpressionUtilText(ExpressionInterface expression)
  {
    /* 
     * Do not use StringExpressionUtil to generate text for special cases:
     */
    String text;

    if (expression instanceof AbstractTimeValueExpression)
      // Time values use their own toString()
      text = expression.toString();
    else {
      try {
        // Resource-aware expressions resolve their text in business scope with no model; every
        // other expression gets its readable form.
        if (expression instanceof ResourceAwareStringExpression)
          text = _stringExpressionUtil.getText(expression,
              ResourceScope.BUSINESS_SCOPE, null);
        else
          text = _stringExpressionUtil.getReadableText(expression);
      } catch (MetadataException e) {
        LoggerRepository
            .getLogger(
                BaseFilterObjectFactory.class.getName(), null).error(
                    "_DEBUG_" + ":Unable to generate expression text!", e);
        text = null;
      }
    }
    return text;
  }

  /**
   * Parses text into an expression of the given type against this factory's business model and
   * current scope. It returns null after logging when parsing fails, so callers must check the
   * result.
   */
  ExpressionInterface newExpressionUtilExpression(String text, int type)
  {
    ExpressionInterface expression = null;

    try {
      expression = _stringExpressionUtil.newExpression(_businessModel,
          text, type, getResourceScope());
    } catch (MetadataException e) {
      log.error(e.getMessage(), e);
    }

    return expression;
  }


  /**
   * Prefers the model's own metadata service and creates a new one only when the model has none. A
   * failure at either step is logged, leaving the data service null or unconfigured, rather than
   * thrown. It is static so it can be called without a factory.
   */
  public static IQDataServices initDataService(BusinessModel businessModel)
  {
    IntelligentQueryMetadataServiceInterface
          iqueryMetadataService = null;

    if (businessModel != null)
      iqueryMetadataService =
          businessModel.getMetadataService();

    if (iqueryMetadataService == null) {
      try {
        iqueryMetadataService =
            IntelligentQueryMetadataServiceFactory.newService();
      } catch (MetadataException e) {
        LoggerRepository
            .getLogger(
                BaseFilterObjectFactory.class.getName(), null).error(
                    e.getMessage(), e);
      }
    }

    IQDataServices iqDataService = null;
    try {
      iqDataService = IQDataServicesFactory.newService();
      // Only a non-null metadata service is attached; otherwise the new data service keeps
      // whatever it was created with.
      if (iqueryMetadataService != null)
        iqDataService.setService(iqueryMetadataService);
    } catch (DataServicesException e) {
      LoggerRepository
          .getLogger(
              BaseFilterObjectFactory.class.getName(), null).error(
                  e.getMessage(), e);
    }
    return iqDataService;
  }

  /**
   * 
   * @return a List of the DataItems of the BusinessModel (and of its base
   * models if requested) that are usable in a query.
   */
  public List getDataItems(boolean includeBaseModels) {
    // The level argument is 1 when base models are included and 0 otherwise. Unusable items are
    // removed through the iterator of the list getObjects returned, so that list must support
    // removal, and the same list is returned.
    List items = 
      _businessModel
        .getObjects(
           (includeBaseModels) ? 1 : 0,
           com.ralnoro.iquery.metadata.business.DataItem.class);
    /* This may include some items that are not usable in a query, 
     * and are excluded for that reason:
     */
    Iterator iter = items.iterator();
    while (iter.hasNext()) {
      DataItem item = (DataItem)iter.next();
      if (!item.isUsableInQuery())
         iter.remove();
    }
    return items;
  }

  /**
   * Creates a hidden filter item through the business model. It is not added to the model here;
   * addFilterItem does that. A MetadataException is rethrown unchecked with its message.
   */
  public FilterItem newFilterItem() {
    FilterItem filterItem = null;
    try {
      filterItem = _businessModel.newFilterItem();
      filterItem.setIsHidden(true);
    } catch (MetadataException me) {
      throw new RuntimeException(me.getMessage());
    }
    return filterItem;
  }

  /**
   * Picks the OLAP step type for a test node. A member property filter is chosen when the first
   * qualifier wraps MemberPropertyQualifierData, and a data based filter for any other qualifier.
   * Without qualifiers, the item's existing relative time step is used for relative time
   * conditions, and otherwise a new member filter. For example, a node with no qualifiers on an
   * ordinary member item yields a DataItemMemberFilter with member filter type 0. A null node
   * yields null.
   */
  public StepInterface newFilterStep(
        FilterLogicTestNodeInterface testNode) 
  {
    Object o = null;
    if (testNode != null) {
        /*
         * Choose between member filter, member propert filter, data based filter
         * depending on the qualifiers set in the filter node.
         */
        List qualifiers = testNode.getFilterItemQualifiers();
        
        if (qualifiers != null && qualifiers.size() > 0) {
                if (((FilterQualifierInterface) qualifiers.get(0)).getQualifier() instanceof MemberPropertyQualifierData) 
                        o = new DataItemMemberPropertiesFilter();
                else o = new DataItemDataBasedFilter();
        }
        else {
                // Reuses the item's existing time step rather than creating one. getTimeFilter
                // returns null when there is none, and the code then falls through to a plain
                // member filter.
                if (OLAPTimeFilterUtil.isOLAPRelativeTimeCondition(testNode)){
                        o = getTimeFilter(testNode);
                }
                if (o == null ){
                        o = new DataItemMemberFilter();
                        ((DataItemMemberFilter)o).setMemberFilterType(0);
                }
        }

        // Plain old member filters and data based filters have action:
        if (o instanceof BaseFilter) {
                ((BaseFilter) o).setActionType(0);
        }
    }
    return (StepInterface) o;
  }
  
  /**
   * Returns the first DataItemTimeFilter or DataItemTimeRangeFilter among the data item's steps,
   * in list order. It returns null when the node's item is not a DataItem or has no such step. It
   * assumes getFilterItem() is non-null.
   */
  private StepInterface getTimeFilter(FilterLogicTestNodeInterface testNode) 
  {
          StepInterface step = null;
          if (testNode != null){
                 // 1. get BusinessItem
                 Object item = testNode.getFilterItem().getItem();
                 if (item instanceof DataItem) {
                         //2. get list of steps
                    List steps = ((DataItem)item).getSteps();
                    Iterator iterator = steps.iterator();
                    StepInterface relTimeFilter = null;
                    while (iterator.hasNext()) {
                            relTimeFilter = (StepInterface)iterator.next();
                            if (relTimeFilter instanceof DataItemTimeFilter
                            || relTimeFilter instanceof DataItemTimeRangeFilter){
                              step = relTimeFilter;
                              break;      
                            }
                    }
                 }
          }
          return step;
  }

  /**
   * Works like newFilterItem but for compound filters: the filter is hidden and created through
   * the model, but not yet added to it.
   */
  public CompoundFilter newCompoundFilter() {
    CompoundFilter compoundFilter = null;
    try {
      compoundFilter = _businessModel.newCompoundFilter();
      compoundFilter.setIsHidden(true);
    } catch (MetadataException me) {
      throw new RuntimeException(me.getMessage());
    }
    return compoundFilter;
  }

  public CompoundStep newCompoundStep() {

    CompoundStep step = new CompoundStep();

    return step;
  }

  /**
   * The argument must be a BusinessItem, or the cast fails. Unlike addFilterItem, a failure is
   * logged before being rethrown unchecked.
   */
  public void removeFilterItem(Object filterItem) {
    try {
      _businessModel.removeBusinessItem((BusinessItem)filterItem);
    } catch (MetadataException me) {
      log.error("_DEBUG_" + ":Unable to remove BusinessItem!", me);
      throw new RuntimeException(me.getMessage());
    }
  }

  /**
   * Registers the item with the business model. updateSimpleFilterFromTestNode calls this only
   * after the item's label, description and expression are set.
   */
  public void addFilterItem(FilterItem filterItem) {
    try {
      _businessModel.addBusinessItem(filterItem);
    } catch (MetadataException me) {
      throw new RuntimeException(me.getMessage());
    }
  }

  /**
   * Returns null when there is no business model; a MetadataException is wrapped in
   * UncheckedException.
   */
  public ServerProperties getServerProperties()
  {
    ServerProperties serverProperties = null;

    try {
      if (_businessModel != null)
        serverProperties = _businessModel.getServerProperties();
    } catch (MetadataException e) {
      throw new UncheckedException(e, null);
    }
    return serverProperties;
  }


  /**
   * Constant with empty text of the given type. newConditionalExpression uses it as the right side
   * of a comparison, or a bound of a between, when the node has too few values.
   */
  static ExpressionInterface newConstantExpression(int expressionType)
  {
    return newConstantExpression("", expressionType);
  }

  public static ConstantExpression newConstantExpression(String value, int type)
  {
    ConstantExpression expression = new ConstantExpression();

    expression.setValue(value);
    expression.setExpressionType(type);

    return expression;
  }

  /**
   * Type 3 is the default here and in createStringExpressionList; getRelationalConditions maps
   * type 3 to the character condition hook.
   */
  public static StringExpression newStringExpression(String text)
  {
    return newStringExpression(text, 3);
  }

  public static StringExpression newStringExpression(String text, int type)
  {
    StringExpression expression = new StringExpression();

    expression.setText(text);
    expression.setExpressionType(type);
    return expression;
  }

  /**
   * Routes to the FilterItem or the StepInterface overload by runtime type. Any other object,
   * including null, returns false without changing anything.
   */
  public boolean updateSimpleFilterFromTestNode(
        Object filterItemObject,
        FilterLogicTestNodeInterface testNode) {
      if (filterItemObject instanceof FilterItem) {
        return updateSimpleFilterFromTestNode(
           (FilterItem)filterItemObject, testNode);
      } else if (filterItemObject instanceof StepInterface) {
        return updateSimpleFilterFromTestNode(
          (StepInterface)filterItemObject, testNode);
      }
      return false;
    }

  /**
   * Builds the conditional expression first and returns false if the node cannot be expressed,
   * leaving the item untouched. On success the label, description and expression are set, and the
   * item is added to the model when one exists. A null filterItem still returns true once the
   * expression has been built.
   */
  public boolean updateSimpleFilterFromTestNode(
      FilterItem filterItem, FilterLogicTestNodeInterface testNode) {
    String name = testNode.getFilterLabel();
    String description = testNode.getFilterDescription();
    ExpressionInterface result = null;

    result = newConditionalExpression(testNode);

    if (result == null)
      return false;

    if (filterItem != null) {
      if (!updateSimpleFilter(filterItem, name, description, result)) {
        return false;
      } else if (_businessModel != null) {
        addFilterItem(filterItem);
      }
    }
    return true;
  }

  /**
   * A StringExpression held as the value's data is kept as an expression; anything else is reduced
   * to the unformatted value. Null in gives null out.
   */
  private Object
  getStringOrExpressionFromValue(FilterValueInterface value)
  {
    Object retval = null;

    if (value != null) {
      if (value.getData() instanceof StringExpression) {
        retval = value.getData();
      } else {
        retval = value.getUnformattedValue();
      }
    }
    return retval;
  }

  /**
   * Turns each test value into an expression and keeps positions: the array is sized to the list,
   * so a value that reduces to null leaves a null slot. Unwrapping runs in a fixed order:
   * ValueItem, FilterValueInterface, tree node, then the user object's filter value, then
   * OlapItem. For example, a tree node whose user object is a filter value holding an OLAP member
   * becomes a StringExpression of the member's unique name.
   */
  protected List
  getExpressionListFromTestNodeValues(FilterLogicTestNodeInterface testNode)
  {
    // The values objects may be FilterValueInterfaces or ValueItems.

    List valueList = testNode.getTestValuesList();
    ExpressionInterface[] expressions = null;

    if (valueList != null)
    {
      expressions = new ExpressionInterface[valueList.size()];

      for (int i = 0; i < valueList.size(); i++) {
          Object valueObject = valueList.get(i);
          if (valueObject instanceof ValueItem) {
        	  valueObject =((ValueItem)valueObject).getValue();
        }
          if (valueObject instanceof FilterValueInterface) {
              valueObject = getStringOrExpressionFromValue
                      ((FilterValueInterface)valueObject);
          }
        if (valueObject instanceof DefaultMutableTreeNode) {
          DefaultMutableTreeNode treeNode =
              (DefaultMutableTreeNode)valueObject;
          valueObject = treeNode.getUserObject();
        }
        // A tree node's user object can itself be a filter value. OLAP items and prompts are kept
        // as data here, so the next step can use the unique name or the prompt itself; other data
        // is replaced by the unformatted value.
        if (valueObject instanceof FilterValueInterface) {
            FilterValueInterface filterValue =
        	(FilterValueInterface) valueObject;
    	    valueObject = filterValue.getData();
    	    if (!(valueObject instanceof OlapItem) && 
    	      !(valueObject instanceof Prompt)) {
    	      valueObject = filterValue.getUnformattedValue();
    	    }
        }
        // Without a unique name the OlapItem stays as it is, and the toString below turns it into
        // text.
        if (valueObject instanceof OlapItem) {
          try {
               OlapItem olapItem = (OlapItem)valueObject;
               valueObject = olapItem.getUniqueName();
          } catch (MetadataException me) {
              // Does not have a UniqueName; just use it as-is:
          }
        } else if (valueObject instanceof ValueItem) {
        	valueObject = ((ValueItem)valueObject).getValue();
        }

        if (valueObject != null) {
          if (!(valueObject instanceof ExpressionInterface)) {
            valueObject = newStringExpression(valueObject.toString());
          }
          expressions[i] = (ExpressionInterface) valueObject;
        }

      } // End of for
    }
    return Arrays.asList(expressions);
  }

  /**
   * Uses the same unwrapping as getExpressionListFromTestNodeValues but without the OLAP and
   * prompt handling, and it drops null values instead of keeping slots. Values that are not
   * expressions become strings typed with the node's item type; for example, the value 42 on a
   * type 3 item becomes StringExpression "42" of type 3. With no values list the result is an
   * empty list.
   */
  protected List
  getStringExpressionListFromTestNodeValues(FilterLogicTestNodeInterface testNode)
  {
    // The values objects may be FilterValueInterfaces or ValueItems.

    List valueList = testNode.getTestValuesList();
    List expList = null;

    if (valueList != null)
    {
      expList = new ArrayList(valueList.size());

      for (int i = 0; i < valueList.size(); i++) {
        Object valueObject = valueList.get(i);
        if (valueObject instanceof ValueItem) {
        	valueObject =((ValueItem)valueObject).getValue();
        }
        if (valueObject instanceof FilterValueInterface) {
            valueObject = getStringOrExpressionFromValue
                    ((FilterValueInterface)valueObject);
        }
        if (valueObject instanceof DefaultMutableTreeNode) {
          DefaultMutableTreeNode treeNode =
              (DefaultMutableTreeNode)valueObject;
          valueObject = treeNode.getUserObject();
        }
        if (valueObject instanceof FilterValueInterface) {
        	valueObject = ((FilterValueInterface) valueObject).getUnformattedValue();
        }

        
        if (valueObject instanceof StringExpression) {
            expList.add(valueObject);
        } else if (valueObject != null) {
          expList.add(valueObject.toString());
        }
      } // End of for
    }

    return createStringExpressionList(expList,
        (int)getItemType(testNode));
  }

  /**
   * Code factored out, do not call directly:
   */
  private Object __getExpressionForQualifierObject(Object valueObject) {
    // Reduces a qualifier entry to an expression: a tree node gives its user object, a qualifier
    // its qualifier object, a DataItem its expression, and a Measure its unique name when one is
    // available. The result is a StringExpression, or null for null input.
    if (valueObject instanceof DefaultMutableTreeNode) {
      DefaultMutableTreeNode treeNode =
          (DefaultMutableTreeNode)valueObject;
      valueObject = treeNode.getUserObject();
    }
    if (valueObject instanceof FilterQualifierInterface) {
      valueObject = ((FilterQualifierInterface)valueObject).getQualifier();
    }
    if (valueObject instanceof DataItem) {
      valueObject = ((DataItem)valueObject).getExpression();
    }
    if (valueObject instanceof Measure) {
      try {// Preferred but not always available:
        valueObject =
            ((Measure)valueObject).getUniqueName();
      } catch (MetadataException me) {
          // Does not have a UniqueName, so keep the Measure itself:
      }
    }
    if (valueObject instanceof StringExpression) {
        return valueObject;
    } else if (valueObject != null) {
      return newStringExpression(valueObject.toString());
    } else return null;
  }

  protected List createStringExpressionList(List values)
  {
    return createStringExpressionList(values, 3);
  }

  /**
   * StringExpressions are kept as they are, and every other entry is wrapped from its text with
   * the given type. A null input list yields an empty list.
   */
  protected List createStringExpressionList(List values, int type)
  {
    List expList = new ArrayList();
    if (values != null) {
      Iterator i = values.iterator();
      while (i.hasNext()) {
        Object obj = i.next();
        if (obj instanceof StringExpression) {
            expList.add(obj);
        } else {
          expList.add(newStringExpression(obj.toString(), type));
        }
      }
    }
    return expList;
  }

  /**
   * All Qualifiers objects should be turned into ExpressionInterfaces 
   * unless their qualifier is a DataItem itself, in which case that 
   * DataItem should be preserved as the left expression.
   */
  protected List
  getMemberListFromTestNodeQualifiers(FilterLogicTestNodeInterface testNode)
  {
    // With exactly one qualifier whose qualifier object is itself a List, that inner list is used
    // instead, so a single qualifier that wraps a list of qualifiers expands into its parts.
    List valueList = testNode.getFilterItemQualifiers();
    List members = null;
    
    /* Expecting only ONE of these values, should be a List; return that List
       if so:
     */
    if (valueList != null && valueList.size() == 1) {
	 	FilterQualifierInterface testQ = 
	 	  (FilterQualifierInterface)valueList.get(0);
	 	if (testQ != null && testQ.getQualifier() instanceof List)
	 	  valueList = (List)(testQ.getQualifier());
    }

    if (valueList != null) {
      members = new ArrayList(valueList.size());
      for (int i = 0; i < valueList.size(); i++) {
        Object valueObject = valueList.get(i);
        if (valueObject instanceof DefaultMutableTreeNode) {
            DefaultMutableTreeNode treeNode =
                (DefaultMutableTreeNode)valueObject;
            valueObject = treeNode.getUserObject();
        }
        if (valueObject instanceof FilterQualifierInterface) {
            valueObject = ((FilterQualifierInterface)valueObject).getQualifier();
        }
        // DataItems are kept whole, for use as the data based filter's left expression; every
        // other entry goes through __getExpressionForQualifierObject.
        if (valueObject instanceof DataItem) {
        	// Don't need to convert this DataItem to an expression:
        	members.add(valueObject);
        } else {
        	members.add(__getExpressionForQualifierObject(valueObject));
        }
      } // End of for sub-list of qualifiers
    }

    return members;
  }

  /**
   * Returns null when the node's condition is not a ComparisonOperator, for example when it is the
   * SimpleConditionalExpression_In class that IS_IN_LIST holds.
   */
  protected ComparisonOperator
  getComparisonOperator(FilterLogicTestNodeInterface testNode)
  {
    ComparisonOperator compOp = null;
    if (testNode != null) {
      FilterConditionInterface condition = testNode.getCondition();
      if (condition != null) {
        if (condition.getCondition() instanceof ComparisonOperator) {
          compOp = (ComparisonOperator)condition.getCondition();
        }
      }
    }
    return compOp;
  }

  /**
   * Copies the node into an existing OLAP step of one of three types. Other step types, or a null
   * condition or step, leave the step unchanged, and the method always returns true. Member
   * filters take the value names and the negation. Data based filters take qualifier members on
   * the left, values on the right and the operator. Member property filters take the property name
   * from the first qualifier.
   */
  public boolean
  updateSimpleFilterFromTestNode(
    StepInterface filterStep, FilterLogicTestNodeInterface testNode) 
  {
    FilterConditionInterface condition = testNode.getCondition();

    if (condition != null && filterStep != null)
    {
        // Single or multiple member filters:
      if (filterStep instanceof DataItemMemberFilter)
      {
        DataItemMemberFilter filter = (DataItemMemberFilter)filterStep;
        List memberNameList = getStringExpressionListFromTestNodeValues(testNode);
        filter.setIsNegated(condition.isConditionObjectNegated());
        filter.setMemberNames(memberNameList);
              }
      else if (filterStep instanceof DataItemDataBasedFilter)
        {
    	  DataItemDataBasedFilter filter = (DataItemDataBasedFilter)filterStep;
          List memberList = getMemberListFromTestNodeQualifiers(testNode);
          List valueList = getStringExpressionListFromTestNodeValues(testNode);
          ComparisonOperator operator = getComparisonOperator(testNode);
          filter.setLeftExpression(memberList);
          filter.setRightExpression(valueList);
          filter.setOperator(operator);
        }
      else if (filterStep instanceof DataItemMemberPropertiesFilter) 
      {
          DataItemMemberPropertiesFilter filter = (DataItemMemberPropertiesFilter) filterStep;
          String propName = null;
          List qualifiers = testNode.getFilterItemQualifiers();
          if (qualifiers != null && !qualifiers.isEmpty()) {
              FilterQualifierInterface qualifier = (FilterQualifierInterface)qualifiers.get(0);
              // Assumes the first qualifier holds MemberPropertyQualifierData, the same test
              // newFilterStep uses to choose this step type. If the property name cannot be read,
              // the name stays null.
              MemberPropertyQualifierData data = (MemberPropertyQualifierData) qualifier.getQualifier();
              try {
                  propName = data.getProperty().getName();
              } catch (OLAPException e) {
                propName = null;
            }
          }
          List valueList = getStringExpressionListFromTestNodeValues(testNode);
          ComparisonOperator operator = getComparisonOperator(testNode);

          filter.setMemberPropertyName(propName);
          filter.setRightExpression(valueList);
          filter.setOperator(operator);      	  
        }
    }

    return true;
  }

  /**
   * Uses the qualified item's type when qualifiers exist and the filter item resolves a qualified
   * item for them; otherwise it uses the item's own type. A null node or item gives 0.
   */
  protected long getItemType(FilterLogicTestNodeInterface testNode)
  {
    long type = 0L;
    if (testNode != null)
    {
      if (testNode.getFilterItem() != null)
      {
        FilterItemInterface item = testNode.getFilterItem();
        FilterItemInterface qualifiedItem = null;
        List qList = testNode.getFilterItemQualifiers();
        if (qList != null && qList.size() > 0) {
          qualifiedItem = item.getQualifiedItem(qList);
        }
        if (qualifiedItem == null)
          type = item.getItemType();
        else
          type = qualifiedItem.getItemType();
      }
    }
    return type;
  }

  /**
   * Applies label, description and expression in that order, so if setExpression fails the label
   * and description have already changed. It returns false for a null item or on failure.
   */
  public boolean
  updateSimpleFilter(FilterItem filterItem, String name, String description,
      ExpressionInterface result)
  {
    if (filterItem != null) {
      try {
        filterItem.setLabel(name);
        filterItem.setDescription(description);
        filterItem.setExpression(result);
      } catch (MetadataException e) {
        log.error(e.getMessage(), e);
        return false;
      }
      return true;
    }
    return false;
  }

  /**
   * Creates a hidden compound filter and fills it through updateCompoundFilter; the result is not
   * added to the model.
   */
  public CompoundFilter
  newCoumpoundFilter(FilterItem left, FilterItem right,
      com.ralnoro.iquery.metadata.expr.ConditionalRelationType relationType, boolean isNegated)
  {
    // This method 'dispatches' the method signature
    // to 'updateCompoundFilter'; simply creates a new
    // CompoundFilter and updates that:

    CompoundFilter compoundFilter = newCompoundFilter();

    updateCompoundFilter(compoundFilter, left, right, relationType, isNegated);

    return compoundFilter;
  }

  /**
   * Returns false unless the target is a CompoundFilter. When either side is missing the relation
   * type is cleared, so a compound filter with a single child carries no relation type.
   */
  public boolean
  updateCompoundFilter(FilterItem filterItem, FilterItem left, FilterItem right,
      com.ralnoro.iquery.metadata.expr.ConditionalRelationType relationType, boolean isNegated)
  {
    if (!(filterItem instanceof CompoundFilter))
      return false;

    CompoundFilter compoundFilter = (CompoundFilter)filterItem;
    compoundFilter.setLeftFilter(left);
    compoundFilter.setRightFilter(right);
    compoundFilter.setIsNegated(isNegated);

    if (left == null || right == null)
      compoundFilter.setRelationType(null);
    else
      compoundFilter.setRelationType(relationType);

    return true;
  }

  /**
   * Adds left unconditionally and right only when it is non-null. The persistent form of the
   * relation type is set when either side exists, and negation is always applied. Steps are
   * appended, so calling this twice on the same compound step adds the children again.
   */
  public boolean
  updateCompoundStep(CompoundStep compoundFilter, StepInterface left,
      StepInterface right,
      com.ralnoro.iquery.metadata.expr.ConditionalRelationType relationType, boolean isNegated)
  {
    if (compoundFilter == null)
      return false;

    compoundFilter.addStep(left);
    if (right != null) {
      compoundFilter.addStep(right);
    }

    if (left != null || right != null)
      compoundFilter.setConditionType
        (relationType.getPersistentForm());

    compoundFilter.setNegated(isNegated);

    return true;
  }

  /**
   * Only lists that implement FilterItemLookupInterface can be searched; any other list, or null,
   * yields null.
   */
  public FilterItemInterface
  findMatchingFilterItem(FilterItemListInterface fili, Object itemObject)
  {
    Object found = null;

    if (fili instanceof FilterItemLookupInterface)
        found = ((FilterItemLookupInterface)fili).lookupFilterItem(itemObject);
    return (FilterItemInterface)found;
  }

  /**
   * With qualifiers, the condition list comes from the qualified item rather than the base item,
   * and the result is null when that item cannot be resolved.
   */
  public FilterConditionInterface
  findMatchingConditionObject(
        FilterItemInterface filterItem,
        Object conditionObject,
        boolean isNegated, List qualifiers)
  {
   FilterConditionListInterface fcli = null;
   if (qualifiers == null || qualifiers.size() == 0)
   {
     fcli = filterItem.getConditionList();
   } else {
     FilterItemInterface qualifiedItem =
         filterItem.getQualifiedItem(qualifiers);
     if (qualifiedItem == null) {
       log.debug("_DEBUG_" + ": Qualified Item was NULL!");
       return null;
     } else fcli = qualifiedItem.getConditionList();
   }

   return findMatchingConditionObject(conditionObject, isNegated, fcli);
  }

  public FilterConditionInterface
  findMatchingConditionObject(FilterItemInterface filterItem,
      Object conditionObject, boolean isNegated)
  {
    FilterConditionListInterface fcli = filterItem.getConditionList();

    return findMatchingConditionObject(conditionObject, isNegated, fcli);
  }

  /**
   * Matches by identity of the condition object together with equal negation, scanning the list's
   * conditions and then any alternates, and returns the first hit. For example,
   * SimpleConditionalExpression_In.class with true finds IS_NOT_IN_LIST. COMPARE_LT with false
   * finds whichever of IS_LESS_THAN or IS_BEFORE comes first in the list.
   */
  public FilterConditionInterface
  findMatchingConditionObject(Object conditionObject, boolean isNegated,
      FilterConditionListInterface fcli)
  {
    Object found = null;
    List conditions = fcli.getConditionList();

    // Also search any alternate conditions:

    List extraConditions = getAlternateConditions();
    if (extraConditions != null) {
      // The list is copied before the alternates are appended, so the condition list owned by fcli
      // is not modified.
      conditions = new ArrayList(conditions);
      conditions.addAll(extraConditions);
    }

    Iterator iter = conditions.iterator();
    while (iter.hasNext()) {
        Object condition = iter.next();
        if (condition instanceof FilterConditionInterface) {
            FilterConditionInterface fci =
                (FilterConditionInterface)condition;
            if (fci.getCondition() == conditionObject &&
                 fci.isConditionObjectNegated() == isNegated) {
                found = fci;
                break;
            }
        }
    }

    return (FilterConditionInterface)found;
  }

  /**
   * If this factory supports alternate filter conditions,
   * override this method to provide access to them; the
   * default behavior is to return null, meaning that there
   * are no alternate filter conditions.
   */
  protected List getAlternateConditions()
  {
    return null;
  }

  /**
   * Clears the filter condition (FilterItem.expression) of the
   * provided FilterItem.
   */
  public boolean clearFilterCondition(FilterItem filterItem) 
  {
    if (filterItem != null) {
      try {
        filterItem.setExpression(null);
        } catch (MetadataException e) {
          log.error(e.getMessage(), e);
        return false;
      }
      return true;
    }
    return false;
  }


  /**
   * Reuses the given expression when it is already a CompoundConditionalExpression, updating its
   * sides, negation and relation in place; otherwise it builds a new one and stores that instead.
   * Either way the relation type is cleared when a side is missing, and then the expression is set
   * on the item. It returns false for a null item or a MetadataException.
   */
  public boolean
  updateCompoundConditionalFilter(FilterItem filterItem,
      ExpressionInterface expression,
      ExpressionInterface left, ExpressionInterface right,
      com.ralnoro.iquery.metadata.expr.ConditionalRelationType relationType, boolean isNegated)
  {
    if (filterItem != null) {
      CompoundConditionalExpression compExpr = null;
      if (expression instanceof CompoundConditionalExpression) {
        compExpr = (CompoundConditionalExpression)expression;

        compExpr.setLeftExpression(left);
        compExpr.setRightExpression(right);

        compExpr.setIsNegated(isNegated);
        compExpr.setRelationType(relationType);
      }
      else {
        compExpr =
          newCompoundConditionalExpression(left, right, relationType, isNegated);
        expression = compExpr;
      }

      if (left == null || right == null)
        compExpr.setRelationType(null);

      try {
        filterItem.setExpression(expression);
      } catch (MetadataException e) {
        log.error(e.getMessage(), e);
        return false;
      }
      return true;
    }
    return false;
  }

  /**
   * The relation type is set only when both sides are present, so a compound with a single side
   * keeps the default relation.
   */
  public CompoundConditionalExpression newCompoundConditionalExpression(
      ExpressionInterface left,
      ExpressionInterface right,
      com.ralnoro.iquery.metadata.expr.ConditionalRelationType relationType, boolean isNegated)
  {
    CompoundConditionalExpression compoundExpression =
      new CompoundConditionalExpression();

    compoundExpression.setLeftExpression(left);
    compoundExpression.setRightExpression(right);

    if (left != null && right != null)
      compoundExpression.setRelationType(relationType);

    compoundExpression.setIsNegated(isNegated);

    return compoundExpression;

  }

  /**
   * Rebuilds a relational conditional expression from a test node's item, condition and values. It
   * returns null when the item or condition is missing, or when the condition object is not one of
   * the four kinds handled below. The value type comes from the item: an expression's own type, or
   * for a DataItem its type ignoring forced formatting.
   */
  public ConditionalExpression
  newConditionalExpression(FilterLogicTestNodeInterface testNode) 
  {
    ConditionalExpression expression = null;

    // Reconstruct Expression from the pieces of the FilterLogicTestNode:
    FilterConditionInterface condition = testNode.getCondition();
    FilterItemInterface item = testNode.getFilterItem();
    testNode.getFilterItemQualifiers();
    List values = testNode.getTestValuesList();

    if (item == null) return null;
    if (condition == null) return null;

    Object itemObject = item.getItem();
    int exprType = 0;
    if (itemObject instanceof ExpressionInterface)
      exprType = ((ExpressionInterface)itemObject).getExpressionType();
    if (itemObject instanceof DataItem) {
        DataItem di = (DataItem)itemObject;
        exprType = di.getExpressionTypeIgnoringFormattingForced();
    }

    Object conditionObject = condition.getCondition();
    boolean conditionNegated = condition.isConditionObjectNegated();
    condition.getConditionArgumentCount();
    List valueObjects = new ArrayList();

    // A null values list gives no values. Each non-expression value becomes a constant of the
    // item's type, and a null value becomes a constant holding null.
    for (int i = 0; values != null && i < values.size(); i++)
    {
      Object value = values.get(i);
      if (value instanceof FilterValueInterface) {
          value = ((FilterValueInterface)value).getUnformattedValue();
      }
      if (!(value instanceof ExpressionInterface)) {
        ConstantExpression constant = new ConstantExpression();
        if (value == null)
          constant.setValue(null);
        else
          constant.setValue(value.toString());
        constant.setExpressionType(exprType);
        value = constant;
      }
      valueObjects.add(value);
    }
    
    // A comparison uses only the first value. For example, values [5, 7] with COMPARE_GT give item
    // > 5; with no values the right side is an empty constant of the item's type.
    if (conditionObject instanceof ComparisonOperator)
    {
      ExpressionInterface rightExpr = newConstantExpression(exprType);

      if (valueObjects != null && valueObjects.size() > 0) {
        rightExpr = (ExpressionInterface)valueObjects.get(0);
      }

      SimpleConditionalExpression_Comparison compExpr =
        new SimpleConditionalExpression_Comparison();
      compExpr.setComparisonOperator((ComparisonOperator)conditionObject);
      compExpr.setIsNegated(conditionNegated);
      compExpr.setLeftExpression((ExpressionInterface)itemObject);
      compExpr.setRightExpression(rightExpr);
      
      // The item's type ignores forced formatting, so turn it off for the comparison:
      if (exprType != ((ExpressionInterface)itemObject).getExpressionType()) {
    	  compExpr.setFormattingForcedOverridden(true);
    	  compExpr.setFormattingForcedOverrideValue(false);
      }

      expression = compExpr;
    }
    else if (conditionObject == SimpleConditionalExpression_In.class)
    {
      // Every converted value goes into the comparison list, which can be empty when the node has
      // no values.
      SimpleConditionalExpression_In inExpr =
        new SimpleConditionalExpression_In();
      inExpr.setIsNegated(conditionNegated);
      inExpr.setWhatToCompare((ExpressionInterface)itemObject);
      inExpr.setComparisonList(valueObjects);

      expression = inExpr;
    }
    else if (conditionObject == SimpleConditionalExpression_Between.class)
    {
      // The first two values become the bounds, and missing ones are filled with empty constants;
      // for example, a single value "10" gives bounds "10" and "". Any further values are ignored.
      ExpressionInterface leftExpr = newConstantExpression(exprType);
      ExpressionInterface rightExpr = newConstantExpression(exprType);

      if (valueObjects != null) {
        if (valueObjects.size() > 0)
          leftExpr = (ExpressionInterface)valueObjects.get(0);
        if (valueObjects.size() > 1)
          rightExpr = (ExpressionInterface)valueObjects.get(1);
      }

      SimpleConditionalExpression_Between betweenExpr =
        new SimpleConditionalExpression_Between();
      betweenExpr.setIsNegated(conditionNegated);
      betweenExpr.setWhatToCompare((ExpressionInterface)itemObject);
      betweenExpr.setLeftExpression(leftExpr);
      betweenExpr.setRightExpression(rightExpr);

      expression = betweenExpr;
    }
    else if (conditionObject == SimpleConditionalExpression_TestForNull.class)
    {
      // A null test uses only the item and the negation; any values on the node are ignored.
      SimpleConditionalExpression_TestForNull nullExpr =
        new SimpleConditionalExpression_TestForNull();
      nullExpr.setIsNegated(conditionNegated);
      nullExpr.setWhatToCompare((ExpressionInterface)itemObject);

      expression = nullExpr;
    } else {
        return null;
    }

    return expression;
  }

  /**
   * Finds the item's qualifier for a search value. It first tries identity, then compares against
   * the unique name of each Measure qualifier: an expression through its display text, an OLAP
   * item through its unique name, and anything else through toString. For example, an expression
   * whose text equals a measure's unique name matches that measure's qualifier. It returns null
   * when nothing matches or the item has no qualifier list.
   */
  public FilterQualifierInterface
  findMatchingFilterQualifier(FilterItemInterface filterItem,
      Object searchValue)
  {
    if (filterItem != null) {
      FilterQualifierListInterface filterQualifierList =
          filterItem.getQualifierList();
      if (filterQualifierList != null) {
        List values = filterQualifierList.getFilterQualifierList();
        for (int i = 0; i < values.size(); i++) {
          FilterQualifierInterface qualifier = (FilterQualifierInterface)values.get(i);
          // Reset for each qualifier, because the expression text replaces it further down.
          Object testValue = searchValue;
          Object testObject = qualifier.getQualifier();
          // Identity is tried first, so the same object always matches even when it has no unique
          // name.
          if (testObject == testValue) {
              return qualifier;
          } else if (testValue != null) {
            String measureName = null;
            if (testObject instanceof Measure)
              try {
                measureName = ((Measure)testObject).getUniqueName();
              } catch (MetadataException me) {
                // No unique name to compare against
              }

            if (testValue instanceof ExpressionInterface) {
              ExpressionInterface expr = (ExpressionInterface)testValue;
              String exprText = getExpressionUtilText(expr);
              if (exprText != null)
                testValue = exprText;
            }
            if (testValue instanceof OlapItem) {
              OlapItem olapItem = (OlapItem)testValue;
              try {
                if (olapItem.getUniqueName().equals(measureName))
                  return qualifier;
              } catch (MetadataException me) {
                // No unique name; fall through to the string comparison
              }
            }
            if (testValue.toString().equals(measureName))
              return qualifier;
          }
        }
      }
    }
    return null;
  }

  /**
   * Maps each native qualifier to one of the item's existing qualifiers or to a new one. When more
   * than one results, they are combined into a single qualifier built from the whole list, so the
   * returned list holds at most one element. For example, natives [m1, m2] give one qualifier
   * labelled from m1, with m2's label as inner text. A null native list gives an empty list.
   */
  public List
  createFilterQualifierListFromNativeList(List nativeList,
      FilterItemInterface filterItem)
  {
    List qualifierList = new ArrayList(1);
    if (nativeList != null) {
      ArrayList tempQualifierList = new ArrayList(nativeList.size());
      Iterator i = nativeList.iterator();
      while (i.hasNext()) {
        Object nativeObject = i.next();
        FilterQualifierInterface qualifier =
          findMatchingFilterQualifier(filterItem, nativeObject);
        if (qualifier == null) {
          qualifier = createFilterQualifierFromNative(nativeObject);
        }
        tempQualifierList.add(qualifier);
      }
      if (tempQualifierList.size() > 1) {
        FilterQualifierInterface qual =
            createFilterQualifierFromNative(tempQualifierList);
        qualifierList.add(qual);
      } else qualifierList = tempQualifierList;
    }
    return qualifierList;
  }

  /**
   * Handles the creation of FilterQualifierInterface for
   * native qualifier object `nativeObject'.
   * Returns null if no qualifier could be created.
   */
  public FilterQualifierInterface
  createFilterQualifierFromNative(Object nativeObject)
  {
    Object o = null;

    // Existing qualifiers are returned as they are. Expressions are labelled with their display
    // text, properties through MemberPropertyQualifierData, lists of qualifiers get a combined
    // label, and anything else is labelled by its toString.
    if (nativeObject instanceof FilterQualifierInterface)
    {
      o = nativeObject;
    }
    else
    {
      if (nativeObject instanceof ExpressionInterface)
      {
        ExpressionInterface expr = (ExpressionInterface)nativeObject;
        String formattedValue = null;

        formattedValue = getExpressionUtilText(expr);

        o = new DefaultFilterQualifier(
            formattedValue, nativeObject);
      }
      else
      {
        if (nativeObject instanceof PropertyInterface) {
          PropertyInterface property = (PropertyInterface) nativeObject;
          try {
            MemberPropertyQualifierData data =
              new MemberPropertyQualifierData(null, property);
            String label = data.createLabel(getLocale());
            o = new DefaultFilterQualifier(label, data);
          } catch (OLAPException e) {
            // A property whose qualifier data or label cannot be built gives no qualifier (null).
            o = null;
          }
        }
        else if (nativeObject instanceof List)
        {
          List qList = (List)nativeObject;
          // An empty list, or a list whose first element is not a qualifier, gives no qualifier
          // (null).
          if (qList.size() > 0) {
              Object first = qList.get(0);
              if (first instanceof FilterQualifierInterface) {
                  FilterQualifierInterface primaryQualifier =
                      (FilterQualifierInterface)first;
                  // Inner text joins the labels of every qualifier after the first with ", ", for
                  // example "B, C" for [A, B, C]; the resource format then combines it with A's
                  // label.
                  StringBuffer innerText = new StringBuffer();
                  Iterator i = qList.subList(1, qList.size()).iterator();
                  while (i.hasNext()) {
                      FilterQualifierInterface qualifier =
                          (FilterQualifierInterface)i.next();
                      if (innerText.length() > 0) innerText.append(", ");
                      innerText.append(qualifier.getQualifierLabel());
                  }
                  String labelFormat =
                      RB.getStringResource("BaseFilterObjectFactory.QualifierLabel.txt.fmt",
                   _locale);
                  String label =
                      MessageFormat.format(labelFormat,
                          primaryQualifier.getQualifierLabel(),
                          innerText.toString());
                  o = new DefaultFilterQualifier(label, qList);
              }
          }
        }
        else
        {
          o = new DefaultFilterQualifier
              (nativeObject.toString(), nativeObject);
        }
      }
    }

    return (FilterQualifierInterface)o;
  }

  /**
   * Searches the item's actual values. It first compares by identity of each value's data, then
   * compares the search value's text (expression text, OLAP unique name or toString) with the
   * unformatted value and then with the formatted value. A DataRetrievalError from reading the
   * values is passed to the caller.
   */
  public FilterValueInterface findMatchingFilterValue
    (FilterItemInterface filterItem, Object searchValue) throws DataRetrievalError
  {
    if (filterItem != null) {
        FilterValuesInterface filterValueList =
            filterItem.getActualValues();
      if (filterValueList != null) {
        List values = filterValueList.getFirstValues(0);
        for (int i = 0; i < values.size(); i++) {
            FilterValueInterface testValue =
                (FilterValueInterface)values.get(i);
            if (testValue.getData() == searchValue) return testValue;
          else if (searchValue != null) {
            if (searchValue instanceof ExpressionInterface) {
              ExpressionInterface expr = (ExpressionInterface)searchValue;
              String exprText = getExpressionUtilText(expr);
              if (exprText != null)
                searchValue = exprText;
            }
            if (searchValue instanceof OlapItem) {
              OlapItem olapItem = (OlapItem)searchValue;
              try {
                if (olapItem.getUniqueName().equals(testValue.getUnformattedValue()))
                  return testValue;
                  }
                catch (MetadataException me) {
                  // No unique name; fall through to the string comparisons
                }
            }
            if (searchValue.toString().equals(testValue.getUnformattedValue()))
              return testValue;
            // Fall back to matching the formatted value:
            if ( searchValue.toString().equals(testValue.getFormattedValue()))
                return testValue;
          }
        }
      }
    }
    return null;
  }

  /**
   * Matches each native object against the item's existing values. A failed lookup is only logged,
   * and the object is then wrapped as a new value of the item's type with no format text. Null
   * input gives null, not an empty list.
   */
  public List
  createFilterValueListFromNativeList(List nativeList,
    FilterItemInterface filterItem)
  {
    List valueList = null;

    if (nativeList != null)
    {
      valueList = new ArrayList(nativeList.size());
      Iterator i = nativeList.iterator();
      while (i.hasNext())
      {
        Object nativeObject = i.next();
        FilterValueInterface value = null;
        try {
            value = findMatchingFilterValue(filterItem, nativeObject);
        } catch (DataRetrievalError e) {
            log.error(e.getMessage(), e);
        }
        if (value == null) {
          long type = (filterItem != null) ? getAdjustedFilterItemType(filterItem) : 0;
          value = createFilterValueFromNative(nativeObject, type, null);
        }
        valueList.add(value);
      }
    }

    return valueList;
  }

  /**
   *  Builds a list holding a single value that wraps the OLAP time-based
   *  filter adapter of the item's possible values, or returns null if
   *  there is no such adapter.
   */
  protected List createFilterValueList(FilterItemInterface filterItem) {
    List valueList = null;

    // Requires the item's possible values to be non-null. The adapter's hash code, as a string, is
    // used as both the formatted and the unformatted text, with 6 passed as the value type.
    FilterValuesInterface filterValues =
        filterItem.getPossibleValues();
    
    List values = null;
    
    if (filterValues.hasMoreValues()) {
        values = filterValues.getFirstValues(0);

        /* only ONE value expected, of an adapted value class suitable for interacting 
         * with a OLAPRelativeTimeFilter panel:
         */ 
        if (values != null && values.size() == 1) {
            Object firstValue = values.get(0);
            if (firstValue instanceof OLAPTimeBasedFilterAdapterInterface) {
                OLAPTimeBasedFilterAdapterInterface adapter =
                    (OLAPTimeBasedFilterAdapterInterface)firstValue;
                
                FilterValueInterface filterValue = 
                    new DefaultFilterValue(adapter, 
                            String.valueOf(adapter.hashCode()),
                            6,
                            null,
                            String.valueOf(adapter.hashCode()));
                valueList = ListFactory.newList();
                valueList.add(filterValue);
            }
        }
    }
    
    return valueList;
  }

   /**
    * Existing filter values are returned unchanged. With a node and an item, values for types 4, 5
    * and 6 are first converted by createExpressionFromNative and then wrapped with the item's
    * format text. Without an item, it falls back to the one-argument overload, which uses type 0.
    */
   public FilterValueInterface
   createFilterValueFromNative(Object nativeObject,
       FilterLogicTestNodeInterface testNode)
   {
     if (nativeObject instanceof FilterValueInterface) {
       return (FilterValueInterface)nativeObject;
     }

    FilterValueInterface value = null;

    if (testNode != null) {
      FilterItemInterface filterItem = testNode.getFilterItem();
      if (filterItem != null) {
        long type = getAdjustedFilterItemType(filterItem);
        // Time-based items need their values converted to time expressions:
        if (type == 4L ||
            type == 6L ||
            type == 5L)
            nativeObject = createExpressionFromNative(nativeObject, (int)type);
        String sasFormatText = DateAndTimeUtil.getFilterItemSASFormatText(filterItem);
        value = createFilterValueFromNative(nativeObject, type, sasFormatText);
      }
    }

    if (value == null)
         value = createFilterValueFromNative(nativeObject);

    return value;
  }

   public FilterValueInterface
   newFilterValue(Object nativeObject, FilterLogicTestNodeInterface testNode)
   {
     return createFilterValueFromNative(nativeObject, testNode);
   }

  /**
   * Derives format text from the native object itself and uses item type 0, so a plain Date
   * becomes a DateValueExpression.
   */
  public FilterValueInterface
  createFilterValueFromNative(Object nativeObject)
  {
    String sasFormatText = DateAndTimeUtil.getFilterItemSASFormatText(nativeObject);

    return createFilterValueFromNative(nativeObject,
        0L, sasFormatText);
  }

  /**
   * Formats values by default. Passing false to the four-argument overload gives plain text for
   * non-time expressions instead.
   */
  public FilterValueInterface createFilterValueFromNative
       (Object nativeObject, long itemType, String sasFormatText) 
  {
      return createFilterValueFromNative(nativeObject, itemType, sasFormatText, true);
  }

  /**
   * Handles the creation of FilterValueInterface for `nativeObject'.
   * Always returns a FilterValueInterface.
   */
  public FilterValueInterface createFilterValueFromNative
    (Object nativeObject, long itemType, String sasFormatText, boolean formatValue)
  {
    // Filter values pass through untouched, so the result is the same object that was passed in.
    if (nativeObject instanceof FilterValueInterface) {
      return (FilterValueInterface)nativeObject;
    }

    // A plain Date becomes a time value expression chosen by itemType: 5 gives a time, 6 a
    // timestamp, and anything else a date.
    if (!(nativeObject instanceof ExpressionInterface) &&
         nativeObject instanceof Date) {

      AbstractTimeValueExpression atve = null;

      if (itemType == 5L) {
        atve = new TimeValueExpression((Date)nativeObject);
      }
      else if (itemType == 6L) {
        atve = new TimestampValueExpression((Date)nativeObject);
      }
      else {
        atve = new DateValueExpression((Date)nativeObject);
      }

      nativeObject = atve;

    }

    String formattedValue = null;
    Object unformattedValue = null;

      int dataType = (int)itemType;
    Object nativeClass = null;
    String msgFormat = null;

    // The locale is used only for formatting below; getLocale returns null until setLocale has
    // been called.
    Locale locale = getLocale();
    if (locale == null)
        locale = Locale.getDefault();

        // For expressions, the data type comes from the expression itself and overrides itemType;
        // an exception while reading it gives 0.
        if (nativeObject instanceof ExpressionInterface) {
            ExpressionInterface expr =
            (ExpressionInterface)nativeObject;
            try {
                dataType = expr.getExpressionType();
            } catch (Exception e) {
                dataType = 0;
            }

            // Strip out Prompts with a FunctionCall wrapper,
            // so they may be displayed by their Prompt Title.

            if (expr instanceof FunctionCall) {
                FunctionCall fCall = (FunctionCall)expr;
                List args = fCall.getArguments();
                // Looks through one or two single-argument FunctionCall layers to a Prompt first
                // argument. For example, F(G(p)) or F(p) becomes p, which is then formatted and
                // recorded in place of the call.
                if (args.size() == 1) {
                    if (args.get(0) instanceof FunctionCall) {
                        FunctionCall fc = (FunctionCall)args.get(0);
                        args = fc.getArguments();
                    }
                    // Here args is taken from the inner call and may be empty, in which case
                    // no Prompt is taken.
                    if (args != null && args.size() > 0 && args.get(0) instanceof Prompt) {
                        expr = (Prompt)args.get(0);
                    }
                }
            }

      if (!formatValue && !(expr instanceof AbstractTimeValueExpression)) {
        /**
         * If we are told not to format the value, then use a plain old ('toString')
         * formatted value.
            *
         * Still use possibly localized formatted value for time-based expressions!
         */
              try {
                  if (expr instanceof FunctionCall) {
                      formattedValue = formatFunctionCall((FunctionCall)expr);
                  }
                  else if ((expr instanceof ConstantExpression) && 
                    (((ConstantExpression)expr).getExpressionType() == 3))  {
                   formattedValue = expr.toString();
                  }
                  else {
                       // Expressions other than calls and text constants use a fixed format text
                       // here, not the item's format text.
                       formattedValue =
                    _stringExpressionUtil.getReadableText(expr, "$80.");
                     }
              } catch (MetadataException e) {
                  formattedValue = expr.toString();
              }
      } else {
        // The shared StringExpressionUtil's format locale is swapped to this factory's locale and
        // restored in finally; holding the lock keeps other callers from formatting in between
        // with the wrong locale.
        synchronized (_stringExpressionUtil) {
                    
                  if (expr instanceof FunctionCall) {
                      formattedValue = formatFunctionCall((FunctionCall)expr);
                  }
                  else {
            Locale saveLocale = _stringExpressionUtil.getFormatLocale();
            _stringExpressionUtil.setFormatLocale(locale);
            // Without item format text, the default format text for the expression's data type is
            // used.
            if (sasFormatText == null)
              sasFormatText = StringExpressionUtil.getDefaultSASFormatText(dataType);
            try {
              if (expr instanceof ResourceAwareStringExpression)
                formattedValue = _stringExpressionUtil.getText(expr,
                    ResourceScope.BUSINESS_SCOPE, null);
              else
                formattedValue =
                _stringExpressionUtil.getReadableText(expr, sasFormatText);

            } catch (MetadataException e) {
              formattedValue = expr.toString();
            } finally {
              _stringExpressionUtil.setFormatLocale(saveLocale); // reset
            }
                  }
        }
      }

            // Records the class of the original object, or of the time expression a Date was
            // converted into above.
            nativeClass = nativeObject.getClass();

      // Need to trim strings:
      if ((formattedValue!=null) && !((expr instanceof ConstantExpression) &&
        ((ConstantExpression)expr).getExpressionType() == 3))
        formattedValue = formattedValue.trim();

            // The unformatted value depends on the kind of expression. Time values give their
            // explicit double when set and otherwise their date. Relative time expressions give
            // RelativeTimeFilterData with matching formatted text, and constants give their value.
            // System identity prompts instead replace the native object with a SystemVariable.
            if (expr instanceof AbstractTimeValueExpression) {
                AbstractTimeValueExpression abstractTimeValue =
                (AbstractTimeValueExpression)expr;
        if (abstractTimeValue.getExplicitDoubleValue() != null)
          unformattedValue = abstractTimeValue.getExplicitDoubleValue();
        else unformattedValue =
          abstractTimeValue.getValue();
            }
            else if (expr instanceof AbstractRelativeTimeValueExpression)
            {
                RelativeTimeFilterData relativeTimeData = 
                  IQRelativeTimeFilterUtil.generateDataFromExpression(expr);
                unformattedValue = relativeTimeData;

                if (relativeTimeData != null) {
                    List expList = new ArrayList(1);
                    expList.add(expr);
                    Format formatter = IQRelativeTimeFilterUtil.getRelativeTimeFilterValueFormatter(expList, locale);
                    formattedValue = formatter.format(unformattedValue);
                }
            } else if (expr instanceof ConstantExpression) {
                unformattedValue = ((ConstantExpression)expr).getValue();
            }
            else if ((formattedValue != null) && (expr instanceof Prompt)) {
        // A system identity prompt is replaced by a SystemVariable labelled from its prompt
        // definition. For an information map backed by an OMIRepositoryInterface, the
        // identity-driven property value is looked up and set as the variable's example; lookup
        // failures are ignored and leave no example. unformattedValue stays null on this path.
        if (IQUeryUtil.isSystemIdentityPrompt((Prompt)expr)) {
          PromptDefinitionInterface promptDefinition =
            ((Prompt)expr).getPromptDefinition();
          SystemVariable variable =
              new SystemVariable(1,
                promptDefinition.getPromptLabel(getLocale()),
                promptDefinition.getPromptDescription(getLocale()),
                expr);

          String example = "";
          if (_businessModel instanceof InformationMap) {
                        InformationMap map = (InformationMap) _businessModel;
                        try {
                            RepositoryInterface repos = map.getRepository();
                          if ( repos instanceof OMIRepositoryInterface){
                                          SessionContextInterface sessionContext =
                            map.getSession();
                          LoggerFactoryInterface factory =
                              new ServicesLogFactory(sessionContext);
                          example =IQUeryUtil.getIdentityDrivenPropertyValue(
                                              ( OMIRepositoryInterface)repos,factory,
                                  promptDefinition.getPromptLabel(getLocale()));
                  }
                  } catch (ServiceException e) {
                    } catch (RemoteException e) {
                    } catch (MetadataException e) {
                    }
          }
          if ( example != null && example.length() > 0){
              ((SystemVariableInterface)variable).setExample(example);
          }
          nativeObject = variable;
              }
              else {
                 // Other prompts keep the prompt itself as the unformatted value.
                 unformattedValue = expr;
              }
            } else {
                // if translation here is NULL, then this is NOT a time-expression,
                // so just treat as standard expression.
                RelativeTimeFilterData relativeTimeData = 
                       IQRelativeTimeFilterUtil.generateDataFromExpression(expr);
                // A translation exists only for relative time expressions; its data and formatter
                // then replace the readable text.
                if (relativeTimeData != null) {
                    unformattedValue = relativeTimeData;
                    List expList = new ArrayList(1);
                    expList.add(expr);
                    Format formatter = IQRelativeTimeFilterUtil.getRelativeTimeFilterValueFormatter(expList, locale);
                    formattedValue = formatter.format(unformattedValue);
                }
                else if (formattedValue != null && !(expr instanceof Prompt)
                         && !(expr instanceof FunctionCall)) {
                  /* 
                   * If the expression has a valid formatted value, then use
                   * that value so it does not get auto-converted to the users
                   * locale later on.
                   */
                  unformattedValue = formattedValue;
                } else {
                      unformattedValue = expr;
                }
            }
        } else if (nativeObject != null) {
            // Objects that are not expressions use their toString for both the formatted and the
            // unformatted value, keep dataType equal to itemType and get no native class. A null
            // object leaves both values null.
            formattedValue = nativeObject.toString();
            unformattedValue = formattedValue;
        }


        FilterValueInterface newValue = new DefaultFilterValue(nativeObject,
        formattedValue, dataType, nativeClass,
            unformattedValue, msgFormat);

        return newValue;
  }

  /**
   * Formats STRIP and UPCASE calls by their argument. A constant gives its toString, trimmed for
   * STRIP, and a DataItemFormattingExpression gives its data item's label. STRIP(UPCASE(x)) and
   * UPCASE(UPCASE(x)) are looked through to x. Other calls use readable text, a MetadataException
   * falls back to the call's toString, and null input gives null.
   */
  public static String formatFunctionCall(FunctionCall expr) {
      String formattedValue;
      
      if (expr == null)
          return null;

                      try {
                  FunctionNameID id  = expr.getFunction().getFunctionNameID();
                  if ( id == FunctionNameID.STRIP ||
                      id == FunctionNameID.UPCASE ){
                    Object funcArg = expr.getArguments().get(0);
                    if (funcArg instanceof FunctionCall){ //STRIP(UPCASE(..))
                        FunctionCall func = ((FunctionCall)funcArg);
                        if (func.getFunction().getFunctionNameID() == FunctionNameID.UPCASE){
                            funcArg = func.getArguments().get(0);
                        }
                    }
                  if (funcArg instanceof ConstantExpression){
                          formattedValue = funcArg.toString();
                        if ( id == FunctionNameID.STRIP)
                          formattedValue = formattedValue.trim();
                      }
                  else
                      if (funcArg instanceof DataItemFormattingExpression){
                          DataItemFormattingExpression exprWrapper =
                                  (DataItemFormattingExpression)funcArg;
                          DataItem item = exprWrapper.getDataItem();
                          formattedValue = item.getLabel();
                      }
                      else
                          formattedValue =
                              _stringExpressionUtil.getReadableText(expr);
                  }
                  else  formattedValue =
                              _stringExpressionUtil.getReadableText(expr);
              } catch (MetadataException e) {
                  formattedValue = expr.toString();
              }
      
      return formattedValue;
  }

    public FilterLogicTestNodeInterface
    newTestNode(DataItem dataItem, StepInterface filterObject,
            FilterItemListInterface filterItemList)
    {
      return newTestNode(null, dataItem, filterObject, filterItemList);
    }

    /**
     * Rebuilds a test node from an OLAP filter step on a data item. It returns null when the item
     * is not in the list, when no matching condition exists, or when a property qualifier cannot
     * be found. Member filters use COMPARE_EQ and resolve member names to ValueItems. Data based
     * and property filters take their operator, qualifiers and right-side values. Time filters use
     * the relative time condition class and the adapter value list.
     */
    public FilterLogicTestNodeInterface
    newTestNode(BusinessQuery bq, DataItem dataItem, StepInterface filterObject,
                   FilterItemListInterface filterItemList)
    {
      String name = null;
      String desc = null;
      Object conditionObject = null;
      boolean isNegated = false;
      List values = null;
      
      FilterItemInterface filterItem =
        findMatchingFilterItem(filterItemList, dataItem);

      if (filterItem == null) return null;
      List filterLogicQualifiers = null;

      if (filterObject instanceof DataItemMemberFilter)
      {
        DataItemMemberFilter filter = (DataItemMemberFilter)filterObject;
        conditionObject = ComparisonOperator.COMPARE_EQ;
        values = createValueItemListFromMemberNameList(
        	filter.getMemberNames(), filterItem);
        isNegated = filter.isNegated();
      }
      else if (filterObject instanceof DataItemDataBasedFilter)
      {
        DataItemDataBasedFilter filter = (DataItemDataBasedFilter)filterObject;
        conditionObject = filter.getOperator();
        List nativeQualifierList =
          filter.getLeftExpression();
        List qualifierList = null;
        qualifierList =
          createFilterQualifierListFromNativeList(nativeQualifierList, filterItem);
        if (qualifierList != null && qualifierList.size() > 1)
            filterLogicQualifiers =
                Collections.singletonList(createFilterQualifierFromNative(qualifierList));
        else
            filterLogicQualifiers = qualifierList;
        List nativeValueList =
          filter.getRightExpression();
        values = createFilterValueListFromNativeList(nativeValueList, filterItem);
      } else if (filterObject instanceof DataItemMemberPropertiesFilter) {
              DataItemMemberPropertiesFilter filter = (DataItemMemberPropertiesFilter)filterObject;
              conditionObject = filter.getOperator();
              // the member property name is the qualifier:
              String propName = filter.getMemberPropertyName();
              // The property name must match one of the item's MemberPropertyQualifierData
              // qualifiers; otherwise no node can be built.
              FilterQualifierInterface qualifier =
                  getQualifierFromPropertyName(filterItem.getQualifierList(), propName);
              if (qualifier == null) return null;
              
              filterLogicQualifiers = Collections.singletonList(qualifier);
              List nativeValueList =
                filter.getRightExpression();
              values = createFilterValueListFromNativeList(nativeValueList, filterItem);
      } else if (filterObject instanceof DataItemTimeFilter) {
    	  DataItemTimeFilter filter = (DataItemTimeFilter)filterObject;
    	  conditionObject = getRelativeTimeFilterConditionObject(filterItem);
    	  values = createFilterValueList(filterItem);
      } else if (filterObject instanceof DataItemTimeRangeFilter) {
    	  DataItemTimeRangeFilter filter = (DataItemTimeRangeFilter)filterObject;
    	  conditionObject = getRelativeTimeFilterConditionObject(filterItem);
    	  values = createFilterValueList(filterItem);
      }

      // Passing the qualifiers makes the search use the qualified item's condition list when
      // qualifiers exist.
      FilterConditionInterface filterLogicCondition =
        findMatchingConditionObject(filterItem, conditionObject, isNegated, filterLogicQualifiers);

      if (filterLogicCondition == null) return null;

      DefaultFilterLogicTestNode testNode =
        new DefaultFilterLogicTestNode(filterItem,
          filterLogicQualifiers, filterLogicCondition,
          values);

      if (name != null)
        testNode.setFilterLabel(name);
      if (desc != null)
        testNode.setFilterDescription(desc);

      return testNode;
   }

   /**
    * Returns the condition Class of the relative time filter condition in the
    * ConditionList of the FilterItem, or null if there is none.
    * @param filterItem the item whose conditions are searched
    * @return the condition Class object, or NULL
    */
   private Object getRelativeTimeFilterConditionObject (FilterItemInterface filterItem) {
           Object relativeTimeFilterCondition = null;
           // The panel class is matched by its fully qualified name, so it does not need to be
           // referenced or loaded here. The item's condition list must be non-null.
           List conditions = filterItem.getConditionList().getConditionList();
           Iterator iter = conditions.iterator();
           Object condition = null;
           FilterConditionInterface fci = null;
           Object curCondition = null;
           while (iter.hasNext()) {
                condition = iter.next();
                if (condition instanceof FilterConditionInterface) {
                       fci = (FilterConditionInterface)condition;
                       curCondition = fci.getCondition();
                       if (curCondition instanceof Class 
                               && "com.ralnoro.swing.visuals.dataselectors.filters.OLAPRelativeTimeFilterPanel".equals(((Class)curCondition).getName()))        {
                              relativeTimeFilterCondition = curCondition;
                              break;
                       }
                }
           }
           return relativeTimeFilterCondition;
   }
    
   /**
    * Scans the list of FilterQualifierInterfaces and returns the one whose qualifier is of
    * type MemberPropertyQualifierData and whose name matches the specified property name.
    * If not found returns null.
    */ 
   private FilterQualifierInterface getQualifierFromPropertyName(FilterQualifierListInterface qualifierList, String propName) {
       FilterQualifierInterface qualifier = null;
       
       // Returns null for a null list or name. Entries whose property name cannot be read are
       // skipped, and the first name match wins.
       if (qualifierList != null && propName != null) {
               List qualifiers = qualifierList.getFilterQualifierList();
               if (qualifiers != null) {
                 Iterator i = qualifiers.iterator();
                 while (i.hasNext()) {
                    FilterQualifierInterface q = (FilterQualifierInterface)i.next();
                    if (q != null && q.getQualifier() instanceof MemberPropertyQualifierData) {
                          MemberPropertyQualifierData data = (MemberPropertyQualifierData)q.getQualifier();
                          if (data != null && data.getProperty() != null) {
                                  try {
                                          String testName = data.getProperty().getName();
                                          if (propName.equals(testName)) {
                                                qualifier = q;
                                                break;
                                          }
                                  } catch (OLAPException e) {
                                          // could not obtain property name
                                  }
                          }
                    }
                 }
               }
       }
       return qualifier;
   }


   /**
    * Finds the step that represents the item's filter through getFilterStep and rebuilds the node
    * from it; a null item gives null.
    */
   public FilterLogicTestNodeInterface
   newTestNode(DataItem dataItem, FilterItemListInterface filterItemList)
   {
    FilterLogicTestNodeInterface testNode = null;

    if (dataItem != null) {
          StepInterface filterStep = getFilterStep(dataItem);
          testNode = newTestNode(dataItem, filterStep, filterItemList);
    }

    return testNode;
   }
   
   /**
    * Scans the list of steps attached to the DataItem and returns a filter's step appropriate
    * to recreate that filter from the editor. If none exist then it returns null.
    */
   public StepInterface getFilterStep(DataItem dataItem) {
           // Scans from the last step backwards and skips rank filters, so a filter step counts
           // only if it is last apart from trailing rank filters. For example, steps [member
           // filter, rank filter] return the member filter, while [member filter, some other step]
           // return null.
           StepInterface step = null;
           int index = -1;
           if (dataItem != null) {
               List stepList = dataItem.getSteps();
               if (stepList != null) {
                  StepInterface aStep = null;
                  for (index = stepList.size()-1; index >= 0; index--) {
                          aStep = (StepInterface)stepList.get(index);
                          if (aStep instanceof CompoundStep ||
                                  aStep instanceof DataItemMemberFilter ||
                                  aStep instanceof DataItemDataBasedFilter ||
                                  aStep instanceof DataItemMemberPropertiesFilter ||
                                  aStep instanceof DataItemTimeFilter ||
                                  aStep instanceof DataItemTimeRangeFilter){ 
                                  step = aStep;
                                  break;
                          }
                          else if (aStep instanceof DataItemRankFilter) 
                                  continue;
                          else {
                                  // The last transformational step on the item is not a
                                  // filter step, so there is no filter to recreate.
                                  step = null;
                                  break;
                          }
                  }
               }
           }
           return step;
   }

   /**
    * Rebuilds a node from a non-compound filter item's expression. Relative time expressions are
    * tried first, then one overload per expression kind. Finally, a code block node is built from
    * the expression's text, re-parsed in this factory's scope, with the FilterItemEditorInterface
    * condition. Compound filters give null, as do expressions that none of these accept.
    */
   public FilterLogicTestNodeInterface
   newTestNode(FilterItem filter,
      FilterItemListInterface filterItemList)
   {
    FilterLogicTestNodeInterface testNode = null;

    String name = null;
    String desc = null;

    if (!(filter instanceof CompoundFilter)) {
      ExpressionInterface expression = filter.getExpression();

      testNode = IQRelativeTimeFilterUtil.newTestNode(expression, this, filterItemList, _locale);
      if (testNode == null) {
        
          if (expression instanceof SimpleConditionalExpression_Comparison)
          testNode = newTestNode(name, desc,
            (SimpleConditionalExpression_Comparison)expression, filterItemList);

          else if (expression instanceof SimpleConditionalExpression_In)
          testNode = newTestNode(name, desc,
            (SimpleConditionalExpression_In)expression, filterItemList);

          else if (expression instanceof SimpleConditionalExpression_Between)
          testNode = newTestNode(name, desc,
            (SimpleConditionalExpression_Between)expression, filterItemList);
          else if (expression instanceof SimpleConditionalExpression_TestForNull)
          testNode = newTestNode(name, desc,
            (SimpleConditionalExpression_TestForNull)expression, filterItemList);

          else if (expression instanceof SimpleConditionalExpression_Contains) {
            testNode = newTestNode(name, desc,
                (SimpleConditionalExpression_Contains)expression, filterItemList);
          }
          else if (expression instanceof SimpleConditionalExpression_Like){
            testNode = newTestNode(name, desc,
            (SimpleConditionalExpression_Like)expression, filterItemList);
          }
          else if (expression instanceof ResourceAwareStringExpression)
            testNode = newTestNode(name, desc,
                                   ((ResourceAwareStringExpression)expression),
                    FilterItemEditorInterface.class, false,
                                   null, filterItemList);
          else if (expression instanceof FunctionCall)
            testNode = newTestNode(name, desc,
                (FunctionCall)expression,
                 filterItemList);
          else if (expression instanceof MemberFilterExpression)
            testNode = newTestNode(name, desc, (MemberFilterExpression)expression, filterItemList);
          else if (expression instanceof DataBasedFilterExpression)
            testNode = newTestNode(name, desc, (DataBasedFilterExpression)expression, filterItemList);
          else if (expression instanceof TimeFilterExpression)
                      testNode = newTestNode(name, desc, (TimeFilterExpression)expression, filterItemList);
          else if (expression instanceof TimeRangeFilterExpression)
                      testNode = newTestNode(name, desc, (TimeRangeFilterExpression)expression, filterItemList);
          if (testNode == null && expression != null) {
              // Fall back to a code block built from the expression text:
              synchronized (_stringExpressionUtil) {
                  try {
                    // Producing the text and re-parsing it both run under the shared lock. The
                    // re-parsed expression, not the original, becomes the node's item, so
                    // filterItemList has to be able to find a filter item for it.
                    ResourceScope scope = getResourceScope();
                    int type = expression.getExpressionType();
                    String text =
                        _stringExpressionUtil.getText(expression, scope, this._businessModel);
                    ExpressionInterface expr =
                        _stringExpressionUtil.newExpression(_businessModel,
                            text, type, scope);
                    testNode = newTestNode(name, desc, expr,
                            FilterItemEditorInterface.class, false, null, filterItemList);
                    } catch (MetadataException e) {
                        log.error(e.getMessage(), e);
                    } 
              }
          }
      }
    }

    return testNode;
   }
   
   
   /**
    * Turns a member filter expression into an equality test on its compared item, carrying over
    * the negation. A single Prompt member name is kept as the value itself; otherwise the names
    * are resolved to ValueItems through the OLAP metadata.
    */
   public FilterLogicTestNodeInterface
   newTestNode(String name, String desc,
       MemberFilterExpression filterExpression, FilterItemListInterface filterItemList)
   {
	   Object item = filterExpression.getWhatToCompare();
	   FilterItemInterface filterItem = findMatchingFilterItem(filterItemList, item);
	   Object conditionObject = ComparisonOperator.COMPARE_EQ;
	   boolean isNegated = filterExpression.isNegated();
	   List values = null;
	   List memNames = filterExpression.getMemberNames();
	   if (memNames != null && memNames.size() == 1 &&
		   memNames.get(0) instanceof Prompt) {
		       values = new ArrayList(1);
		       values.add(memNames.get(0));
	   } else  {
		   values = createValueItemListFromMemberNameList(memNames, filterItem);
	   }
	       
	   return newTestNode(name, desc, item, conditionObject, isNegated, values, filterItemList);
   }
   
   /**
    * Rebuilds a data based filter: qualifiers come from its left expressions and values from its
    * right expressions, both matched against the filter item found for the filtered object.
    */
   public FilterLogicTestNodeInterface
   newTestNode(String name, String desc,
       DataBasedFilterExpression filterExpr, FilterItemListInterface filterItemList)
   {
	   Object item = filterExpr.getWhatToFilter();
	   FilterItemInterface filterItem = findMatchingFilterItem(filterItemList, item);
	   Object conditionObject = filterExpr.getComparisonOperator();
	   boolean isNegated = filterExpr.isNegated();
	   List values = createFilterValueListFromNativeList(filterExpr.getRightExpression(), filterItem);
	   List qualifiers = createFilterQualifierListFromNativeList(filterExpr.getLeftExpression(), filterItem);
	   return newTestNode(name, desc, item, qualifiers, conditionObject, isNegated, values, filterItemList);
   }

   /**
    * Returning null makes newTestNode(FilterItem, ...) fall back to the code block node for these
    * expressions.
    */
   public FilterLogicTestNodeInterface
   newTestNode(String name, String desc,
           TimeFilterExpression filterExpression, FilterItemListInterface filterItemList)
   {
           // Time filter expressions are not converted to test nodes here.
           return null;
   }

   public FilterLogicTestNodeInterface
   newTestNode(String name, String desc,
           TimeRangeFilterExpression filterExpression, FilterItemListInterface filterItemList)
   {
           // Time range filter expressions are not converted to test nodes here.
           return null;
   }


 /**
  * The call's first argument is the item, the function's name id is the condition, and any
  * remaining arguments are the values. For example, F(x, a, b) gives item x with values [a, b],
  * while F(x) gives no values.
  */
 public FilterLogicTestNodeInterface
 newTestNode(String name, String desc, FunctionCall fCall,
     FilterItemListInterface filterItemList)
  {
   Object item = null;
   Object conditionObject = null;
   boolean isNegated = false;
   List values = new ArrayList();
   List qualifiers = null;

   if (fCall != null) {
     List args = fCall.getArguments();
     item = args.get(0);
     conditionObject = fCall.getFunction().getFunctionNameID();
     if (args.size() > 1)
       values = args.subList(1, args.size());
   }

   return newTestNode(name, desc, item, qualifiers, conditionObject,
                       isNegated, values, filterItemList);
  }

  /**
   * Accepts the item on either side and looks through a STRIP around a formatted data item on the
   * left; resource-aware expressions also count as items. Exceptions while inspecting the STRIP
   * call are ignored, and the left side is then used unchanged.
   */
  public FilterLogicTestNodeInterface
  newTestNode(String name, String desc,
      SimpleConditionalExpression_Comparison compExpr,
        FilterItemListInterface filterItemList)
  {
    Object item = null;
    Object conditionObject = compExpr.getComparisonOperator();
    boolean isNegated = compExpr.isNegated();
    List values = new ArrayList();
    Object valueExpr = null;

    ExpressionInterface leftExpr = compExpr.getLeftExpression();
    ExpressionInterface rightExpr = compExpr.getRightExpression();

    // Look through a STRIP() wrapped around a formatted data item:
    if (leftExpr instanceof FunctionCall) {
         FunctionCall fCall = (FunctionCall)leftExpr;
         try {
           	 if (fCall.getFunction().getFunctionNameID() == FunctionNameID.STRIP) {
		         Object arg0 = fCall.getArguments().get(0);
                 if (arg0 instanceof DataItemFormattingExpression)
                     leftExpr = (DataItemFormattingExpression)arg0;
             }
         } catch (Exception e) {}
    }

    // The data item may be on either side. Its other side becomes the single value, and if neither
    // side is an item there is no node. An item on the right reverses the operator, since the
    // test reads item first.
    if (leftExpr instanceof DataItemFormattingExpression)
    {
      item = ((DataItemFormattingExpression)leftExpr).getDataItem();
      valueExpr = rightExpr;
    }
    else if (leftExpr instanceof DataItem)
    {
      item = leftExpr;
      valueExpr = rightExpr;
    }
    else if (rightExpr instanceof DataItem)
    {
      item = rightExpr;
      valueExpr = leftExpr;
      conditionObject = reverseComparisonOperator((ComparisonOperator)conditionObject);
    }
    else if (leftExpr instanceof ResourceAwareStringExpression)
    {
        item = leftExpr;
        valueExpr = rightExpr;
    }
    else if (rightExpr instanceof ResourceAwareStringExpression)
    {
        item = rightExpr;
        valueExpr = leftExpr;
        conditionObject = reverseComparisonOperator((ComparisonOperator)conditionObject);
    }
    else
    {
      return null;
    }

    // values holds exactly one entry, which may be null.
    values.add(valueExpr);

    return newTestNode(name, desc, item, conditionObject, isNegated,
                        values, filterItemList);
  }

  /**
   * Mirrors the operator when the operands are swapped, so 5 < X is read as X > 5. Equality,
   * inequality and any other operator stay the same.
   */
  private static ComparisonOperator reverseComparisonOperator(ComparisonOperator op)
  {
    if (op == ComparisonOperator.COMPARE_LT) return ComparisonOperator.COMPARE_GT;
    if (op == ComparisonOperator.COMPARE_LE) return ComparisonOperator.COMPARE_GE;
    if (op == ComparisonOperator.COMPARE_GT) return ComparisonOperator.COMPARE_LT;
    if (op == ComparisonOperator.COMPARE_GE) return ComparisonOperator.COMPARE_LE;
    return op;
  }

  /**
   * The comparison list is passed through, and the general overload wraps each entry as a filter
   * value.
   */
  public FilterLogicTestNodeInterface
  newTestNode(String name, String desc,
        SimpleConditionalExpression_In inExpr,
        FilterItemListInterface filterItemList)
  {
    Object item = inExpr.getWhatToCompare();
    Object conditionObject = SimpleConditionalExpression_In.class ;
    boolean isNegated = inExpr.isNegated();
    List values = inExpr.getComparisonList();

    return newTestNode(name, desc, item, conditionObject, isNegated,
          values, filterItemList);
  }

  /**
   * Both bounds become values in order, the left bound first.
   */
  public FilterLogicTestNodeInterface
  newTestNode(String name, String desc,
      SimpleConditionalExpression_Between betweenExpr,
        FilterItemListInterface filterItemList)
  {
    Object item = betweenExpr.getWhatToCompare();
    Object conditionObject = SimpleConditionalExpression_Between.class ;
    boolean isNegated = betweenExpr.isNegated();
    List values = new ArrayList();
    values.add(betweenExpr.getLeftExpression());
    values.add(betweenExpr.getRightExpression());

    return newTestNode(name, desc, item, conditionObject, isNegated,
          values, filterItemList);
  }

  /**
   * The contained value becomes the single test value.
   */
  public FilterLogicTestNodeInterface
  newTestNode(String name, String desc,
      SimpleConditionalExpression_Contains containsExpr,
        FilterItemListInterface filterItemList)
  {
    Object item = containsExpr.getWhatToCompare();
    Object conditionObject = SimpleConditionalExpression_Contains.class;
    boolean isNegated = containsExpr.isNegated();
    List values = new ArrayList();
    values.add(containsExpr.getWhatToContain());

    return newTestNode(name, desc, item, conditionObject, isNegated,
          values, filterItemList);
  }

  /**
   * The pattern becomes the single test value.
   */
  public FilterLogicTestNodeInterface
  newTestNode(String name, String desc,
          SimpleConditionalExpression_Like likeExpr,
            FilterItemListInterface filterItemList)
      {
        Object item = likeExpr.getWhatToCompare();
        Object conditionObject = SimpleConditionalExpression_Like.class;
        boolean isNegated = likeExpr.isNegated();
        List values = new ArrayList();
        values.add(likeExpr.getPatternExpression());

        return newTestNode(name, desc, item, conditionObject, isNegated,
              values, filterItemList);
      }

  /**
   * A null value list makes the general overload build a node with no values.
   */
  public FilterLogicTestNodeInterface
  newTestNode(String name, String desc,
      SimpleConditionalExpression_TestForNull nullExpr,
        FilterItemListInterface filterItemList)
  {
    Object item = nullExpr.getWhatToCompare();
    Object conditionObject = SimpleConditionalExpression_TestForNull.class ;
    boolean isNegated = nullExpr.isNegated();
    List values = null;

    return newTestNode(name, desc, item, conditionObject, isNegated,
          values, filterItemList);
  }

  public FilterLogicTestNodeInterface
  newTestNode(String name, String desc, Object item, Object conditionObject,
               boolean isNegated, List values, FilterItemListInterface filterItemList)
   {
      return newTestNode(name, desc, item, null, conditionObject, isNegated, values, filterItemList);
   }

  /**
   * The general builder. It finds the filter item for the object, then a condition matching the
   * condition object, negation and qualifiers, and returns null if either is missing. Each value
   * is wrapped with the item's type and format text; for example, a Date on a type 6 item becomes
   * a value holding a TimestampValueExpression. Name and description are set only when non-null.
   */
  public FilterLogicTestNodeInterface
  newTestNode(String name, String desc, Object item, List qualifiers,
        Object conditionObject,
      boolean isNegated, List values,
      FilterItemListInterface filterItemList)
  {
    DefaultFilterLogicTestNode testNode = null;

    FilterItemInterface filterLogicItem =
      findMatchingFilterItem(filterItemList, item);

    if (filterLogicItem == null) return null;
    List filterLogicQualifiers = qualifiers;
    FilterConditionInterface filterLogicCondition =
      findMatchingConditionObject(filterLogicItem, conditionObject,
          isNegated, qualifiers);
    if (filterLogicCondition == null) return null;

      String sasFormatText = DateAndTimeUtil.getFilterItemSASFormatText(filterLogicItem);
      long itemType = getAdjustedFilterItemType(filterLogicItem);
      List valuesList = null;

      if (values != null) {
        valuesList = new ArrayList(values.size());
          Iterator i = values.iterator();

          while (i.hasNext()) {
              Object v = i.next();
              valuesList.add(createFilterValueFromNative(v, itemType, sasFormatText));
          }
        values = null;
      }

      testNode =
        new DefaultFilterLogicTestNode(filterLogicItem,
          filterLogicQualifiers, filterLogicCondition, valuesList);

      if (name != null)
        testNode.setFilterLabel(name);
      if (desc != null)
        testNode.setFilterDescription(desc);

    return testNode;
     }

  /**
   * Created on first use by getQualifierItemTemplate and then shared by every qualified OLAP
   * filter item this factory builds.
   */
  private FilterItemInterface templateQualifierItem = null;

  /**
   * RB_KEY2 prefixes the resource keys of the condition fields; RB_KEY is passed with
   * ErrorGettingValues.txt when value retrieval fails.
   */
  public static final String RB_KEY2 = "DefaultFilterCondition.";
  public static final String RB_KEY = "BaseFilterObjectFactory.";

  /**
   * Built once with the OLAP measure conditions and item type 2, then reused for every call.
   */
  private FilterItemInterface getQualifierItemTemplate() {
    if (templateQualifierItem == null) {
      templateQualifierItem =
          new DefaultFilterItem("<Qualifying Measure Template>",
            getOLAPMeasureConditionList(),
            true, (List)null, (List)null);
      ((DefaultFilterItem)templateQualifierItem).setItemType(2L);
    }
    return templateQualifierItem;
  }

  /**
   * Returns null, not an empty list, for a null list or for one without measures. Only items whose
   * expression is a Measure become qualifiers, and each holds its DataItem as the qualifier
   * object.
   */
  public FilterQualifierListInterface getQualifiers(List items) {
    List listOfItems = new ArrayList();
    if (items == null) return null;

    Iterator iter = items.iterator();

    while (iter.hasNext()) {
        DataItem dataItem = (DataItem)iter.next();
        if (dataItem == null) continue;
        // Only measure data items can qualify other items:
        String itemName = dataItem.getLabel();
        ExpressionInterface expression = dataItem.getExpression();
        FilterQualifierInterface qualifier = null;

        if (expression instanceof Measure) {
          qualifier = new DefaultFilterQualifier(itemName + " <Measure Qualifier>", dataItem);
        }

        if (qualifier != null)
            listOfItems.add(qualifier);
    }

    if (listOfItems.size() == 0) return null;

    FilterQualifierListInterface result =
            new DefaultFilterQualifierList(listOfItems);

    return result;
  }

  /**
   * Returns the possible values of the data item: a deferred retrieval list
   * for OLAP models, an empty list otherwise.
   * @return the values, or null if there is no data service
   */
  public List getDataServiceValues(DataItem dataItem)
  {
    // Without a data service there is no list at all (null). With one, OLAP models get a deferred
    // list and relational ones the immutable Collections.EMPTY_LIST.
    if (_dataService == null) {
      log.debug("_DEBUG_" + ": No data service to get values of " +
          dataItem.getLabel());
      return null;
    }
    List filterItemValues = null;

    if (isOLAP())
      filterItemValues = new DeferredRetrievalList(_dataService, dataItem);
    else {
      filterItemValues = Collections.EMPTY_LIST;
    }
   
    return filterItemValues;
  }

  /**
   * A List whose contents are fetched from the data service on first use. Every List method and
   * both iterators call retrieve first, so even size() or hashCode() can run the query and throw
   * DataRetrievalError, which must be unchecked to pass through these methods. It reads the
   * enclosing factory's business model, governing limit, locale and logger.
   */
  class DeferredRetrievalList implements List {
    /**
     * Set at the start of retrieve, before the query runs, so a retrieval that throws is not run
     * again and later calls see an empty list.
     */
    boolean _isRetrieved = false;
    List _retrievedValues = null;
    IQDataServices _dataService;
      /**
       * convertToFilterableItem sets this to null after forcing retrieval, so the list no longer
       * refers to a temporary data item that has been removed.
       */
      DataItem _dataItem;

    DeferredRetrievalList() {
        _dataItem = null;
        _dataService = null;
    }

    public DeferredRetrievalList(IQDataServices dataService, DataItem dataItem) {
      _dataService = dataService;
        _dataItem = dataItem;
    }

    public boolean isRetrieved() {
      return _isRetrieved;
    }

    /**
     * Copies expression, format and usage into a new data item with forced formatting turned off;
     * the copy is not yet added to the model. It returns null after logging if any step fails.
     */
    private DataItem
    createNonAggregatedCopy(BusinessModel model, DataItem item) {
        DataItem copy;
        try {
      copy = model.newDataItem();
            copy.setExpression(item.getExpression());
            copy.setFormat(item.getFormat());
            copy.setUsage(item.getUsage());
            copy.setFormattingForced(false);
        } catch (MetadataException e) {
            log.error(e.getMessage(), e);
            copy = null;
        }
        return copy;
    }

    // TODO: Code is NOT thread safe
    public void retrieve() throws DataRetrievalError {
      if (isRetrieved()) return;
      _retrievedValues = new ArrayList();
      _isRetrieved = true;
        List dataServiceValues = null;

        try {

      // The governor caps the rows returned at the factory's governing limit, which is
      // DEFAULT_GOVERNING_LIMIT unless setMaxOutputObservations changed it.
      Governing governor = _businessModel.newGoverning();
      governor.setOutputObservations(_governingLimit);

            // When a non-aggregated copy can be made, the values are read from it. The copy must
            // be in the model during the call and is removed in finally, even when the query
            // throws. If the copy fails, the original item is queried.
            DataItem queryItem = createNonAggregatedCopy(_businessModel, _dataItem);
            if (queryItem == null)
          dataServiceValues =
                  _dataService.getPossibleFilterValues(_dataItem, governor);
            else {
              // Query a temporary copy that is added to the model only for the call:
              _businessModel.addBusinessItem(queryItem);

              try {
                dataServiceValues = _dataService.getPossibleFilterValues(queryItem, governor);

              } finally {
                _businessModel.removeBusinessItem(queryItem);
              }
            }
        } catch (DataServicesException e) {
            log.error(
            "_DEBUG_" + ":### Could not get values for " + _dataItem.getLabel() + ", " +
                    e.getMessage(), e);
          // Each failure becomes a DataRetrievalError with a localized message and the original
          // cause.
          throw new DataRetrievalError(
            RB.getStringResource(RB_KEY,
                     "ErrorGettingValues.txt", _locale), e);
        } catch (MetadataException e) {
          throw new DataRetrievalError(
            RB.getStringResource(RB_KEY,
                     "ErrorGettingValues.txt", _locale), e);
        } catch (Exception e) {
          // Non-Metadata Exception; generic
          throw new DataRetrievalError(
            RB.getStringResource (RB_KEY,
                     "ErrorGettingValues.txt", _locale), e);
      }

        // Each PossibleFilterValue becomes a filter value through newFilterDataValue. A null
        // result from the service leaves the list empty and only logs a warning.
        if (dataServiceValues != null)
        {
            log.debug("_DEBUG_" + ": Number of actual values for  " + _dataItem.getLabel() +
                    " = " + dataServiceValues.size());
            Iterator it = dataServiceValues.iterator();
          PossibleFilterValue fvalue = null;
            while (it.hasNext())
            {
                fvalue = (PossibleFilterValue) it.next();
                Object value = newFilterDataValue(fvalue);
                _retrievedValues.add(value);
          }
        }
        else log.warn("_DEBUG_" + ":### No support for values of " +
                                _dataItem.getLabel());
      }

    /**
     * Iterators are created without querying; the first call on one of them runs retrieve.
     */
    public Iterator iterator() {
      return new DeferredIterator();
    }

    public ListIterator listIterator() {
      return new DeferredListIterator();
    }

    public ListIterator listIterator(int index) {
      return new DeferredListIterator(index);
    }

    /**
     * Each List method from here on first runs retrieve and then delegates to the retrieved
     * ArrayList, so changes affect only the local copy of the values.
     */
    public int size() {
      retrieve();
      return _retrievedValues.size();
    }

    public boolean isEmpty() {
      retrieve();
      return _retrievedValues.isEmpty();
    }

    public boolean contains(Object o) {
      retrieve();
      return _retrievedValues.contains(o);
    }

    public Object[] toArray() {
      retrieve();
      return _retrievedValues.toArray();
    }

    public Object[] toArray(Object[] a) {
      retrieve();
      return _retrievedValues.toArray(a);
    }

    public boolean add(Object o) {
      retrieve();
      return _retrievedValues.add(o);
    }

    public boolean remove(Object o) {
      retrieve();
      return _retrievedValues.remove(o);
    }

    public boolean containsAll(Collection c) {
      retrieve();
      return _retrievedValues.containsAll(c);
    }

    public boolean addAll(Collection c) {
      retrieve();
      return _retrievedValues.addAll(c);
    }

    public boolean addAll(int index, Collection c) {
      retrieve();
      return _retrievedValues.addAll(index, c);
    }

    public boolean removeAll(Collection c) {
      retrieve();
      return _retrievedValues.removeAll(c);
    }

    public boolean retainAll(Collection c) {
      retrieve();
      return _retrievedValues.retainAll(c);
    }

    /**
     * Equality and hash code are those of the retrieved values, so comparing this list with
     * another one forces the query.
     */
    public boolean equals(Object o) {
      retrieve();
      return _retrievedValues.equals(o);
    }

    public int hashCode() {
      retrieve();
      return _retrievedValues.hashCode();
    }

    public Object get(int index) {
      retrieve();
      return _retrievedValues.get(index);
    }

    public Object set(int index, Object element) {
      retrieve();
      return _retrievedValues.set(index, element);
    }

    public Object remove(int index) {
      retrieve();
      return _retrievedValues.remove(index);
    }

    public int indexOf(Object o) {
      retrieve();
      return _retrievedValues.indexOf(o);
    }

    public int lastIndexOf(Object o) {
      retrieve();
      return _retrievedValues.lastIndexOf(o);
    }

    public List subList(int fromIndex, int toIndex) {
      retrieve();
      return _retrievedValues.subList(fromIndex, toIndex);
    }

    public void clear() {
      retrieve();
      _retrievedValues.clear();
    }

    public void add(int index, Object element) {
      retrieve();
      _retrievedValues.add(index, element);
    }

    /**
     * List iterator whose underlying iterator is created on first use, starting at
     * _iterStartIndex, or at the beginning when the index is -1.
     */
    class DeferredListIterator implements ListIterator {
      int _iterStartIndex = -1;
      ListIterator _listIterator = null;

      /**
       * Loads immediately only when the values are already retrieved, so constructing the iterator
       * never triggers a query.
       */
      DeferredListIterator() {
        if (isRetrieved())
          load();
      }

      DeferredListIterator(int index) {
        _iterStartIndex = index;
        if (isRetrieved())
          load();
      }

      /**
       * Safe to call repeatedly: retrieve returns early once it has run, and the underlying
       * iterator is created only once.
       */
      void load() {
        retrieve();
        if (_listIterator == null)
          if (_iterStartIndex == -1)
            _listIterator = _retrievedValues.listIterator();
          else
            _listIterator = _retrievedValues.listIterator(_iterStartIndex);
      }

      public boolean hasNext() {
        load();
        return _listIterator.hasNext();
      }

      public Object next() {
        load();
        return _listIterator.next();
      }

      public boolean hasPrevious() {
        load();
        return _listIterator.hasPrevious();
      }

      public Object previous() {
        load();
        return _listIterator.previous();
      }

      public int nextIndex() {
        load();
        return _listIterator.nextIndex();
      }

      public int previousIndex() {
        load();
        return _listIterator.previousIndex();
      }

      public void remove() {
        load();
        _listIterator.remove();
      }

      public void set(Object o) {
        load();
        _listIterator.set(o);
      }

      public void add(Object o) {
        load();
        _listIterator.add(o);
      }
    }

    /**
     * Plain iterator counterpart of DeferredListIterator that always starts at the beginning.
     */
    class DeferredIterator implements Iterator {
      ListIterator _listIterator = null;

      DeferredIterator() {
        if (isRetrieved())
          load();
      }

      void load() {
        retrieve();
        if (_listIterator == null)
          _listIterator = _retrievedValues.listIterator();
      }

      public boolean hasNext() {
        load();
        return _listIterator.hasNext();
      }

      public Object next() {
        load();
        return _listIterator.next();
      }

      public void remove() {
        load();
        _listIterator.remove();
      }
    }
  }

  /**
   * Converts a data service value into a filter value. Formatted text is trimmed, and the type
   * comes from the expression's type or else the JDBC type. The unformatted value is the explicit
   * double for time values and the data's toString otherwise. If reading the formatted text fails
   * it stays ""; if the data cannot be read, data, class and unformatted value stay null.
   */
  public FilterValueInterface newFilterDataValue(PossibleFilterValue value)
  {
    String formattedValue = "";
    Object unformattedValue = null;
    Object data = null;
    int dataType = -1;

    if (value != null) {
      try {
        formattedValue = value.getFormatted();
        if (formattedValue != null)
          formattedValue = formattedValue.trim();
      } catch (DataServicesException e) {
        log.error(e.getMessage(), e);
      }
      try {
        data = value.getUnformatted();
      } catch (DataServicesException e) {
        log.error(e.getMessage(), e);
      }
      if (data instanceof ExpressionInterface)
        dataType = ((ExpressionInterface)data).getExpressionType();
      else
        dataType = value.getJDBCType();
    }

    Object format = null;
    if (data != null) {
      format = data.getClass();
      // For time values this is the explicit double, which can be null.
      if (data instanceof AbstractTimeValueExpression)
        unformattedValue = ((AbstractTimeValueExpression)data).getExplicitDoubleValue();
      else
        unformattedValue = data.toString();
    }

    FilterValueInterface result =
      new DefaultFilterValue(data, formattedValue, dataType, format, unformattedValue);
    return result;
  }

  /**
   * Converts a lookup value using the data item's type when the value is not already an
   * expression. Types 2 and 3 are wrapped as constant expressions of that type, and so is a lone
   * "." for other types. For types 4, 5 and 6 the unformatted text is parsed as a Double, for
   * example "123.5" gives 123.5; text that does not parse falls back to the data's toString.
   */
  public FilterValueInterface newFilterDataValue(LookupValue value, DataItem dataItem)
  {
    String formattedValue = "";
    Object unformattedValue = null;
    Object data = null;
    int dataType = -1;

    if (value != null) {
      formattedValue = value.getFormattedValue();
      if (formattedValue != null)
        formattedValue = formattedValue.trim();
      data = value.getUnformattedValue();
      if (data instanceof ExpressionInterface)
        dataType = ((ExpressionInterface)data).getExpressionType();
      else {
        dataType = dataItem.getExpressionTypeIgnoringFormattingForced();
        switch (dataType) {
          case 2:
          case 3:
            data = newConstantExpression(data.toString(), dataType);
            break;
          default:
            // A lone "." is the missing value:
            if (".".equals(data))
              data = newConstantExpression(".", dataType);
            break;
        }
      }
    }

    Object format = null;
    if (data != null) {
      format = data.getClass();
      switch (dataType) {
        case 4:
        case 5:
        case 6:
        {
          String doubleTxt = value.getUnformattedValue();
          if (doubleTxt != null) {
            try {
              Double timeVal = Double.valueOf(doubleTxt);
              unformattedValue = timeVal;
            } catch (NumberFormatException nfe) {
            }
          }
          break;
        }
        default:
          unformattedValue = data.toString();
          break;
      }
      if (unformattedValue == null)
        unformattedValue = data.toString();
    }

    FilterValueInterface result =
      new DefaultFilterValue(data, formattedValue, dataType, format, unformattedValue);
    return result;
  }

  /**
   * Returns an empty list, not null, when there is no model. Each usable data item whose
   * expression converts becomes a filter item; failures are logged and skipped. When
   * filterItemLookup is given, each DataItem is mapped to its filter item there.
   */
  public List getFilterableItems(boolean includeBaseModels, Map filterItemLookup)
  {
    List listOfItems = new ArrayList();
    if (_businessModel == null) return listOfItems;

    List items = getDataItems(includeBaseModels);
    if (items == null) return listOfItems;

    // Qualifiers are computed once from all items and shared by every filter item built below; the
    // result is null when no item is a measure.
    FilterQualifierListInterface qualifiers = getQualifiers(items);

    Iterator iter = items.iterator();
    while (iter.hasNext()) {
      DataItem dataItem = (DataItem)iter.next();
      if (dataItem == null) continue;

      String msg = "";
      FilterItemInterface filterItem = null;
      String itemName = dataItem.getLabel();
      ExpressionInterface expression = dataItem.getExpression();

      if (expression != null) {
        filterItem = convertToFilterableItem(expression, itemName, dataItem, qualifiers);
        if (filterItem == null)
          msg = "Could not convert Expression to FilterItemInterface (expression=" +
              expression + ")";
      } else
        msg = "DataItem's Expression is null";

      if (filterItem != null) {
        listOfItems.add(filterItem);
        if (filterItemLookup != null)
          filterItemLookup.put(dataItem, filterItem);
      } else {
        String itemClassName = dataItem.getClass().getName();
        log.warn("_DEBUG_" + ":###" + msg + ", class = " + itemClassName +
            " for " + itemName + " [" + dataItem + "]");
      }
    }
    return listOfItems;
  }

  /**
   * Always returns a filter item offering the OLAP measure conditions; the qualifier template is
   * attached only when qualifiers exist.
   */
  public FilterItemInterface convertToFilterableItem(Measure olapMeasure,
      String itemName, DataItem dataItem, FilterQualifierListInterface qualifiers)
  {
    DefaultFilterItem filterItem = null;

    filterItem = new DefaultFilterItem(itemName + " <Measure>",
        getOLAPMeasureConditionList(), true, (List)null, (List)null);

    if (filterItem != null) {
      filterItem.setItem(dataItem);
      if (qualifiers != null) {
        filterItem.setQualifierList(qualifiers);
        filterItem.setQualifiedItem(getQualifierItemTemplate());
      }
    }
    return filterItem;
  }

  /**
   * Only members with at least one child produce a filter item, with the children as its values. A
   * leaf member, a failed lookup or an empty child list gives null, which getFilterableItems logs
   * and skips.
   */
  public FilterItemInterface convertToFilterableItem(Member olapMember,
      String itemName, DataItem dataItem, FilterQualifierListInterface qualifiers)
  {
    DefaultFilterItem filterItem = null;
    int childrenCardinality = -1;

    try {
      childrenCardinality = olapMember.getChildrenCardinality();
    } catch (MetadataException me) {
      log.error("_DEBUG_" + ": could not get Child Cardinality of Member=" + itemName, me);
    }
    log.debug("_DEBUG_" + ":     " + itemName + ": Child Cardinality = " + childrenCardinality);

    List childMembers = null;
    if (childrenCardinality > 0) {
      try {
        childMembers = olapMember.getChildrenMembers();
      } catch (MetadataException me) {
        log.error("_DEBUG_" + ": IGNORE: could not get Child Members of Member=" + itemName, me);
      }
      if (childMembers != null && childMembers.size() == 0)
        childMembers = null;
    }

    if (childMembers != null) {
      filterItem = new DefaultFilterItem(itemName + " <Member>",
          getOLAPMemberConditionList(), false, (List)null, childMembers);
      if (qualifiers != null) {
        filterItem.setQualifierList(qualifiers);
        filterItem.setQualifiedItem(getQualifierItemTemplate());
      }
    }

    if (filterItem != null)
      filterItem.setItem(dataItem);
    return filterItem;
  }

  /**
   * Unlike the member case, a level with no members still produces a filter item, with null
   * values; only a failure to read the members returns null.
   */
  public FilterItemInterface convertToFilterableItem(Level olapLevel,
      String itemName, DataItem dataItem, FilterQualifierListInterface qualifiers)
  {
    DefaultFilterItem filterItem = null;
    List levelMembers = null;

    try {
      levelMembers = olapLevel.getMembers();
    } catch (MetadataException me) {
      log.error("_DEBUG_" + ":### Could not get Members of Level=" + itemName, me);
      return null;
    }
    if (levelMembers != null && levelMembers.size() == 0)
      levelMembers = null;

    filterItem = new DefaultFilterItem(itemName + " <Level>",
        getOLAPMemberConditionList(), false, (List)null, levelMembers);
    if (qualifiers != null) {
      filterItem.setQualifierList(qualifiers);
      filterItem.setQualifiedItem(getQualifierItemTemplate());
    }

    if (filterItem != null)
      filterItem.setItem(dataItem);
    return filterItem;
  }

  /**
   * Same pattern as the level case, with the hierarchy's levels as values.
   */
  public FilterItemInterface convertToFilterableItem(Hierarchy olapHierarchy,
      String itemName, DataItem dataItem, FilterQualifierListInterface qualifiers)
  {
    DefaultFilterItem filterItem = null;
    List hierarchyLevels = null;

    try {
      hierarchyLevels = olapHierarchy.getLevels();
    } catch (MetadataException me) {
      log.error("_DEBUG_" + ":### Could not get Levels of Hierarchy=" + itemName, me);
      return null;
    }
    if (hierarchyLevels != null && hierarchyLevels.size() == 0)
      hierarchyLevels = null;

    filterItem = new DefaultFilterItem(itemName + " <Hierarchy>",
        getOLAPMemberConditionList(), false, (List)null, hierarchyLevels);
    if (qualifiers != null) {
      filterItem.setQualifierList(qualifiers);
      filterItem.setQualifiedItem(getQualifierItemTemplate());
    }

    if (filterItem != null)
      filterItem.setItem(dataItem);
    return filterItem;
  }

  /**
   * Same pattern as the level case, with the dimension's hierarchies as values; the name gets no
   * type suffix. The debug block logs only the first hierarchy.
   */
  public FilterItemInterface convertToFilterableItem(Dimension olapDimension,
      String itemName, DataItem dataItem, FilterQualifierListInterface qualifiers)
  {
    DefaultFilterItem filterItem = null;
    List dimensionHierarchies = null;

    try {
      dimensionHierarchies = olapDimension.getHierarchies();
    } catch (MetadataException me) {
      log.error("_DEBUG_" + ":### Could not get Hierarchies of Dimension=" + itemName, me);
      return null;
    }
    if (dimensionHierarchies != null && dimensionHierarchies.size() == 0)
      dimensionHierarchies = null;

    if (log.isDebugEnabled() && dimensionHierarchies != null) {
      Object obj = dimensionHierarchies.get(0);
      log.debug("_DEBUG_" + ":  --- class of Dimension Hierarchy 1 = " + obj.getClass().getName());
      if (obj instanceof Hierarchy) {
        Hierarchy olapDimensionHierarchy = (Hierarchy)obj;
        try {
          log.debug("_DEBUG_" + ":  Dimension Hierarchy Name = " +
              olapDimensionHierarchy.getHierarchyCaption());
        } catch (MetadataException e) {
          log.error("_DEBUG_" + ": Error getting hierarchy info!", e);
        }
      }
    }

    filterItem = new DefaultFilterItem(itemName,
        getOLAPMemberConditionList(), false, (List)null, dimensionHierarchies);
    if (qualifiers != null) {
      filterItem.setQualifierList(qualifiers);
      filterItem.setQualifiedItem(getQualifierItemTemplate());
    }

    if (filterItem != null)
      filterItem.setItem(dataItem);
    return filterItem;
  }

  /**
   * OLAP models offer the measure conditions and relational ones the conditions for the
   * expression's type. Values come from getDataServiceValues, which returns a deferred list only
   * for OLAP. The qualifier list is set, but no qualifier template.
   */
  public FilterItemInterface convertToFilterableItem(StringExpression stringExpression,
      String itemName, DataItem dataItem, FilterQualifierListInterface qualifiers)
  {
    boolean isOlap = false;
    if (_businessModel != null && _businessModel.getStructure() != null)
      isOlap = _businessModel.getStructure().isOLAP();

    if (log.isDebugEnabled()) {
      String msg = isOlap ? "<OLAP - StringExpression>" : "<Relational - StringExpression>";
      log.debug("_DEBUG_" + ":   " + msg + " Name = " + getExpressionUtilText(stringExpression));
    }

    DefaultFilterItem filterItem = null;
    List dataValues = getDataServiceValues(dataItem);

    filterItem = new DefaultFilterItem(itemName,
        isOlap ? getOLAPMeasureConditionList() : getRelationalConditions(stringExpression),
        true, (List)null, dataValues);

    if (filterItem != null) {
      filterItem.setItem(dataItem);
      filterItem.setQualifierList(qualifiers);
    }
    return filterItem;
  }

  /**
   * Relational column: the conditions are chosen by the column's expression type, and the values
   * come from getDataServiceValues.
   */
  public FilterItemInterface convertToFilterableItem(Column columnItem,
      String itemName, DataItem dataItem, FilterQualifierListInterface qualifiers)
  {
    DefaultFilterItem filterItem = null;
    List dataValues = getDataServiceValues(dataItem);

    filterItem = new DefaultFilterItem(itemName,
        getRelationalConditions(columnItem), true, (List)null, dataValues);

    if (filterItem != null) {
      filterItem.setItem(dataItem);
      filterItem.setQualifierList(qualifiers);
    }
    return filterItem;
  }

  public FilterItemInterface convertToFilterableItem(ConstantExpression constantExpression,
      String itemName, DataItem dataItem, FilterQualifierListInterface qualifiers)
  {
    DefaultFilterItem filterItem = null;
    List dataValues = getDataServiceValues(dataItem);

    filterItem = new DefaultFilterItem(itemName + " <ConstantExpression>",
        getRelationalConditions(constantExpression), true, (List)null, dataValues);

    if (filterItem != null) {
      filterItem.setItem(dataItem);
      filterItem.setQualifierList(qualifiers);
    }
    return filterItem;
  }

  public FilterItemInterface convertToFilterableItem(FunctionCall functionCall,
      String itemName, DataItem dataItem, FilterQualifierListInterface qualifiers)
  {
    DefaultFilterItem filterItem = null;
    List dataValues = getDataServiceValues(dataItem);

    filterItem = new DefaultFilterItem(itemName + " <FunctionCall>",
        getRelationalConditions(functionCall), true, (List)null, dataValues);

    if (filterItem != null) {
      filterItem.setItem(dataItem);
      filterItem.setQualifierList(qualifiers);
    }
    return filterItem;
  }

  /**
   * Dispatches on the expression's runtime type in a fixed order, so an object that is of several
   * types takes the first matching branch. Without a DataItem, a temporary one is added to the
   * model for the call, and its values are fetched before it is removed. The returned item then
   * refers to the expression instead of the temporary item. Conditional expressions and unknown
   * kinds give null.
   */
  public FilterItemInterface convertToFilterableItem(ExpressionInterface expression,
      String itemName, DataItem dataItem, FilterQualifierListInterface qualifiers)
  {
    DataItem localItem = null;

    // Without a DataItem, wrap the expression in a temporary one:
    if (dataItem == null && !(expression instanceof ResourceAwareStringExpression)) {
      try {
        localItem = _businessModel.newDataItem();
        localItem.setExpression(expression);
        _businessModel.addBusinessItem(localItem);
        dataItem = localItem;
      } catch (MetadataException me) {
        log.error("_DEBUG_" + ": Unable to create/init local DataItem: " + me.getMessage(), me);
        return null;
      }
    }

    FilterItemInterface filterItem = null;
    try {
      if (expression instanceof Measure)
        filterItem = convertToFilterableItem((Measure)expression, itemName, dataItem, qualifiers);
      else if (expression instanceof Member)
        filterItem = convertToFilterableItem((Member)expression, itemName, dataItem, qualifiers);
      else if (expression instanceof Level)
        filterItem = convertToFilterableItem((Level)expression, itemName, dataItem, qualifiers);
      else if (expression instanceof Hierarchy)
        filterItem = convertToFilterableItem((Hierarchy)expression, itemName, dataItem, qualifiers);
      else if (expression instanceof Dimension)
        filterItem = convertToFilterableItem((Dimension)expression, itemName, dataItem, qualifiers);
      else if (expression instanceof StringExpression)
        filterItem = convertToFilterableItem((StringExpression)expression, itemName, dataItem, qualifiers);
      else if (expression instanceof Column)
        filterItem = convertToFilterableItem((Column)expression, itemName, dataItem, qualifiers);
      else if (expression instanceof ConstantExpression)
        filterItem = convertToFilterableItem((ConstantExpression)expression, itemName, dataItem, qualifiers);
      else if (expression instanceof FunctionCall)
        filterItem = convertToFilterableItem((FunctionCall)expression, itemName, dataItem, qualifiers);
      else if (!(expression instanceof CompoundConditionalExpression)
          && !(expression instanceof SimpleConditionalExpression_In)
          && !(expression instanceof SimpleConditionalExpression_Between)
          && !(expression instanceof SimpleConditionalExpression_Comparison)
          && !(expression instanceof SimpleConditionalExpression_TestForNull)
          && !(expression instanceof ConditionalExpression)
          && log.isDebugEnabled()) {
        String itemClassName = expression.getClass().getName();
        log.error("_DEBUG_" + ":###  Unknown Expression class = " + itemClassName +
            " for " + itemName + " [" + dataItem + "]");
      }

      if (dataItem != null)
        setFilterItemProperties(filterItem, dataItem);
      else if (expression instanceof ResourceAwareStringExpression)
        setFilterItemProperties(filterItem, (ResourceAwareStringExpression)expression);

      if (localItem == null)
        return filterItem;

      // The temporary item is removed below, so fetch its values now:
      if (filterItem != null) {
        // Logging is silenced while the values are forced, and the previous setting is restored in
        // finally whether retrieval succeeds or fails.
        boolean silent = Logger.isSilent();
        try {
          Logger.setSilent(true);
          FilterValuesInterface valueList = filterItem.getActualValues();
          if (valueList != null && valueList instanceof DeferredRetrievalList) {
            ((DeferredRetrievalList)valueList).retrieve();
            ((DeferredRetrievalList)valueList)._dataItem = null;
          }
          valueList = filterItem.getPossibleValues();
          if (valueList != null) {
            if (valueList instanceof DeferredRetrievalList) {
              ((DeferredRetrievalList)valueList).retrieve();
              ((DeferredRetrievalList)valueList)._dataItem = null;
            } else
              valueList.getFirstValues(0);
          }
        } catch (DataRetrievalError e) {
          // On failure, the item's value lists are cleared before the error is rethrown.
          if (filterItem instanceof DefaultFilterItem) {
            ((DefaultFilterItem)filterItem).setActualValues((Collection)null);
            ((DefaultFilterItem)filterItem).setPossibleValues((Collection)null);
          }
          throw e;
        } finally {
          Logger.setSilent(silent);
          if (filterItem instanceof DefaultFilterItem)
            ((DefaultFilterItem)filterItem).setItem(dataItem.getExpression());
        }
      }
    } finally {
      // The temporary item is always removed, even when conversion throws; a failed removal is
      // only logged.
      if (localItem != null) {
        try {
          _businessModel.removeBusinessItem(localItem);
        } catch (MetadataException e) {
          log.error("_DEBUG_" + ":Unable to remove temporary DataItem from BusinessModel:\n  IntraModelID=" +
              localItem.getIntraModelID(), e);
        }
      }
    }

    localItem = null;
    dataItem = null;
    return filterItem;
  }

  /**
   * Format used as a filter item's user value formatter. It first reduces a filter value or
   * ValueItem to the object to format, then tries a formatter registered for that object's class.
   * Otherwise it uses a SASFormat from the format text or from the type's default. Date-time
   * formats run in the configured time zone, which is set on the formatter and restored under a
   * lock on SASDateTimeFormat.class.
   */
  class FilterValueFormatter extends Format
    implements FilterValueFormatProvider {

    /**
     * Fixed formatter from the one-argument constructor; when set, getFormatter() returns it and
     * ignores the format text and type.
     */
    Format _formatter = null;
    /**
     * Per-class formatters keyed by Class and filled by setFormatter; for example,
     * setFilterItemProperties maps RelativeTimeFilterData to a RelativeTimeFilterValueFormatter.
     */
    Map _formatMap = null;
    String _sasFormatText = null;
    int _expType = 0;
    Locale _locale = null;
    /**
     * Null means the JVM default zone is used at format time.
     */
    TimeZone _timezone = null;

    FilterValueFormatter(Format format) {
      _formatter = format;
      _formatMap = new HashMap(2);
    }

    /**
     * Uses the JVM default time zone at construction time and no locale.
     */
    FilterValueFormatter(String sasFormatText, int expType) {
        this(sasFormatText, expType, TimeZone.getDefault());
    }

      FilterValueFormatter(String sasFormatText, int expType, TimeZone timezone) {
          this(sasFormatText, expType, null, timezone);
      }

      FilterValueFormatter(String sasFormatText, int expType,
                           Locale locale, TimeZone timezone) {
          _sasFormatText = sasFormatText;
        _expType = expType;
          _locale = locale;
          _timezone = timezone;
          _formatMap = new HashMap(2);
      }

      /**
       * Relative time data held as a filter value's unformatted value is formatted directly; other
       * filter values give their data. ValueItems give their value, and time value expressions
       * give their date, so registered formatters are looked up by the unwrapped class.
       */
      Object getObjectToFormat(Object input) {
      	
      		if (input instanceof FilterValueInterface)
              {
                  FilterValueInterface filterValue =
                      (FilterValueInterface)input;
                  Object unformattedValue = filterValue.getUnformattedValue();
                  if (unformattedValue instanceof RelativeTimeFilterData) {
                    input = unformattedValue;
                  }
                  else input = ((FilterValueInterface)input).getData();
              }
          if (input instanceof ValueItem) {
                  ValueItem valueItem = (ValueItem)input;
                  input = valueItem.getValue();
              }
              // Extract value before trying to format:
              if (input instanceof AbstractTimeValueExpression) {
                  input = ((AbstractTimeValueExpression)input).getValue();
              }
              return input;
          }

      public void setFormatter(Class className, Format format) {
        _formatMap.put(className, format);
      }

    public Format getFormatter(Class className) {
      return (Format)_formatMap.get(className);
    }

      /**
       * Builds a new format from the format text and locale on each call unless a fixed formatter
       * was given. When the text yields no format, the default text for the expression type is
       * used.
       */
      synchronized Format getFormatter()
    {
        if (_formatter != null)
            return _formatter;

      Locale locale = _locale;
      if (locale == null) locale = Locale.getDefault();

      SASFormat formatter = StringExpressionUtil.getSASFormat(_sasFormatText, locale);
      if (formatter == null) {
          String sasFormatText = StringExpressionUtil.getDefaultSASFormatText(_expType);

          formatter = StringExpressionUtil.getSASFormat(sasFormatText, locale);
      }

          return formatter;
    }

    /**
     * An OLAP ValueItem is shown by its trimmed label without any formatter. Otherwise a per-class
     * formatter is preferred, and then the default format, with the time zone handling below for
     * date-time formats.
     */
    public StringBuffer format(Object obj, StringBuffer toAppendTo,
      FieldPosition pos)
    {
      synchronized (_stringExpressionUtil) {
        Format format;
        if (obj instanceof ValueItem && isOLAP()) {
          String formattedValue = ((ValueItem)obj).getLabel().toString().trim();
          return toAppendTo.append(formattedValue);
        }

        Object objectToFormat = getObjectToFormat(obj);
        format =
            (objectToFormat != null)
                        ? getFormatter(objectToFormat.getClass()) : null;
    
        StringBuffer buf;
        if (format != null) {
      buf = format.format(objectToFormat, toAppendTo, pos);
    } else {
      format = getFormatter();
      if (format instanceof SASDateTimeFormat) {

        // Format in the configured time zone:
        SASDateTimeFormat formatter = (SASDateTimeFormat)format;
        // The time zone is changed on the formatter object under a class-wide lock and restored in
        // finally, so other users of that formatter see its original zone.
        synchronized (SASDateTimeFormat.class) {
          TimeZone timezone = _timezone;
          if (timezone == null) 
              timezone = TimeZone.getDefault();
          TimeZone save = formatter.getTimeZone();
          try {
            formatter.setTimeZone(timezone);
            
            // Time formats need a time-only value:
            if (objectToFormat instanceof Date) {
                if (formatter.isTimeFormat()) {
                    objectToFormat = TimeValueExpression.newTimeOnlyValue((Date)objectToFormat);
                }
            }
            buf = formatter.format(objectToFormat, toAppendTo, pos);
          } finally {
            formatter.setTimeZone(save);
          }
        }
      } else
        buf = format.format(objectToFormat, toAppendTo, pos);
    }
        return buf;
      }
    }

    /**
     * Parsing ignores the per-class formatters and always uses getFormatter(), with the same time
     * zone handling as format.
     */
    public Object parseObject(String source, ParsePosition pos)
    {
      synchronized (_stringExpressionUtil) {
        Object obj;
        Format format = getFormatter();
        if (format instanceof SASDateTimeFormat) {
          // Parse in the configured time zone:
          SASDateTimeFormat formatter = (SASDateTimeFormat)format;
          synchronized (SASDateTimeFormat.class) {
            TimeZone timezone = _timezone;
            if (timezone == null) 
                timezone = TimeZone.getDefault();
            TimeZone save = formatter.getTimeZone();
            try {
              formatter.setTimeZone(timezone);
              obj = formatter.parseObject(source, pos);
            } finally {
              formatter.setTimeZone(save);
            }
          }
        } else
        obj = format.parseObject(source, pos);
        return obj;
      }
    }
    
    /**
     * The object passes through getObjectToFormat but not through the per-class formatters or the
     * time-only reduction that format applies.
     */
    public AttributedCharacterIterator
    formatToCharacterIterator(Object obj)
    {
      AttributedCharacterIterator iter;

      synchronized (_stringExpressionUtil) {
        Format format = getFormatter();
        if (format instanceof SASDateTimeFormat) {
          // Format in the configured time zone:
          SASDateTimeFormat formatter = (SASDateTimeFormat)format;
          synchronized (SASDateTimeFormat.class) {
            TimeZone timezone = _timezone;
          if (timezone == null) 
              timezone = TimeZone.getDefault();
            TimeZone save = formatter.getTimeZone();
            try {
              formatter.setTimeZone(timezone);
              iter = formatter.formatToCharacterIterator(getObjectToFormat(obj));
            } finally {
              formatter.setTimeZone(save);
        }
          }
        } else 
          iter = format.formatToCharacterIterator(getObjectToFormat(obj));
      }

      return iter;
    }
  }

  // Condition objects are DefaultFilterCondition instances looked up by
  // resource key; matching uses the condition object and its negation.

  // DefaultFilterCondition.IS_EQUALS
  public FilterConditionInterface IS_EQUALS =
    DefaultFilterCondition.getConditionFromRB
       (RB_KEY2 + "IS_EQUALS",
        ComparisonOperator.COMPARE_EQ, false);

  // DefaultFilterCondition.IS_NOT_EQUALS
  public FilterConditionInterface IS_NOT_EQUALS =
    DefaultFilterCondition.getConditionFromRB
       (RB_KEY2 + "IS_NOT_EQUALS",
        ComparisonOperator.COMPARE_NEQ, false);

  // DefaultFilterCondition.IS_IN_LIST
  public FilterConditionInterface IS_IN_LIST =
    DefaultFilterCondition.getConditionFromRB
      (RB_KEY2 + "IS_IN_LIST",
      SimpleConditionalExpression_In.class, false);

  // DefaultFilterCondition.IS_NOT_IN_LIST
  public FilterConditionInterface IS_NOT_IN_LIST =
    DefaultFilterCondition.getConditionFromRB
      (RB_KEY2 + "IS_NOT_IN_LIST",
      SimpleConditionalExpression_In.class, true);

  // DefaultFilterCondition.IS_LESS_THAN
  public FilterConditionInterface IS_LESS_THAN =
    DefaultFilterCondition.getConditionFromRB
       (RB_KEY2 + "IS_LESS_THAN",
       ComparisonOperator.COMPARE_LT, false);

  // DefaultFilterCondition.IS_LESS_THAN_OR_EQUAL
  public FilterConditionInterface IS_LESS_THAN_OR_EQUAL =
    DefaultFilterCondition.getConditionFromRB
       (RB_KEY2 + "IS_LESS_THAN_OR_EQUAL",
       ComparisonOperator.COMPARE_LE, false);

  // DefaultFilterCondition.IS_GREATER_THAN
  public FilterConditionInterface IS_GREATER_THAN =
    DefaultFilterCondition.getConditionFromRB
      (RB_KEY2 + "IS_GREATER_THAN",
       ComparisonOperator.COMPARE_GT, false);

  // DefaultFilterCondition.IS_GREATER_THAN_OR_EQUAL
  public FilterConditionInterface IS_GREATER_THAN_OR_EQUAL =
    DefaultFilterCondition.getConditionFromRB
       (RB_KEY2 +  "IS_GREATER_THAN_OR_EQUAL",
        ComparisonOperator.COMPARE_GE, false);

  // DefaultFilterCondition.IS_BETWEEN
  public FilterConditionInterface IS_BETWEEN =
    DefaultFilterCondition.getConditionFromRB
        (RB_KEY2 +  "IS_BETWEEN",
      SimpleConditionalExpression_Between.class, false);

  // DefaultFilterCondition.IS_NOT_BETWEEN
  public FilterConditionInterface IS_NOT_BETWEEN =
    DefaultFilterCondition.getConditionFromRB
        (RB_KEY2 + "IS_NOT_BETWEEN",
      SimpleConditionalExpression_Between.class, true);

  // DefaultFilterCondition.IS_NULL
  public FilterConditionInterface IS_NULL =
    DefaultFilterCondition.getConditionFromRB
       (RB_KEY2 + "IS_NULL",
       SimpleConditionalExpression_TestForNull.class, false);

  // DefaultFilterCondition.IS_NOT_NULL
  public FilterConditionInterface IS_NOT_NULL =
    DefaultFilterCondition.getConditionFromRB
        (RB_KEY2 + "IS_NOT_NULL",
       SimpleConditionalExpression_TestForNull.class, true);

  // DefaultFilterCondition.CODE_BLOCK
  public FilterConditionInterface CODE_BLOCK =
    DefaultFilterCondition.getConditionFromRB
      (RB_KEY2 + "CODE_BLOCK",
      FilterItemEditorInterface.class, false);

  // BEFORE = LESS_THAN:

  // DefaultFilterCondition.IS_BEFORE
  public FilterConditionInterface IS_BEFORE =
          DefaultFilterCondition.getConditionFromRB
                  (RB_KEY2 + "IS_BEFORE",
                   ComparisonOperator.COMPARE_LT, false);

  // DefaultFilterCondition.IS_BEFORE_OR_EQUAL
  public FilterConditionInterface IS_BEFORE_OR_EQUAL =
          DefaultFilterCondition.getConditionFromRB
                  (RB_KEY2 + "IS_BEFORE_OR_EQUAL",
                          ComparisonOperator.COMPARE_LE, false);

  // AFTER = GREATER_THAN:

  // DefaultFilterCondition.IS_AFTER
  public FilterConditionInterface IS_AFTER =
          DefaultFilterCondition.getConditionFromRB
                  (RB_KEY2 + "IS_AFTER",
                          ComparisonOperator.COMPARE_GT, false);

  // DefaultFilterCondition.IS_AFTER_OR_EQUAL
  public FilterConditionInterface IS_AFTER_OR_EQUAL =
          DefaultFilterCondition.getConditionFromRB
                  (RB_KEY2 + "IS_AFTER_OR_EQUAL",
                          ComparisonOperator.COMPARE_GE, false);

  /**
   * Passes false for forced formatting, so the returned list includes the null tests.
   */
  public FilterConditionListInterface getRelationalConditions
    (ExpressionInterface expression)
  {
    return getRelationalConditions(expression, false);
  }

  /**
   * Takes the forced-formatting flag from the data item itself.
   */
  public FilterConditionListInterface getRelationalConditions
    (DataItem item)
  {
    return getRelationalConditions(item, item.isFormattingForced());
  }

  /**
   * Picks the condition set by expression type: type 0 uses getRelationalConditions, type 3 the
   * character hook, and every other type the numeric hook. Both hooks return the same set here but
   * can be overridden separately. A null expression gives an empty list.
   */
  public  FilterConditionListInterface getRelationalConditions
    (ExpressionInterface expression, boolean forcedFormatting)
  {
    DefaultFilterConditionList model = new DefaultFilterConditionList();
    if (expression != null)
    {
      Object[] conditions = null;
      log.debug("_DEBUG_" + ":Expression type: " + expression.getExpressionType());
      switch (expression.getExpressionType())
      {
        case 0:
          conditions = getRelationalConditions(forcedFormatting);
          break;
        case 3:
          conditions = getRelationalCharacterConditions(forcedFormatting);
          break;
        default:
          conditions = getRelationalNumericConditions(forcedFormatting);
          break;
      }
      model.setConditionList(Arrays.asList(conditions));
    }
    return model;
  }

  /**
   * Forced formatting drops IS_NULL and IS_NOT_NULL, so false gives twelve conditions and true
   * gives ten. The same condition fields are reused on every call.
   */
  public FilterConditionInterface[] getRelationalConditions(boolean forcedFormatting)
  {
    FilterConditionInterface[] conditions;
    if (forcedFormatting)
    {
      conditions =
        new FilterConditionInterface[] {IS_EQUALS, IS_NOT_EQUALS,
          IS_IN_LIST, IS_NOT_IN_LIST,
          IS_LESS_THAN, IS_LESS_THAN_OR_EQUAL, IS_GREATER_THAN,
          IS_GREATER_THAN_OR_EQUAL, IS_BETWEEN, IS_NOT_BETWEEN };
    } else
      conditions =
        new FilterConditionInterface[] {IS_EQUALS, IS_NOT_EQUALS,
          IS_IN_LIST, IS_NOT_IN_LIST,
          IS_LESS_THAN, IS_LESS_THAN_OR_EQUAL, IS_GREATER_THAN,
          IS_GREATER_THAN_OR_EQUAL, IS_BETWEEN, IS_NOT_BETWEEN,
          IS_NULL, IS_NOT_NULL };
    return conditions;
  }

  public FilterConditionInterface[] getRelationalCharacterConditions(boolean forcedFormatting)
  {
    return getRelationalConditions(forcedFormatting);
  }

  public FilterConditionInterface[] getRelationalNumericConditions(boolean forcedFormatting)
  {
    return getRelationalConditions(forcedFormatting);
  }

  /**
   * Offers all twelve relational conditions, including the null tests, regardless of type.
   */
  public FilterConditionListInterface getOLAPMeasureConditionList() {
    Object[] conditionsAll = { IS_EQUALS, IS_NOT_EQUALS,
          IS_IN_LIST, IS_NOT_IN_LIST, IS_LESS_THAN,
          IS_LESS_THAN_OR_EQUAL, IS_GREATER_THAN,
          IS_GREATER_THAN_OR_EQUAL, IS_BETWEEN,
          IS_NOT_BETWEEN, IS_NULL, IS_NOT_NULL  };
    DefaultFilterConditionList model = new DefaultFilterConditionList();
          model.setConditionList(Arrays.asList(conditionsAll));
    return model;
  }

  /**
   * Member-based items offer only the four conditions for equality and list membership.
   */
  public FilterConditionListInterface getOLAPMemberConditionList() {
      Object[] conditionsWithOnlyEquivalence
          = { IS_EQUALS, IS_NOT_EQUALS, IS_IN_LIST, IS_NOT_IN_LIST };
      DefaultFilterConditionList model = new DefaultFilterConditionList();
          model.setConditionList(Arrays.asList(conditionsWithOnlyEquivalence));
        return model;
  }

  /**
   * A FilterItemInterface is returned unchanged, and an item already in the list is returned as
   * found. Otherwise one is built from a filter value's expression data (named by its formatted
   * value), a DataItem (named by its label) or a bare expression (named by its display text).
   * Anything else, or a filter value without expression data, gives null.
   */
  public FilterItemInterface createFilterItemFromNative
       (Object data, FilterItemListInterface fili) 
  {
    FilterItemInterface newItem = null;
    
    if (data != null)
    {
      if (data instanceof FilterItemInterface) {
        return (FilterItemInterface)data;
      } else {
        if (fili != null) {
          newItem = findMatchingFilterItem(fili, data);
          if (newItem != null)
            return newItem;
        }
        ExpressionInterface expression = null;
        String itemName = null;
        DataItem dataItem = null;
        FilterQualifierListInterface qualifiers = null;

        if (data instanceof FilterValueInterface)
        {
          FilterValueInterface filterValue = (FilterValueInterface)data;
          if (filterValue.getData() instanceof ExpressionInterface)
            expression = (ExpressionInterface)filterValue.getData();
          itemName = filterValue.getFormattedValue();
          if (expression instanceof DataItem) {
            dataItem = (DataItem)expression;
          }
        }
        else if (data instanceof DataItem)
        {
          dataItem = (DataItem)data;
          expression = dataItem.getExpression();
          itemName = dataItem.getLabel();
        }
        else if (data instanceof ExpressionInterface) {
          expression = (ExpressionInterface)data;
          itemName =  getExpressionUtilText(expression);
        }

        if (expression != null) {
            newItem = convertToFilterableItem(expression, itemName, dataItem, qualifiers);
        }
      }
    }
    return newItem;
  }

  /**
   * Returns the matching FilterItem from the list, or a new one
   * created from the native item.
   */
  public FilterItemInterface convertToFilterItem(Object item,
      DataItem dataItem, FilterItemListInterface filterItemList)
  {
    FilterItemInterface newItem = createFilterItemFromNative
        (item, filterItemList);

    return newItem;
  }

  /**
   * Sets the item type, ignoring forced formatting. For types 4, 5 and 6 it installs a GMT
   * formatter with a relative time formatter registered. For OLAP time dimensions the type becomes
   * 6, and a formatter registering the time-based filter adapter class replaces any formatter set
   * just before.
   */
  protected void setFilterItemProperties(FilterItemInterface filterItem, DataItem dataItem) {
      if (filterItem == null || dataItem == null || !(filterItem instanceof DefaultFilterItem))
          return;

      DefaultFilterItem editableItem = (DefaultFilterItem)filterItem;

      int expType = dataItem.getExpressionType();
    expType = dataItem.getExpressionTypeIgnoringFormattingForced();
          editableItem.setItemType(expType);
      String sasFormatText = dataItem.getFormat();

      switch (expType) {
          case 4:
          case 5:
          case 6: {
              Format formatter = new FilterValueFormatter(sasFormatText, expType, DateAndTimeUtil.GMT_ZONE);
              // Relative time values get their own formatter:
              ((FilterValueFormatter)formatter).setFormatter(RelativeTimeFilterData.class,
                      new RelativeTimeFilterValueFormatter(_locale));
              editableItem.setUserValueFormatter(formatter);
          }
      }

      // OLAP time dimensions are treated as timestamps, with a formatter
      // for their time-based filter adapters:
      if(isOLAP() && isTimeDimension(dataItem)){
              editableItem.setItemType(6L);
              Format formatter = new FilterValueFormatter(sasFormatText, expType, DateAndTimeUtil.GMT_ZONE);
              ((FilterValueFormatter)formatter).setFormatter(OLAPTimeBasedFilterAdapter.class,
                   new RelativeTimeFilterValueFormatter(_locale));
              editableItem.setUserValueFormatter(formatter);
                  
      }
  }

  /**
   * Same as the DataItem version but for resource-aware expressions. No format text is given, so
   * the type's default format applies.
   */
  protected void setFilterItemProperties(FilterItemInterface filterItem,
                                         ResourceAwareStringExpression expression) {
    if (filterItem == null || expression == null ||
        !(filterItem instanceof DefaultFilterItem))
      return;

      DefaultFilterItem editableItem = (DefaultFilterItem)filterItem;

      int expType = expression.getExpressionType();
      editableItem.setItemType(expType);

    switch (expType) {
      case 4:
      case 5:
      case 6: {
        Format formatter =
          new FilterValueFormatter(null, expType, DateAndTimeUtil.GMT_ZONE);
        ((FilterValueFormatter)formatter).setFormatter(RelativeTimeFilterData.class,
          new RelativeTimeFilterValueFormatter(_locale));
        editableItem.setUserValueFormatter(formatter);
      }
    }
  }

  public int getMaxOutputObservations() {
      return _governingLimit;
  }

  public void setMaxOutputObservations(int max) {
      _governingLimit = max;
     }

   /**
    * Only a different locale object triggers an update. The new locale is passed to the date util
    * and to each condition listed below.
    */
   public void setLocale(Locale locale) {
       if (_locale != locale) {
           _locale = locale;
           _dateAndTimeUtil.setLocale(locale);

           FilterConditionInterface[] conditionsAll = {
                   IS_AFTER,
                   IS_AFTER_OR_EQUAL,
                   IS_BEFORE,
                   IS_BEFORE_OR_EQUAL,
                   IS_BETWEEN,
                   IS_EQUALS,
                   IS_GREATER_THAN,
                   IS_GREATER_THAN_OR_EQUAL,
                   IS_IN_LIST,
                   IS_LESS_THAN,
                   IS_LESS_THAN_OR_EQUAL,
                   IS_NOT_BETWEEN,
                   IS_NOT_EQUALS,
                   IS_NOT_IN_LIST,
                   IS_NOT_NULL,
                   IS_NULL };
                for(int i=0;i<conditionsAll.length;i++) {
                   conditionsAll[i].setLocale(locale);
                }
       }

   }

   public Locale getLocale() {
   return _locale;
   }

  /**
   * Returns the item's type as it is, or 0 for a null item.
   */
  protected static long getAdjustedFilterItemType(FilterItemInterface item) {
    long type = 0;
    if (item != null) {
      type = item.getItemType();
    }
    return type;
  }

  public ExpressionInterface
  createExpressionFromNative(Object nativeObject, int expressionType) {
      return createExpressionFromNative(nativeObject, expressionType, true);
  }
  
  /**
   * Converts a native value into an expression of the given type. Existing expressions pass
   * through, and relative time data is converted by IQRelativeTimeFilterUtil. Types 3, 11 and
   * other types become StringExpressions when userCreated and ConstantExpressions otherwise. Types
   * 4, 5 and 6 become date, time or timestamp expressions, and null gives a constant holding null.
   */
  public ExpressionInterface
  createExpressionFromNative(Object nativeObject, int expressionType, boolean userCreated) {
    ExpressionInterface expression = null;

    Locale locale = getLocale();
    if (locale == null)
        locale = Locale.getDefault();

    if (nativeObject != null) {
      if (nativeObject instanceof ExpressionInterface)
        expression = (ExpressionInterface)nativeObject;
      else if (nativeObject instanceof RelativeTimeFilterData) {
          expression = IQRelativeTimeFilterUtil.generateExpressionFromValue((RelativeTimeFilterData) nativeObject, expressionType);
      } else {
        switch (expressionType) {
          case 3:
          case 11:
            if (userCreated) {
              expression = newStringExpression(nativeObject.toString(), expressionType);
            }
            else expression = newConstantExpression(nativeObject.toString(), expressionType);
            break;
          case 4:
          case 5:
          case 6:
          {
            AbstractTimeValueExpression timeExpression;

            switch (expressionType) {
              case 4:
                timeExpression = new DateValueExpression();
          break;
        case 5:
                timeExpression = new TimeValueExpression();
                break;
              default:
                timeExpression = new TimestampValueExpression();
          }

                // A Double is read as a numeric date, time or datetime value, converted by the
                // matching createJavaDate method, and also kept as the explicit double so the
                // exact number stays available.
                if (nativeObject instanceof Double){
                        Double timeVal = (Double) nativeObject;
                        Date newDate = null;
                        switch (expressionType) {
                                case 4:
                                        newDate = _dateAndTimeUtil.createJavaDateFromSASDate(timeVal.doubleValue());
                                        break;
                                        
                                case 5:
                                        newDate = _dateAndTimeUtil.createJavaDateFromSASTime(timeVal.doubleValue());
                                        break;
                                        
                                case 6:
                                        newDate = _dateAndTimeUtil.createJavaDateFromSASDateTime(timeVal.doubleValue());
                                        break;
                                        
                                default:
                        }

                        timeExpression.setValue(newDate);
                        timeExpression.setExplicitDoubleValue(timeVal);

                }
                else {
                        // Other objects are parsed as text; a failed parse sets a null date.
                        Date date = getDateOrNullFromNative
                          (nativeObject, expressionType, locale);
                timeExpression.setValue(date);
                }
                
        expression = timeExpression;
            break;
          }
          default:
             if (userCreated) {
              expression = newStringExpression(nativeObject.toString(), expressionType);
            }
            else expression = newConstantExpression(nativeObject.toString(), expressionType);
        }
      }
    } else expression = newConstantExpression(null, expressionType);

    return expression;
  }
  
  public Date createJavaDateFromSASDate(double value) { return _dateAndTimeUtil.createJavaDateFromSASDate(value); };

  public Date createJavaDateFromSASTime(double value) { return _dateAndTimeUtil.createJavaDateFromSASTime(value); };
  
  public Date createJavaDateFromSASDateTime(double value) { return _dateAndTimeUtil.createJavaDateFromSASDateTime(value); };

  /**
   * Dates pass through. Other objects are parsed from their text in GMT, first with the default
   * format text for the type and then with the locale's medium Java date, time or date-time
   * format. For example, type 5 tries the default time format text and then
   * DateFormat.getTimeInstance(MEDIUM). Null or unparseable input gives null, and the second
   * failure is logged.
   */
  public static Date getDateOrNullFromNative
       (Object nativeObject, int expressionType, Locale locale) 
  {
    if (nativeObject instanceof Date) return (Date)nativeObject;

    TimeZone timezone = DateAndTimeUtil.GMT_ZONE;

    Date date = null;

    if (nativeObject != null) {
      String text = nativeObject.toString();

      // First try the default SAS format for the type:
      try {
        String sasFormatText = StringExpressionUtil.getDefaultSASFormatText(expressionType);
        date = StringExpressionUtil.parseDateFromString(text, sasFormatText, locale, timezone);
      } catch (ParseException e) {
        date = null;
      }

      // Then fall back to the locale's medium Java date/time format:
      if (date == null) {
      try {
        DateFormat dateFormatter = null;

        switch (expressionType) {
              case 4: {
                  dateFormatter = DateFormat.getDateInstance(DateFormat.MEDIUM, locale);
                break;
              }

              case 5: {
                  dateFormatter = DateFormat.getTimeInstance(DateFormat.MEDIUM, locale);
                  break;
              }

              default: {
                  dateFormatter =
                      DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
                                                     DateFormat.MEDIUM, locale);
                break;
              }
                }
        date = StringExpressionUtil.parseDateFromString(text, dateFormatter, timezone);
              } catch (ParseException e) {
          Class itemClass = nativeObject.getClass();
          String itemClassName = itemClass.getName();
          LoggerRepository
            .getLogger(BaseFilterObjectFactory.class.getName(), null)
            .warn(
                 "_DEBUG_" +
                 ":### PARSE FAILURE class = " + itemClassName +
                                           " for type " + expressionType +
                                           " [" + nativeObject + "]");
          LoggerRepository
            .getLogger(BaseFilterObjectFactory.class.getName(), null).error(
                                           e.getMessage(), e);
              date = null;
          }
      }
      }
      return date;
  }
  
  /**
   * Replaces each Date in the node's values list in place with a filter value of the item's type
   * and format text. The list must support set, and all other entries are left as they are.
   */
  public void
  wrapValueListDates(FilterLogicTestNodeInterface testNode)
  {
    if (testNode != null && testNode.getTestValuesList() != null)
    {
      List values = testNode.getTestValuesList();
      for (int i = 0; i < values.size(); i++) {
        // map dates to FilterValueInterfaces
        Object o = values.get(i);
        if (o instanceof Date)
        {
          FilterItemInterface item = testNode.getFilterItem();
          long type = getAdjustedFilterItemType(item);
          String sasFormatText = DateAndTimeUtil.getFilterItemSASFormatText(item);
          o = createFilterValueFromNative(o, type, sasFormatText);
          values.set(i, o);
        }
      }
    }
  }

  protected static String getFilterItemSASFormatText(Object item) {
    return DateAndTimeUtil.getFilterItemSASFormatText(item);
  }

  /**
   * Releases the previous model's resources before replacing it, and setting the same instance
   * again does nothing. _businessModel and _dataService are not changed here.
   */
  public void setFilterBaseModelData(FilterBaseModelData baseModel) {
      if (_baseModel != baseModel) {
          if (_baseModel != null)
              _baseModel.releaseResources();
          _baseModel = baseModel;
      }
  }

    public MetadataInterface getMetadataInterface() throws FilterException {
        MetadataInterface metadata = null;
        
        // Returns null without a base model; otherwise each call asks the base model to create new
        // metadata.
        if (_baseModel != null) {
            metadata = _baseModel.createMetadata();
        }
        return metadata;
    }

    public void releaseResources() {
        if (_baseModel != null)
            _baseModel.releaseResources();
        
    }

        public Map getLevelProperties( OLAPDataSetInterface model, DataItem di) throws OLAPException {
        	return getLevelProperties(model.getDatabaseMetadata(), di, model.getCubeName());
        }

        public Map getLevelProperties( MetadataInterface metadata, DataItem di) throws OLAPException {
        	String cubeName = getCubeName(di);
        	return getLevelProperties(metadata, di, cubeName);
        }

        /**
         * Groups the hierarchy's properties by their level; for example, p1 and p2 on level L1 and
         * p3 on L2 give {L1: [p1, p2], L2: [p3]}. It returns null when the data item yields no
         * hierarchy name.
         */
        public Map getLevelProperties( MetadataInterface metadata, DataItem di, String cubeName) throws OLAPException {
                Map levelPropMap = null;
                String hierarchyName = getHierarchyName(di);
                if (hierarchyName != null ){
                        levelPropMap = new HashMap();

                        //Get Properties:
                        Filter filter = new Filter();
                        filter.setCubeName(cubeName);
                        filter.setUniqueHierarchyName(hierarchyName);
                        PropertyInterface[] properties = metadata.getProperties(filter);
                        List propList;
                        LevelInterface l;
                        for (int i=0; i < properties.length; i++ ){
                                l = (LevelInterface)properties[i].getLevel();
                                // A new list is created for a level not seen before and reused
                                // afterwards; put is repeated for a level that already exists,
                                // which leaves the same list in place.
                                if (!levelPropMap.containsKey(l))
                                        propList = new ArrayList();
                                else
                                        propList = (List)levelPropMap.get(l);
                                // This object is of type PropertyInterface
                                propList.add(properties[i]);
                                levelPropMap.put(l, propList);
                        }
                }

                return levelPropMap;
        }

        /**
         * Only hierarchy-structured items with a Hierarchy expression have a name; a
         * MetadataException also gives null.
         */
        private String getHierarchyName( DataItem di){
                String hierName = null;
                try {
                        ExpressionInterface ex = di.getExpression();
                        if (di.getStructure() == StructureOfDataItem.STRUCTURE_HIERARCHY
                            && ex instanceof Hierarchy)
                                hierName = ((Hierarchy)ex).getHierarchyUniqueName();
                } catch (MetadataException me){
                }
                return hierName;
        }

        /**
         * OLAP items report their cube directly; other expressions ask BusinessQueryOLAPUtil using
         * the item's model. Failures give null.
         */
        private String getCubeName(DataItem di) {
        	String name = null;
        	ExpressionInterface ex = di.getExpression();
                if (ex instanceof OlapItem) {
                	try {
                		name = ((OlapItem)ex).getCubeName();
                	} catch (MetadataException e) {
                		name = null;
                	}
                }
                else {
        		BusinessModel bm = di.getBusinessModel();
                try {
                	name = BusinessQueryOLAPUtil.getCubeName(bm, di);
        		} catch (MetadataException e) {
        			name = null;
        			}
                }
        	return name;
		}

	/**
	 * Checks the SAS metadata to see if this data item 
	 * is a time dimension one. 
	 * @param item the data item to check
	 * @return true if the item is a time dimension, false otherwise or on error
	 */
	protected boolean isTimeDimension(DataItem item) {
		try {
			return IQUeryUtil.isTimeDimension(_businessModel, item);
		} catch (Exception e ) {
			return false;
		}
	}

	/** Sets environment sensitive information for this factory.
	 * @param environment
	 */
	public void setEnvironment(int environment){ 
		this.environment = environment;
	}  
	
	/**
	 * Returns the environment sensitive information of this factory.
	 * @return the environment value
	 */
	public int getEnvironment(){
		return environment;
	}

        /**
         * Reduces a filter item's object to a data item: a formatting expression gives its data
         * item, a reference its base data item, and a DataItem itself. Anything else, or null,
         * gives null.
         */
        public static DataItem getDataItem(FilterItemInterface filterItem){
                DataItem dataItem = null;
                if (filterItem != null){
                        Object item = filterItem.getItem();
			if (item instanceof DataItemFormattingExpression) {
				dataItem = ((DataItemFormattingExpression)item).getDataItem();
                                item = dataItem;
			} else if (item instanceof DataItemReference) {
				dataItem = ((DataItemReference)item).getBaseDataItem();
                        } else if (item instanceof DataItem) {
                                dataItem = (DataItem)item;
                        }
                }
                return dataItem;
        }

        /**
         * Creates ValueItems for the members named by the unique member names;
         * names that cannot be resolved are skipped.
         */
        private List createValueItemListFromMemberNameList(List memberNames, FilterItemInterface filterItem) {
            List valueList = null;
            // Each name must be a StringExpression. A name whose lookup throws is left out, while
            // a name that finds no member adds a null entry. Null names or a missing data item
            // give null.
            DataItem dataItem = getDataItem(filterItem);
            if ((memberNames != null) && (dataItem != null))
                {
                valueList = new ArrayList(memberNames.size());
                Iterator i = memberNames.iterator();

                while (i.hasNext()) {
                    Object o = i.next();
                    try {
                    	String name = ((StringExpression)o).getText();
                        ValueItem value = createValueItemFromUniqueMemberID(dataItem, name);
            		valueList.add(value);
            	    } catch (OLAPException oe) {
            	    } catch (MetadataException e) {
            	    }
                }
            }
            return valueList;
        }
        

        /**
         * Looks up the member with the given unique name in the item's cube and wraps it as a
         * ValueItem, or returns null when none is found. The metadata interface is released in
         * finally on every path, and service exceptions are rethrown as MetadataException.
         */
        public static ValueItem createValueItemFromUniqueMemberID(DataItem dataItem, String memberName) throws MetadataException, OLAPException{
        	BusinessModel bm = dataItem.getBusinessModel();
    
        	MetadataInterface metadata = null;
        	try {
                    metadata = BusinessQueryOLAPUtil.getMetadataInterface(bm);
            		String cubeName = BusinessQueryOLAPUtil.getCubeName(bm, dataItem);
            		Filter filter = new Filter();
            		filter.setCubeName(cubeName);
            		filter.setUniqueMemberName(memberName);
            		// Only the first returned member is used.
            		MemberInterface[] members = metadata.getMembers(filter, 0, 1);
            		if (members == null || members.length <= 0)
            			return null;
            		return createValueItem(members[0]);
               }
               catch (com.ralnoro.iquery.IQueryServicesException ie) {
                   throw new MetadataException (ie,ie.getMessage());
               }
               finally {
            	   if ( metadata != null)
        	    	   BusinessQueryOLAPUtil.releaseMetadataInterface(metadata);
               }
        }

        /**
         * The ValueItem holds the element's label and name. The name is split into a parent path
         * only for elements with level depth above 1; other elements get an empty path.
         */
        public static ValueItem createValueItem(TupleElementInterface tupleElement) throws OLAPException
        {
        	ValueItem vi;
        	if (tupleElement == null)
        		vi = null;
        	else {
        		vi = new ValueItem(tupleElement.getLabel(), tupleElement.getName());
        		List path = java.util.Collections.EMPTY_LIST;
        		if (tupleElement.getLevelDepth() > 1)
        			path = ValueProviderUtil.splitOLAPName(tupleElement.getName());
        		vi.setAttribute(ValueItem.PARENT, path);
        	}
        	return vi;
        }
        
        /**
         * Same as the tuple element version, but the path is split from the unique name for any
         * level depth of 1 or more.
         */
        private static ValueItem createValueItem(MemberInterface member) throws OLAPException
        {
        	ValueItem vi;
        	if (member == null)
        		vi = null;
        	else {
        		vi = new ValueItem(member.getLabel(), member.getUniqueName());
        		List path = java.util.Collections.EMPTY_LIST;
        		if (member.getLevel().getDepth() >= 1)
        			path = ValueProviderUtil.splitOLAPName(member.getUniqueName());
        		vi.setAttribute(ValueItem.PARENT, path);
        	}
        	return vi;
        }

}
