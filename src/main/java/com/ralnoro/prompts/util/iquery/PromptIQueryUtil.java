/*
 * Links prompts to business-query filters and converts prompt data to and from the DTOs of a value
 * retriever service. On the cascading side, applyCascadingFilters walks a filter's condition tree.
 * For each leaf that references prompts, it stores a cascade whose dependent filter holds the
 * conditions that come before that leaf. setupCascades and setupCascadesForFilter later read those
 * cascades to give each prompt view its filter list and to register dependent views in the view's
 * DynamicPromptValueContext, throwing IllegalStateException when a dependency would loop. On the
 * search side, getDataSource, getCascadeCriteria and getSearchCriteriaForExpression turn a value
 * provider's where clause and the current prompt values into Search criteria, while the remaining
 * static helpers map operators, convert retriever results into ValueItem lists or a
 * MetadataTreeModel, and render request parameters as multi-line text.
 */
package com.ralnoro.prompts.util.iquery;

import com.ralnoro.MissingValues;
import com.ralnoro.SpecialValues;
import com.ralnoro.datatypes.DataTypeInterface;
import com.ralnoro.datatypes.DateType;
import com.ralnoro.datatypes.DoubleType;
import com.ralnoro.datatypes.IntegerType;
import com.ralnoro.datatypes.StringType;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.FilterCascade;
import com.ralnoro.iquery.metadata.business.FilterCascadeContainer;
import com.ralnoro.iquery.metadata.business.FilterCascadeInterface;
import com.ralnoro.iquery.metadata.business.FilterItem;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.Prompt;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.MultipleConditionalExpression;
import com.ralnoro.prompts.DataProviderInterface;
import com.ralnoro.prompts.DefaultPromptComponentModel;
import com.ralnoro.prompts.DynamicPromptValueContext;
import com.ralnoro.prompts.DynamicValueProviderInterface;
import com.ralnoro.prompts.PromptComponentModelInterface;
import com.ralnoro.prompts.PromptPropertiesPanelModelInterface;
import com.ralnoro.prompts.PromptUtil;
import com.ralnoro.prompts.PromptValueNotFoundException;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.PromptViewInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.prompts.definitions.ValueProviderDefinitionInterface;
import com.ralnoro.prompts.simplesqlmodel.PromptValueOperand;
import com.ralnoro.prompts.valueprovider.dynamic.DataProvider;
import com.ralnoro.prompts.valueprovider.dynamic.iq.DataItemValueProvider;
import com.ralnoro.prompts.valueprovider.dynamic.iq.RelationalDataItemValueProvider;
import com.ralnoro.prompts.valueprovider.dynamic.workspace.PromptColumnValueProvider;
import com.ralnoro.storage.exception.ServerConnectionException;
import com.ralnoro.storage.olap.tree.MetadataTreeModel;
import com.ralnoro.storage.simplesqlmodel.ColumnOperand;
import com.ralnoro.storage.simplesqlmodel.Expression;
import com.ralnoro.storage.simplesqlmodel.FormattedOperator;
import com.ralnoro.storage.simplesqlmodel.MultiValueFormattedOperator;
import com.ralnoro.storage.simplesqlmodel.OperandInterface;
import com.ralnoro.storage.simplesqlmodel.OperatorInterface;
import com.ralnoro.storage.simplesqlmodel.WhereClause;
import com.ralnoro.storage.valueprovider.SearchCriteria;
import com.ralnoro.storage.valueprovider.ValueProviderException;
import com.ralnoro.storage.valueprovider.ValueProviderInterface;
import com.ralnoro.storage.valueprovider.workspace.ColumnValueProvider;
import com.ralnoro.storage.vr.dto.ColumnValueItem;
import com.ralnoro.storage.vr.dto.DataSource;
import com.ralnoro.storage.vr.dto.DynamicValueRetrieverConfiguration;
import com.ralnoro.storage.vr.dto.MetadataTreeNode;
import com.ralnoro.storage.vr.dto.QueryItem;
import com.ralnoro.storage.vr.dto.QueryItemSearchCriteria;
import com.ralnoro.storage.vr.dto.QueryProperty;
import com.ralnoro.storage.vr.dto.Search;
import com.ralnoro.storage.vr.dto.SearchOperatorEnum;
import com.ralnoro.storage.vr.dto.ValueDataTypeEnum;
import com.ralnoro.svcs.form.dto.DatePeriodDTO;
import com.ralnoro.svcs.form.dto.MissingValuesDTO;
import com.ralnoro.svcs.form.dto.SpecialValuesDTO;
import com.ralnoro.svcs.formvr.client.ValueRetrieverExceptionHolder;
import com.ralnoro.svcs.formvr.client.types.GetValuesAsListParameters;
import com.ralnoro.svcs.formvr.client.types.GetValuesAsTreeParameters;
import com.ralnoro.svcs.formvr.client.types.ValueRetrieverException;
import com.ralnoro.text.Message;
import com.ralnoro.util.DatePeriod;
import com.ralnoro.util.ListFactory;
import com.ralnoro.util.Util;
import com.ralnoro.util.ValueItem;
import com.ralnoro.util.anno.NotNull;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Utility methods for cascading prompt filters and for converting prompt
 * values and value retriever results.
 */
public final class PromptIQueryUtil {



  
  /**
   * Rebuilds the cascade list of a filter's top-level expression from scratch: each leaf
   * expression that references a prompt gets a cascade whose dependent filter holds the leaves
   * that come before it. The same FilterItem is returned, changed in place; its expression is
   * expected to be a MultipleConditionalExpression, otherwise no cascades are built.
   */
  public static FilterItem applyCascadingFilters(FilterItem filter) {
    
    List cascades = new ArrayList();
    ExpressionInterface expression = filter.getExpression();
    // The whole filter is passed down so that every leaf, however deeply nested, is compared
    // against the full top-level expression, not just its own group.
    processExpression(filter, expression, cascades);
    // A single-condition filter still goes through processExpression, but buildCascadeRule returns
    // null for it, so there would be nothing to store anyway.
    if(expression instanceof MultipleConditionalExpression) {
      ((MultipleConditionalExpression)expression).setCascades(cascades);
    }
    
    return filter;
  }
  
  /**
   * Depth-first, left-to-right walk: groups are descended into and only leaves are examined, so
   * the cascades list ends up in the same order as the leaves appear in the tree.
   */
  private static void processExpression(FilterItem filter, ExpressionInterface expression, List cascades) {

    if (expression instanceof MultipleConditionalExpression) {
     
      int count = ((MultipleConditionalExpression)expression).getExpressionCount();
      for(int i=0; i < count; i++) {
        processExpression(filter, ((MultipleConditionalExpression)expression).getExpression(i), cascades);
      }
      
    } else {
      
      // Leaves that reference no prompt produce no cascade and are skipped.
      List prompts = expression.getResources(Prompt.class, 65535);
      if (prompts != null && prompts.size() > 0) {
        // The top-level expression, not the group currently being walked, is handed on, so the
        // dependent filter covers every preceding leaf anywhere in the tree.
        FilterCascadeInterface cascade = buildCascadeRule(expression, prompts, filter.getExpression());
    
        if(cascade != null) {
          cascades.add(cascade);
        }
      }

    }
    
    
  }

  /**
   * Builds at most one cascade per leaf. It returns null when the main expression is a single
   * condition, when the dependent filter could not be built, or when no condition precedes the
   * leaf.
   */
  private static FilterCascadeInterface buildCascadeRule(ExpressionInterface expression, List prompts, ExpressionInterface mainExpression) {

    FilterCascade cascade = null;
    // A main expression that is not a MultipleConditionalExpression is a single condition, so the
    // leaf has no earlier leaves and there is nothing to cascade from.
    if(!(mainExpression instanceof MultipleConditionalExpression)) {
      return null;
    }
    DependentFilter dependentFilter = buildDependentFilter(expression, (MultipleConditionalExpression)mainExpression);
    if(dependentFilter != null) {
      
      MultipleConditionalExpression dependentFilterExpression = dependentFilter.getDependentFilterExpression();
      // An empty dependent expression means the leaf is the first one in the tree, so there is no
      // earlier condition to restrict its prompt and null is returned.
      if(dependentFilterExpression.getExpressionCount() > 0) {
        // Every prompt writes into the same cascade object, so a leaf that references prompts A
        // and B yields a single cascade whose business prompt is B; both share one dependent
        // filter.
        Iterator iterator = prompts.iterator();
        while(iterator.hasNext()) {
          Prompt prompt = (Prompt)iterator.next();
          
          if(cascade == null) {
            cascade = new FilterCascade();
          }
        
          cascade.setBusinessPrompt(prompt);
          cascade.setDependentFilter(dependentFilterExpression);
        }
      }
    }
    
    return cascade;
  }
  
  /**
   * Result of one level of the recursive walk in buildDependentFilter: the conditions collected so
   * far, plus a flag that tells enclosing levels the target leaf has been reached and they must
   * stop adding later siblings.
   */
  private static class DependentFilter {
    private MultipleConditionalExpression dependentFilterExpression;
    private boolean isFinished = false;
    
    public DependentFilter() {
      dependentFilterExpression = null;
    }
    
    public void setDependentFilterExpression(MultipleConditionalExpression dependentFilterExpression) {
      this.dependentFilterExpression = dependentFilterExpression;
    }
    public MultipleConditionalExpression getDependentFilterExpression() {
      return dependentFilterExpression;
    }

    public void setFinished(boolean isFinished) {
      this.isFinished = isFinished;
    }
    public boolean isFinished() {
      return isFinished;
    }
    
  }
  
  /**
   * Rebuilds parentExpression with only the children that precede the target leaf. Example with
   * main AND(a, OR(b, c), d) and target c: the top level adds a, then recurses into OR(b, c). That
   * call adds b, meets c and finishes. The top level then adds OR(b) and returns at once, giving
   * AND(a, OR(b)) without d.
   */
  private static DependentFilter buildDependentFilter(ExpressionInterface expression, MultipleConditionalExpression parentExpression) {
    
    DependentFilter dependentFilter = null;
 
    try {
      // An emptied clone serves as the container, so the result has the same group type as
      // parentExpression while holding only the children re-added below.
      MultipleConditionalExpression dependentFilterExpression = (MultipleConditionalExpression)parentExpression.clone();
      dependentFilterExpression.clearExpressions();
      dependentFilter = new DependentFilter();
      dependentFilter.setDependentFilterExpression(dependentFilterExpression);
      int count = parentExpression.getExpressionCount();
      ExpressionInterface currentExpression = null;
      for(int i=0; i < count; i++) {
        currentExpression = parentExpression.getExpression(i);
        if (currentExpression instanceof MultipleConditionalExpression) {
          DependentFilter tempDependentFilter = buildDependentFilter(expression, (MultipleConditionalExpression)currentExpression);
          // A nested group contributes only if it collected at least one preceding leaf; an empty
          // copy is dropped rather than added as an empty group.
          if(tempDependentFilter.getDependentFilterExpression().getExpressionCount() > 0){
            dependentFilterExpression.addExpression(tempDependentFilter.getDependentFilterExpression());
          }
          // Once the target has been found inside a nested group, the finished flag is passed
          // upward and this level returns immediately, so siblings after that group are never
          // added.
          if(tempDependentFilter.isFinished()) {
            dependentFilter.setFinished(true);
            return dependentFilter;
          }
        } else {
          // Leaves are matched with equals, so if two leaves are equal the walk stops at the first
          // one, and the second leaf receives the same dependent filter as the first.
          if(expression.equals(currentExpression)) {
            dependentFilter.setFinished(true);
            return dependentFilter;
          } else {
            // Preceding leaves are added as the same objects that sit in the parent tree.
            dependentFilterExpression.addExpression(currentExpression);
          }
        }
      }
    } catch (CloneNotSupportedException e) {
    }
 
    // If the target leaf never appears in this group, the flag stays false and the result holds
    // every leaf of the group, which lets the caller continue to the next sibling.
    return dependentFilter;
  }

  /**
   * Runs setupCascadesForFilter for each filter of the query in list order; a null query does
   * nothing. When one filter hits a circular dependency, the work already done for earlier filters
   * stays in place, and a new IllegalStateException is thrown whose message lists the failing
   * filter and the related filters.
   */
  public static void setupCascades(PromptPropertiesPanelModelInterface model, BusinessQuery query) {
    // loop the filters
    if(query != null) {

      List filters = query.getFilters();
      Iterator iter = filters.iterator();
      while(iter.hasNext()) {
        FilterItem filter = (FilterItem)iter.next();
        
        try{
          PromptIQueryUtil.setupCascadesForFilter(model, filter);
        }
        catch(IllegalStateException ex) {
          // The cascading filter resulted in a circular dependency.
          // Lets loop through the filters until I have found all the filters
          List fs = new ArrayList();
          fs.add(filter);
          // Collects the views reachable from the failing filter's cascade, including views they
          // in turn depend on.
          Collection deps = PromptIQueryUtil.getDependentViewsForFilter(model, filter);
          Iterator iterator =  deps.iterator();
          while(iterator.hasNext()) {
            PromptViewInterface view = (PromptViewInterface)iterator.next();
            // For each dependent view, every filter not yet listed is scanned for a prompt whose
            // definition is the very same object (== comparison) as the view's definition.
            Iterator iterator2 = filters.iterator();
            while(iterator2.hasNext()){
              FilterItem f = (FilterItem)iterator2.next();
              if(!fs.contains(f)) {
                List prompts = f.getPrompts(65535);
                Iterator iterator3 = prompts.iterator();
                while(iterator3.hasNext()){
                  Prompt prompt = (Prompt)iterator3.next();
                  if(view.getPromptDefinition() == prompt.getPromptDefinition()){
                    fs.add(f);
                  }
                }
              }
            }
          }
          
          // Labels are joined with newlines in the model's locale; for example, filters labelled
          // Region and Year give "Region\nYear".
          String filterString = null;
          Iterator iterator1 = fs.iterator();
          while(iterator1.hasNext()) {
            FilterItem f = (FilterItem)iterator1.next();
            
            if(filterString == null) {
              filterString = f.getLabel(model.getLocale());
            } else {
              filterString +=  "\n" + f.getLabel(model.getLocale());
            }
            
          }
          // The original exception from setupCascadesForFilter is replaced by this one, which
          // carries the formatted list of filters.
          throw new IllegalStateException(Message.format(RB.getStringResource("PromptIQueryUtil.circularDependency.fmt.err.txt", model.getLocale()), filterString));
        }
      }
    }
  }
  
  /**
   * For each cascade of the filter, this finds the view of the cascade's prompt, sets the
   * dependent filter expression as that view's only filter, and registers the views of the
   * cascade's dependent prompts in the view's dynamic value context. The view found must be a
   * DefaultPromptComponentModel, because of the cast below.
   */
  public static void setupCascadesForFilter(PromptPropertiesPanelModelInterface model, FilterItem filter) {
    if(filter != null) {
      ExpressionInterface expression = filter.getExpression();
      if(expression instanceof FilterCascadeContainer) {
        FilterCascadeContainer mce = (FilterCascadeContainer)expression;
    
        List cascades = mce.getCascades(true);
        
        Iterator iterator = cascades.iterator();
        while(iterator.hasNext()) {
          FilterCascadeInterface filterCascade = (FilterCascadeInterface)iterator.next();
          Prompt p = filterCascade.getBusinessPrompt();
          if(p != null) {
            PromptDefinitionInterface def = p.getPromptDefinition();
            PromptViewInterface view = PromptUtil.findPromptView(model, def);
            // A new one-element list replaces the view's filter list instead of extending it.
            List deps = new ArrayList();
            deps.add(filterCascade.getDependentFilter().getExpression());
  
            ((DefaultPromptComponentModel)view).setPromptViewFilterList(deps);
    
            Collection depPrompts = filterCascade.getDependentPrompts();
            if(depPrompts != null) {
              DynamicPromptValueContext dpvc = (DynamicPromptValueContext)((PromptComponentModelInterface)view).getDynamicPromptValuesContext();
              List depViews = ListFactory.newList(depPrompts.size());
              Iterator iterator2 = depPrompts.iterator();
              while(iterator2.hasNext()) {
                PromptViewInterface depView = PromptUtil.findPromptView(model, (PromptDefinitionInterface)iterator2.next());
                // Dependent prompts that have no view in the model are skipped, and each view is
                // added at most once.
                if(depView != null && !depViews.contains(depView)) {
                  // If this view is already among everything depView depends on, registering view
                  // to depView would close a loop, so the method throws instead of adding it.
                  Collection dps = PromptUtil.getAllDependentPrompts(depView, dpvc, true);
                  if(!dps.contains(view)) {
                    depViews.add(depView);
                  } else {
                    throw new IllegalStateException(RB.getStringResource("PromptIQueryUtil.circularDependency.err.txt",model.getLocale()));
                  }
                }
              }
              // Registration happens once per cascade, only after every dependent view has passed
              // the loop check. The filter list set above is already in place even when the check
              // throws.
              dpvc.add(view, depViews);
            }
          }
        }
      }
    }
  }

  /**
   * Returns the dependent views of the first cascade that has a business prompt and non-null
   * dependent prompts, each view followed by the views it depends on, with no duplicates. Later
   * cascades are not examined. When no such cascade exists the result is the shared immutable
   * empty list, so callers must not add to it.
   */
  public static Collection getDependentViewsForFilter(PromptPropertiesPanelModelInterface model,  FilterItem filter) {
    if(filter != null) {
      ExpressionInterface expression = filter.getExpression();
      if(expression instanceof FilterCascadeContainer) {
        FilterCascadeContainer mce = (FilterCascadeContainer)expression;
    
        List cascades = mce.getCascades(true);
        
        Iterator iterator = cascades.iterator();
        while(iterator.hasNext()) {
          FilterCascadeInterface filterCascade = (FilterCascadeInterface)iterator.next();
          Prompt p = filterCascade.getBusinessPrompt();
          if(p != null) {
            PromptDefinitionInterface def = p.getPromptDefinition();
    
            Collection depPrompts = filterCascade.getDependentPrompts();
            if(depPrompts != null) {
              PromptViewInterface view = PromptUtil.findPromptView(model, def);
              // The view found for the cascade's prompt is expected to exist; its dynamic value
              // context supplies the dependency graph used for the transitive lookup.
              DynamicPromptValueContext dpvc = (DynamicPromptValueContext)((PromptComponentModelInterface)view).getDynamicPromptValuesContext();
              List depViews = ListFactory.newList(depPrompts.size());
              Iterator iterator2 = depPrompts.iterator();
              while(iterator2.hasNext()) {
                PromptViewInterface depView = PromptUtil.findPromptView(model, (PromptDefinitionInterface)iterator2.next());
                if(depView != null && !depViews.contains(depView)) {
                  depViews.add(depView);
                  // Views that depView depends on are appended after it, so the list grows in
                  // discovery order, for example [B, C] when B depends on C.
                  Collection dps = PromptUtil.getAllDependentPrompts(depView, dpvc, true);
                  Iterator iterator3 = dps.iterator();
                  while(iterator3.hasNext()) {
                    Object element = iterator3.next();
                    if(!depViews.contains(element)) {
                      depViews.add(element);
                    }
                  }
                }
              }
              return depViews;
            }
          }
        }
      }
    }
    return Collections.EMPTY_LIST;
  }
  /**
   * Resolves the filter through the business model of the prompt's value provider, which must be a
   * DataItemValueProvider. It returns null when the definition has no value provider or the model
   * is not an InformationMap.
   */
  private static FilterItem getFilterItem(PromptDefinitionInterface promptDef, DataProviderInterface dp, String filterItemId) throws ServerConnectionException {
    FilterItem filterItem = null;
    if (promptDef instanceof ValueProviderDefinitionInterface) {
      DataItemValueProvider vp = (DataItemValueProvider)((ValueProviderDefinitionInterface) promptDef).getValueProvider();
      BusinessModel bm = vp.getDataItem().getBusinessModel();
      if(bm instanceof InformationMap) {
        filterItem = DataProvider.getFilterItemFromId((InformationMap)bm, filterItemId);
      }
    }
    return filterItem;
  }

  /**
   * For each cascade whose business prompt has the same prompt ID as promptDef, this sets that
   * cascade's dependent filter as the value provider's filter list. If several cascades match, the
   * last one wins because each call replaces the list. filterItemId must resolve to a filter in an
   * information map.
   */
  public static void setupFilterCascades(PromptDefinitionInterface promptDef, DataProviderInterface dataProvider, String filterItemId) throws ServerConnectionException {
  
    FilterItem filter = getFilterItem(promptDef, dataProvider, filterItemId);
    ExpressionInterface expression = filter.getExpression();
    if(expression instanceof FilterCascadeContainer) {
      FilterCascadeContainer mce = (FilterCascadeContainer)expression;
  
      List cascades = mce.getCascades(true);
      Iterator iterator = cascades.iterator();
      while(iterator.hasNext()) {
        FilterCascadeInterface filterCascade = (FilterCascadeInterface)iterator.next();
        Prompt iqPrompt = filterCascade.getBusinessPrompt();
        if(iqPrompt != null) {
          PromptDefinitionInterface iqPromptDef = iqPrompt.getPromptDefinition();
          // Prompts are matched here by ID with equals, whereas setupCascades compares definitions
          // by identity.
          if(iqPromptDef.getPromptID().equals(promptDef.getPromptID())) {
            List deps = new ArrayList();
             
            deps.add(filterCascade.getDependentFilter().getExpression());
    
            // Use the deps to setup the cascading filters
            if (promptDef instanceof ValueProviderDefinitionInterface) {
              DataItemValueProvider vp = (DataItemValueProvider)((ValueProviderDefinitionInterface) promptDef).getValueProvider();
              
              vp.setFilterList(deps);
            }
          }
        }
      }
    }
  }

  /**
   * Always returns a new DataSource. Location and type are set only for the two provider kinds
   * below; for null or any other provider it keeps its default fields.
   */
  public static DataSource getDataSource(ValueProviderInterface source) {
    DataSource dataSource = new DataSource();
    
    if (source != null &&
        source instanceof DynamicValueProviderInterface) {
      
      String path = null;
      
      if(source instanceof DataItemValueProvider) {
        path = ((DataItemValueProvider)source).getInfoMapUrl(); 
        dataSource.setDataSourceLocation(path);
        dataSource.setDataSourceType(4L);
      } else if (source instanceof PromptColumnValueProvider) {
        path = ((PromptColumnValueProvider)source).getTableUrl(); 
        dataSource.setDataSourceLocation(path);
        dataSource.setDataSourceType(1L);
      }
      
    } 
    
    return dataSource;

  }
  
  /**
   * Only column and relational data-item providers have a where clause here. Other providers, or a
   * null clause, give null. The returned Search combines its criteria with AND, and a condition
   * that is not an Expression leaves the criteria list empty.
   */
  public static Search getCascadeCriteria(DynamicValueProviderInterface vp, PromptValuesInterface promptValues, DataSource dataSource, Locale locale) throws PromptValueNotFoundException {
    WhereClause wc = null;
    
    if(vp instanceof ColumnValueProvider) {
      wc = ((ColumnValueProvider)vp).getWhereClause();
    } else if (vp instanceof RelationalDataItemValueProvider) {
      wc = ((RelationalDataItemValueProvider)vp).getWhereClause();
    }
    
    if(wc != null) {
      
      Search search = new Search();
      search.setOperator(SearchOperatorEnum.AND_OPERATOR);
      OperandInterface operand = wc.getCondition();
      if(operand instanceof Expression) {
        search.getSearchCriteriaList().addAll(getSearchCriteriaForExpression((Expression)operand, dataSource, promptValues, locale));
      }
      return search;
    }
    return null;
  }

  /**
   * Walks the operands of one expression. A column operand creates the QueryItem, a prompt operand
   * sets that item's data type and the compared value, and a nested expression is handled
   * recursively. For example, REGION EQUAL prompt P with P set to East gives one criterion:
   * REGION, EQUAL_OPERATOR, East. A column operand must come before the prompt operand, and if
   * several columns appear the last one becomes the left side.
   */
  public static List<QueryItemSearchCriteria> getSearchCriteriaForExpression(Expression exp, DataSource dataSource, PromptValuesInterface promptValues, Locale locale) throws PromptValueNotFoundException {
    List<QueryItemSearchCriteria> list = new ArrayList<QueryItemSearchCriteria>();
    
    QueryItem qic = null;
    Object compareExpression = null;
    
    List operands = exp.getOperands();
    Iterator iterator = operands.iterator();
    while(iterator.hasNext()) {
      OperandInterface op = (OperandInterface)iterator.next();
      if(op instanceof ColumnOperand) {
        ColumnOperand co = (ColumnOperand)op;
        qic = new QueryItem();
        qic.setDataSource(dataSource);
        qic.setUniqueName(co.getColumnName());
        qic.setFormat(co.getFormat());
      } else if (op instanceof PromptValueOperand) {
        PromptValueOperand pvo = (PromptValueOperand)op;
        
        PromptDefinitionInterface definition = pvo.getPromptDefinition();
        
        ValueDataTypeEnum vdte = convertDataType(definition.getPromptDataType());
        qic.setDataType(vdte);
        
        // A prompt without a current value leaves compareExpression unchanged, so it is null
        // unless an earlier prompt operand set it.
        if(promptValues != null && promptValues.isPromptValueAvailable(definition)) {
          
          compareExpression = promptValues.getPromptValue(definition);
          // List values are converted element by element through getDTOForValue, which also
          // handles colors and nested collections. A single value goes through getExpressionDTO,
          // which handles only special values, missing values and date periods.
          if(compareExpression instanceof List) {
            List l = (List)compareExpression;
            List rl = new ArrayList();
            int cnt = l.size();
            for(int i=0; i < cnt; i++) {
              Object o = getDTOForValue(l.get(i), false, locale);
              
              rl.add(o);
              
            }
            compareExpression = rl;
          } else {
            compareExpression = getExpressionDTO(compareExpression);
          }
        }
      } else if (op instanceof Expression) {
        // Hmm, recurse back into myself
        list.addAll(getSearchCriteriaForExpression((Expression)op, dataSource, promptValues, locale));
      }
    }
    
    if(qic != null) {
      QueryItemSearchCriteria sc = new QueryItemSearchCriteria();
      
      sc.setLeftExpression(qic);
      sc.setRightExpression(compareExpression);
      
      OperatorInterface op = exp.getOperator();
      sc.setOperator(searchOperatorForOperatorInterface(op));
      
      list.add(sc);
    }

    return list;
  }

  /**
   * Converts special values, missing values and date periods to their DTOs; any other object,
   * including null, is returned as is.
   */
  private static Object getExpressionDTO(Object compareExpression) {

    if (compareExpression instanceof SpecialValues) {
      compareExpression = SpecialValuesDTO.getSpecialValueDTO((SpecialValues)compareExpression);
    } else if (compareExpression instanceof MissingValues) {
      compareExpression = MissingValuesDTO.getMissingValuesDTO((MissingValues)compareExpression);
    } else if (compareExpression instanceof DatePeriod) {
      compareExpression = DatePeriodDTO.getDatePeriodDTO((DatePeriod)compareExpression);
    }
    
    
    return compareExpression;
  }

  /**
   * Recursive conversion to DTO form. wrapValue and locale are passed only to the recursive calls,
   * and values of types not listed are returned unchanged.
   */
  private static Object getDTOForValue(Object value, boolean wrapValue, Locale locale) {
    if (value instanceof SpecialValues) {
      value = SpecialValuesDTO.getSpecialValueDTO((SpecialValues)value);
    } else if (value instanceof MissingValues) {
      value = MissingValuesDTO.getMissingValuesDTO((MissingValues)value);
    } else if (value instanceof DatePeriod) {
      value = DatePeriodDTO.getDatePeriodDTO((DatePeriod)value);
    } else if (value instanceof Color) {
      Color c = (Color)value;
      // Packs the color as 0xRRGGBB and drops alpha; for example, Color(255, 128, 0) gives
      // 255*65536 + 128*256 + 0 = 16744448.
      int colorValue = (c.getRed() * 65536) + (c.getGreen() * 256) + c.getBlue();
      value = Integer.valueOf(colorValue);
    } else if (value instanceof Collection) {
      boolean change = false;
      Collection newCol = new ArrayList();
      Iterator iterator = ((Collection)value).iterator();
      while(iterator.hasNext()) {
        Object v = iterator.next();
        Object v2 = getDTOForValue(v, wrapValue, locale);
        newCol.add(v2);
        // Elements are compared by identity, so any replaced element marks the collection as
        // changed, and the result then becomes an ArrayList whatever the original collection type
        // was.
        if(v2 != v) {change = true;}
      }
      // keep the original collection unless an element was converted
      if(change) {
        value = newCol;
      }
    } else if (value instanceof Object[]) {
      // Unlike collections, arrays are always copied into a new Object[], even when no element
      // changes.
      Object[] newArray = new Object[((Object[])value).length];
      for(int i = 0; i < ((Object[])value).length; i++) {
        newArray[i] = getDTOForValue(((Object[])value)[i], wrapValue, locale);
      }
      value = newArray;
    }
    
    return value;
  }
  

  /**
   * <p>Get the sort direction for a data item value provider.
   * @param vp - the value provider to get the sort direction from.
   * @param isValueColumn - whether this column is displaying the value or
   * not
   * @return the sort order of the value provider, or an empty string,
   * depending on the sort first setting for the value provider.
   */
  public static String getSortDirectionForDI(@NotNull RelationalDataItemValueProvider vp,
                                             boolean isValueColumn) {
    // Returns the provider's sort order only for the column that is sorted first. With
    // Label_Value, that is the label column (isValueColumn false); with Value_Label, it is the
    // value column. Any other case, or any other sortFirst setting, gives an empty string.
    String sortDirection = "";
    String sortFirst = vp.getSortFirst();
    if ((Util.equal(sortFirst, "Label_Value"))
    && !isValueColumn) {
      sortDirection = vp.getSortOrder();
    }
    else if ((Util.equal(sortFirst, "Value_Label"))
      && isValueColumn) {
      sortDirection = vp.getSortOrder();
    }
    return sortDirection;
  }

  /**
   * <p>Converts the results to the old format that the Prompt classes expect.
   * @param result - the new format
   * @return List of {@link ValueItem} 
   */
  public static List<ValueItem> convertResults(List<ColumnValueItem> result) {
    // Reads the last row as values, and reads the first row as labels only when there are exactly
    // two rows. For example, [[East, West], [1, 2]] gives items (1, East) and (2, West). With one
    // or three rows, no labels are used. Null or empty input gives an empty list.
    List<ValueItem> retVal = new ArrayList<ValueItem>();
    if (null != result && !result.isEmpty()) {

      // assume the minimum is a value.  So, grab it
      List<Object> values = result.get(result.size() - 1).getRowData();

      // assume one less, but could be 0 if result.size() is one
      List<Object> labels = Collections.emptyList();
      if (result.size() == 2) { // assume this is a label and value combo (sort
       // labels first)
        labels = result.get(0).getRowData();
      }

      int i = 0;
      // loop through the values and use the label if it exists
      for (i = 0; i < values.size(); i++) {
        ValueItem item = new ValueItem();
        item.setValue(values.get(i));

        // guard access - assume all values have a label
        // Some may not, so the label field would be null
        if (labels.size() > i) {
          Object label = labels.get(i);
          // Labels that are not Strings leave the item's label unset.
          if (label instanceof String) {
            item.setLabel((String)label);
          }
        }
        retVal.add(item);
      }
    }
    return retVal;
  }

  /**
   * @param e - holder object for the value retriever exception
   * @return a ValueProviderException with the value retriever exception's message
   */
  public static ValueProviderException
                convertedValueProviderException(ValueRetrieverExceptionHolder e) {
    // Only the message is carried over to the new exception; the retriever exception is not
    // attached as its cause.
    ValueRetrieverException vpe = e.getValueRetrieverException();
    ValueProviderException retVal = new ValueProviderException(vpe.getMessage());
    return retVal;
  }

  /**
   * Maps the search operator text to the name of a SearchOperatorEnum constant. MATCH PATTERN
   * maps to LIKE_OPERATOR, and unknown text gives null. newQueryItemSearchCriteria passes the
   * result straight to valueOf, which throws on null.
   */
  public static String convert2Enum(@NotNull String operator) {
    if (operator.equals("CONTAINS")) {
      return "CONTAINS_OPERATOR";
    }
    else if (operator.equals("EQUAL")) {
      return "EQUAL_OPERATOR";
    }
    else if (operator.equals("STARTS WITH")) {
      return "STARTS_WITH_OPERATOR";
    }
    else if (operator.equals("ENDS WITH")) {
      return "ENDS_WITH_OPERATOR";
    }
    else if (operator.equals("MATCH PATTERN")) {
      return "LIKE_OPERATOR";
    }
    else if (operator.equals("OPERATOR_NOT_EQUAL")) { 
      return "NOT_EQUAL_OPERATOR";
    
    } else if (operator.equals("OPERATOR_NOT_CONTAINS")) {
      return "NOT_CONTAINS_OPERATOR";
      
    } 
    return null;
  }
  
  /**
   * Operators are matched by identity against the constants of each class. FormattedOperator is
   * checked first, then MultiValueFormattedOperator.
   */
  public static SearchOperatorEnum searchOperatorForOperatorInterface(OperatorInterface op) {

    // unknown operators of a known type map to EQUAL
    
    if (op instanceof FormattedOperator) {
      return convertFormattedOperator((FormattedOperator)op);
    } else if (op instanceof MultiValueFormattedOperator) {
      return convertMultiValueFormattedOperator((MultiValueFormattedOperator)op);
    }
    
    // ignore the others
    return null;
  }

  /**
   * Maps each listed FormattedOperator constant to the SearchOperatorEnum constant of the same
   * name.
   */
  private static SearchOperatorEnum convertFormattedOperator(FormattedOperator op) {
    if (op == FormattedOperator.LIKE_OPERATOR) {
      return SearchOperatorEnum.LIKE_OPERATOR;
    }
    if (op == FormattedOperator.BETWEEN_OPERATOR) {
      return SearchOperatorEnum.BETWEEN_OPERATOR;
    }
    if (op == FormattedOperator.NOT_BETWEEN_OPERATOR) {
      return SearchOperatorEnum.NOT_BETWEEN_OPERATOR;
    }
    if (op == FormattedOperator.BETWEEN_OPERATOR_EXCLUSIVE) {
      return SearchOperatorEnum.BETWEEN_OPERATOR_EXCLUSIVE;
    }
    if (op == FormattedOperator.NOT_BETWEEN_OPERATOR_INCLUSIVE) {
      return SearchOperatorEnum.NOT_BETWEEN_OPERATOR_INCLUSIVE;
    }
    if (op == FormattedOperator.IS_NULL_OPERATOR) {
      return SearchOperatorEnum.IS_NULL_OPERATOR;
    }
    if (op == FormattedOperator.AND_OPERATOR) {
      return SearchOperatorEnum.AND_OPERATOR;
    }
    if (op == FormattedOperator.OR_OPERATOR) {
      return SearchOperatorEnum.OR_OPERATOR;
    }
    if (op == FormattedOperator.LESS_THAN_OPERATOR) {
      return SearchOperatorEnum.LESS_THAN_OPERATOR;
    }
    if (op == FormattedOperator.GREATER_THAN_OPERATOR) {
      return SearchOperatorEnum.GREATER_THAN_OPERATOR;
    }
    if (op == FormattedOperator.LESS_THAN_EQUAL_OPERATOR) {
      return SearchOperatorEnum.LESS_THAN_EQUAL_OPERATOR;
    }
    if (op == FormattedOperator.GREATER_THAN_EQUAL_OPERATOR) {
      return SearchOperatorEnum.GREATER_THAN_EQUAL_OPERATOR;
    }
    if (op == FormattedOperator.NOT_EQUAL_OPERATOR) {
      return SearchOperatorEnum.NOT_EQUAL_OPERATOR;
    }
    if (op == FormattedOperator.CONTAINS_OPERATOR) {
      return SearchOperatorEnum.CONTAINS_OPERATOR;
    }
    if (op == FormattedOperator.LESS_THAN_DATE_START_OPERATOR) {
      return SearchOperatorEnum.LESS_THAN_DATE_START_OPERATOR;
    }
    if (op == FormattedOperator.GREATER_THAN_EQUAL_DATE_START_OPERATOR) {
      return SearchOperatorEnum.GREATER_THAN_EQUAL_DATE_START_OPERATOR;
    }
    if (op == FormattedOperator.GREATER_THAN_DATE_END_OPERATOR) {
      return SearchOperatorEnum.GREATER_THAN_DATE_END_OPERATOR;
    }
    if (op == FormattedOperator.NOT_OPERATOR) {
      return SearchOperatorEnum.NOT_OPERATOR;
    }
    if (op == FormattedOperator.ANY_OPERATOR) {
      return SearchOperatorEnum.ANY_OPERATOR;
    }
    if (op == FormattedOperator.ALL_OPERATOR) {
      return SearchOperatorEnum.ALL_OPERATOR;
    }
    if (op == FormattedOperator.SOME_OPERATOR) {
      return SearchOperatorEnum.SOME_OPERATOR;
    }
    if (op == FormattedOperator.IN_OPERATOR) {
      return SearchOperatorEnum.IN_OPERATOR;
    }
    if (op == FormattedOperator.AVG_OPERATOR) {
      return SearchOperatorEnum.AVG_OPERATOR;
    }
    if (op == FormattedOperator.PUT_OPERATOR) {
      return SearchOperatorEnum.PUT_OPERATOR;
    }
    if (op == FormattedOperator.UPCASE_OPERATOR) {
      return SearchOperatorEnum.UPCASE_OPERATOR;
    }
    if (op == FormattedOperator.TRIM_OPERATOR) {
      return SearchOperatorEnum.TRIM_OPERATOR;
    }
    return SearchOperatorEnum.EQUAL_OPERATOR;
  }
  /**
   * Covers only the comparison, LIKE, CONTAINS and date operators; any other
   * MultiValueFormattedOperator constant yields EQUAL_OPERATOR.
   */
  private static SearchOperatorEnum convertMultiValueFormattedOperator(MultiValueFormattedOperator op) {
    if (op == MultiValueFormattedOperator.LIKE_OPERATOR) {
      return SearchOperatorEnum.LIKE_OPERATOR;
    }
    if (op == MultiValueFormattedOperator.LESS_THAN_OPERATOR) {
      return SearchOperatorEnum.LESS_THAN_OPERATOR;
    }
    if (op == MultiValueFormattedOperator.GREATER_THAN_OPERATOR) {
      return SearchOperatorEnum.GREATER_THAN_OPERATOR;
    }
    if (op == MultiValueFormattedOperator.LESS_THAN_EQUAL_OPERATOR) {
      return SearchOperatorEnum.LESS_THAN_EQUAL_OPERATOR;
    }
    if (op == MultiValueFormattedOperator.GREATER_THAN_EQUAL_OPERATOR) {
      return SearchOperatorEnum.GREATER_THAN_EQUAL_OPERATOR;
    }
    if (op == MultiValueFormattedOperator.NOT_EQUAL_OPERATOR) {
      return SearchOperatorEnum.NOT_EQUAL_OPERATOR;
    }
    if (op == MultiValueFormattedOperator.CONTAINS_OPERATOR) {
      return SearchOperatorEnum.CONTAINS_OPERATOR;
    }
    if (op == MultiValueFormattedOperator.DATE_EQUAL_OPERATOR) {
      return SearchOperatorEnum.DATE_EQUAL_OPERATOR;
    }
    if (op == MultiValueFormattedOperator.DATE_LESS_THAN_OPERATOR) {
      return SearchOperatorEnum.DATE_LESS_THAN_OPERATOR;
    }
    if (op == MultiValueFormattedOperator.DATE_GREATER_THAN_OPERATOR) {
      return SearchOperatorEnum.DATE_GREATER_THAN_OPERATOR;
    }
    if (op == MultiValueFormattedOperator.DATE_LESS_THAN_EQUAL_OPERATOR) {
      return SearchOperatorEnum.DATE_LESS_THAN_EQUAL_OPERATOR;
    }
    if (op == MultiValueFormattedOperator.DATE_GREATER_THAN_EQUAL_OPERATOR) {
      return SearchOperatorEnum.DATE_GREATER_THAN_EQUAL_OPERATOR;
    }
    if (op == MultiValueFormattedOperator.DATE_NOT_EQUAL_OPERATOR) {
      return SearchOperatorEnum.DATE_NOT_EQUAL_OPERATOR;
    }
     return SearchOperatorEnum.EQUAL_OPERATOR;
   }
  /**
   * <p>Converts the GetValuesAsList parameters to their String
   * representation. 
   */
  public static String prettyPrintGetValuesAsListParameters(@NotNull GetValuesAsListParameters params) {
    
    // Uses the platform line separator. A null params gives an empty string. Search criteria are
    // not printed here; prettyPrintGetMultiSearchValuesAsListParameters prints them.
    String sep = System.getProperty("line.separator");
    StringBuilder builder = new StringBuilder();
    if (null != params) {
      builder.append("GetValuesAsListParameters contains... ").append(sep);
      builder.append("Locale: ").append(params.getLocale()).append(sep);
      builder.append("Index: ").append(params.getIndex()).append(sep);
      builder.append("Count: ").append(params.getCount()).append(sep);
    
      if (null != params.getValueRetrieverConfiguration()
          && params.getValueRetrieverConfiguration() instanceof DynamicValueRetrieverConfiguration){
        builder.append(prettyPrintQueryProperties((DynamicValueRetrieverConfiguration)params.getValueRetrieverConfiguration()));
        
        for (QueryItem item :((DynamicValueRetrieverConfiguration)params.getValueRetrieverConfiguration()).getQueryItems()) {
          builder.append(prettyPrintQueryItem(item));
        }
      }
    }
    return builder.toString();
  }
  
  /**
   * Declared to return Object, but always returns a String, which append(Object) renders through
   * toString. A null or missing property list prints only the heading.
   */
  private static Object prettyPrintQueryProperties(DynamicValueRetrieverConfiguration dynamicValueRetrieverConfiguration) {
    String sep = System.getProperty("line.separator");
    StringBuilder builder = new StringBuilder();
    builder.append("Query Properties...").append(sep);
    if (null != dynamicValueRetrieverConfiguration) {
      List<QueryProperty> qp = dynamicValueRetrieverConfiguration.getQueryProperties();
      if (null != qp){
        for (QueryProperty prop : qp) {
          builder.append(prop.getName()).append("--").append(prop.getValue()).append(sep);
        }
      }
    }
    return builder.toString();
  }

  /**
   * The operator and right expression are printed only when set, and the right expression is
   * rendered with its toString. Case sensitivity is always printed.
   */
  private static String prettyPrintQueryItemSearchCriteria(@NotNull QueryItemSearchCriteria params) {
    String sep = System.getProperty("line.separator");
    StringBuilder builder = new StringBuilder();
    builder.append("QueryItemSearchCriteria...").append(sep);
    if (null != params.getLeftExpression()){
      builder.append("Left Expression... ").append(sep);
      QueryItem item = params.getLeftExpression();
      builder.append(prettyPrintQueryItem(item));
    }
    
    if (null != params.getOperator()){
      builder.append("Operator: ").append(params.getOperator().toString()).append(sep);
    }
    if (null != params.getRightExpression()) {
      builder.append("Right Expression: ").append(params.getRightExpression().toString()).append(sep);
    }
    builder.append("Case Sensitive? ").append(params.isCaseSensitive()).append(sep);
    return builder.toString();
  }

  /**
   * Data source, data type and format are printed only when non-null. Label, sort direction and VR
   * config ID are always appended, so a null value appears as the text null.
   */
  private static String prettyPrintQueryItem(@NotNull QueryItem params) {
    String sep = System.getProperty("line.separator");
    StringBuilder builder = new StringBuilder();
    builder.append("QueryItem...").append(sep);
    builder.append("Name ").append(params.getUniqueName()).append(sep);
    if (null != params.getDataSource()){
      DataSource item = params.getDataSource();
      
      builder.append("Data Source location: ").append(item.getDataSourceLocation()).append(sep);
      builder.append("Data Source type: ").append(item .getDataSourceType()).append(sep);
    }
    if (null != params.getDataType()){
      builder.append("Data type: ").append(params.getDataType().toString()).append(sep);
    }
    
    if (null != params.getFormat()){
      builder.append("Format: ").append(params.getFormat()).append(sep);
    }
    
    builder.append("Label: ").append(params.getLabel()).append(sep);
    builder.append("Sort direction: ").append(params.getSortDirection()).append(sep);
    builder.append("VR config ID: ").append(params.getVRConfigId()).append(sep);
    
    return builder.toString();
  }
  
  /**
   * <p>Converts the multi search GetValuesAsList parameters to their String
   * representation. 
   */
  public static String prettyPrintGetMultiSearchValuesAsListParameters(@NotNull GetValuesAsListParameters params) {
    // Same layout as prettyPrintGetValuesAsListParameters, except that the configuration's Search
    // is printed first when present.
    String sep = System.getProperty("line.separator");
    StringBuilder builder = new StringBuilder();
    if (null != params) {
      builder.append("GetMultiSearchValuesAsListParameters contains... ").append(sep);
      builder.append("Locale: ").append(params.getLocale()).append(sep);
      builder.append("Index: ").append(params.getIndex()).append(sep);
      builder.append("Count: ").append(params.getCount()).append(sep);
      if (null != params.getValueRetrieverConfiguration()
          && params.getValueRetrieverConfiguration() instanceof DynamicValueRetrieverConfiguration){
        DynamicValueRetrieverConfiguration dyrConfig = (DynamicValueRetrieverConfiguration)params.getValueRetrieverConfiguration();
        
        if (null != dyrConfig.getSearch()){
          builder.append(prettyPrintSearch(dyrConfig.getSearch()));
        }
        
        builder.append(prettyPrintQueryProperties(dyrConfig));
        
        for (QueryItem item : dyrConfig.getQueryItems()) {
          builder.append(prettyPrintQueryItem(item));
        }
      }
    }
    
    return builder.toString();
  }

  /**
   * <p>Converts the GetValuesAsTree parameters to their String
   * representation. 
   */
  public static String 
    prettyPrintGetValuesAsTreeParameters(@NotNull GetValuesAsTreeParameters params) {
    
    // Tree requests carry no index or count, so only the locale, query properties and query items
    // are printed.
    String sep = System.getProperty("line.separator");
    StringBuilder builder = new StringBuilder();
    if (null != params) {
      builder.append("GetValuesAsTreeParameters contains... ").append(sep);
      builder.append("Locale: ").append(params.getLocale()).append(sep);
    
      if (null != params.getValueRetrieverConfiguration()
          && params.getValueRetrieverConfiguration() instanceof DynamicValueRetrieverConfiguration) {
        DynamicValueRetrieverConfiguration dyrConfig = (DynamicValueRetrieverConfiguration)params.getValueRetrieverConfiguration();
        builder.append(prettyPrintQueryProperties(dyrConfig));
        
        for (QueryItem item : dyrConfig.getQueryItems()) {
          builder.append(prettyPrintQueryItem(item));
        }
      }
    }
    return builder.toString();
  }

  /**
   * Prints the Search's operator, then each criterion in list order; a null search prints only the
   * heading.
   */
  private static String prettyPrintSearch(Search search) {
    String sep = System.getProperty("line.separator");
    StringBuilder builder = new StringBuilder();
    builder.append("Search...").append(sep);
    if (null != search) {
      builder.append(search.getOperator()).append(sep);
      if (!search.getSearchCriteriaList().isEmpty()){
        for (QueryItemSearchCriteria searchC : search.getSearchCriteriaList()){
          builder.append(prettyPrintQueryItemSearchCriteria(searchC));
        }
      }
    }
    return builder.toString();
  }

  /**
   * <p>Convert a list of {@link MetadataTreeNode} into a 
   * {@link MetadataTreeModel}. 
   */
  public static MetadataTreeModel 
    convertResultsToTree(List<MetadataTreeNode> result) {
    
    // The synthetic root is named with a single space, and each top-level node becomes one child
    // subtree. An empty result gives a model whose root has no children.
    ConvenientMetadataEntityTreeNode root = 
      new ConvenientMetadataEntityTreeNode();
    root.setName(" ");
    ConvenientMetadataEntityTreeNode node = null;
    for (MetadataTreeNode dtn : result) {
      node = new ConvenientMetadataEntityTreeNode();
      populateTreeNode(node, dtn);
      root.add(node);
    }
    return new MetadataTreeModel(root);
  }

  /**
   * <p>Populate the tree node.
   * @param node
   * @param dtn
   */
  private static void 
      populateTreeNode(ConvenientMetadataEntityTreeNode node, 
                       MetadataTreeNode dtn) {
    
    // Each tree node's name comes from the source node's label, and children are built
    // recursively, so the output tree has the same shape and child order as the input.
    if (null != node) {
      node.setName(dtn.getLabel());
    }
    List<MetadataTreeNode> list = dtn.getChildren();
    if (null != list && !list.isEmpty()){
      for (MetadataTreeNode subDtn : list){
        ConvenientMetadataEntityTreeNode subNode =
          new ConvenientMetadataEntityTreeNode();
        populateTreeNode(subNode, subDtn);
        node.add(subNode);
      }
    }
  }

  /**
   * <p> Prepare the search criteria for use with DVR.
   * @param searchCriteria
   * @param list
   */
  public static QueryItemSearchCriteria 
      newQueryItemSearchCriteria(@NotNull SearchCriteria searchCriteria, 
                               @NotNull List<QueryItem> list) {
    // Maps the operator text through convert2Enum and valueOf; for example, STARTS WITH becomes
    // STARTS_WITH_OPERATOR. Only the first query item is used as the left side, and an empty list
    // leaves the left expression unset.
    QueryItemSearchCriteria qisc = new QueryItemSearchCriteria();
    qisc.setOperator(SearchOperatorEnum.valueOf(
        convert2Enum((String)searchCriteria.getOperator())));
    qisc.setRightExpression(searchCriteria.getTextToMatch());
    if (list.size() >= 1) {
      QueryItem item = list.get(0);
      qisc.setLeftExpression(item);
    }
    
    return qisc;
  }
  
  /**
   * Double and integer prompt types both map to NUMBER. Any other type gives null, which
   * getSearchCriteriaForExpression passes on as the query item's data type.
   */
  private static ValueDataTypeEnum convertDataType(DataTypeInterface dt) {
    if(dt instanceof DoubleType) {
      return ValueDataTypeEnum.NUMBER;
    } else if (dt instanceof IntegerType) {
      return ValueDataTypeEnum.NUMBER;
    } else if (dt instanceof DateType) {
      return ValueDataTypeEnum.DATE;
    } else if (dt instanceof StringType) {
      return ValueDataTypeEnum.STRING;
    }
    return null;
  }
  
  /**
   * Appends to the caller's list in depth-first operand order. A prompt that appears in several
   * operands is added once for each appearance.
   */
  public static void promptsFromExpression(Expression exp, List<PromptDefinitionInterface> prompts) {
    List operands = exp.getOperands();
    Iterator iter = operands.iterator();
    while(iter.hasNext()) {
      OperandInterface e = (OperandInterface)iter.next();
      if(e instanceof Expression) {
        promptsFromExpression((Expression)e,prompts);
      } else if (e instanceof PromptValueOperand) {
        prompts.add(((PromptValueOperand)e).getPromptDefinition());
      }
    }
    
  }
  
}
