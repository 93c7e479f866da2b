package com.ralnoro.dataselectors.calculateditems;

import com.ralnoro.expressions.visuals.DataSourceTreeInterface;
import com.ralnoro.expressions.visuals.FunctionTreeInterface;
import com.ralnoro.expressions.visuals.OperationListInterface;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.util.Strings;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Abstract класс expression adapter.
 * 	<p>Базового имплементация {@link CalculatedItemV2Interface}
 *
 */
public abstract class BaseCalculatedItemAdapter implements CalculatedItemV2Interface {

	public static final String RB_KEY = "BaseCalculatedItemAdapter.";

	/**
	 * Фабрика, через которую адаптер связан с модельным объектом
	 */
    protected CalculatedObjectFactoryInterface objectFactory;

    /**
     * Модельный объект, из которого был достроен адаптер
     */
    protected Object businessModelObject;

    protected String id;
    protected String label;
    protected String description;
    protected int expressionType;
    protected String expression;
    protected String format;
    protected String function;
    protected Object measureExpression;//DataItem type
    protected String basePeriod;

    /**
     * Set to true when a time function other than none is chosen.
     */
    protected boolean isTimeBasedItem;
    protected ExpressionInterface timeExpressionMeasure;
    private boolean cumulativeTimeFunction;

    private TimeFunctions timeFunction;
    private Locale locale;
    protected boolean validateCalculationEnabled = true;

    public static String ERROR_INVALIDEXPR = RB.getStringResource(RB_KEY,
        "ErrorMessage.InvalidExpr.txt");

    /**
     * Constructor
     */
    public BaseCalculatedItemAdapter(CalculatedObjectFactoryInterface factory,
                                    Object businessModelObject) {
        // The factory is stored before the populate call because that call receives this adapter
        // and may read its fields.
        objectFactory = factory;
        this.businessModelObject = businessModelObject;
        // With a null model object nothing is populated here; commitChanges later creates the
        // model object instead of updating one.
        if(this.businessModelObject!= null){
            // populates from the business model object
            objectFactory.updateCalculatedItemFromBusinessModelObject(this, businessModelObject);
        }
    }
    /**
     * Empty Constructor
     */
    public BaseCalculatedItemAdapter(CalculatedObjectFactoryInterface factory) {
        this(factory, null);
    }

    /**
     * Constructor
     */
    public BaseCalculatedItemAdapter(CalculatedObjectFactoryInterface objectFactory, String theId, String theLabel,
                                           String theDescription, int theType, String theExpression)
    {
        // initialize member vars
        // note we pass null for business model object so we create a new one
        this(objectFactory,(Object)null);
        // then populate from expression values
        objectFactory.updateCalculatedItemFromExprValues(this, theId, theLabel, theDescription, theType, theExpression);
    }

    /**
     * Constructor
     */
    public BaseCalculatedItemAdapter(CalculatedObjectFactoryInterface objectFactory, String theId, String theLabel,
                                           String theDescription, int theType, String theExpression, String theFormat)
    {
        // initialize member vars
        // note we pass null for business model object so we create a new one
        this(objectFactory,
            theId, theLabel, theDescription, theType, theExpression);
        this.setFormat(theFormat);
    }

    /**
     * Constructor
     * Another expression may be copied on the new one
     */
    public BaseCalculatedItemAdapter(CalculatedObjectFactoryInterface ofi, ExpressionInterface ei)
    {
        // initialize member vars
        // note we pass null for business model object so we create a new one
        this(ofi,(Object)null);
        
        // A null source expression yields an empty expression of type 0, still labelled "Temp".
        String expr = "";
        int exprType = 0;        
        if( ei != null) {
        	exprType = ei.getExpressionType();
        	expr = ofi.getExpressionUtilText(ei);
        }
        ofi.updateCalculatedItemFromExprValues(this, null, "Temp", "", exprType, expr);
        // The format is cleared after populating, so any format the factory set from the source is
        // dropped.
        setFormat(null);
    }

    public void setLocale(Locale l){
        this.locale = l;
    }

    public Locale getLocale() {
        // The default locale is resolved lazily and cached, so later changes to the JVM default do
        // not affect this adapter.
        if(this.locale==null){
            locale = Locale.getDefault();
        }
        return locale;
    }


    public Map getLevelNameMap(boolean includeHierarchy) {
        return objectFactory.getLevelNameMap(includeHierarchy);
    }

    public Map getMeasureNameMap(){
        return objectFactory.getMeasureNameMap();
    }

    public String[] getLevelNames(boolean includeHierarchy){
        return objectFactory.getLevelNames(includeHierarchy);
    }

    public String[] getMeasureNames(){
        return objectFactory.getMeasureNames();
    }

    public String[] getMemberNames(String levelName){
        return objectFactory.getMemberNames(levelName);
    }


    /**
     * {@inheritDoc}
     */
    public String getId() {
        return id;
    }
    /**
     * {@inheritDoc}
     */
    public void setId(String calcItemId) {
        this.id  = calcItemId;
    }

    public String getName() {
        return label;
    }

    public void setName(String name) {
        this.label = name;
    }
    /**
     * {@inheritDoc}
     */
    public String getLabel() {
        return label;
    }
    /**
     * {@inheritDoc}
     */
    public void setLabel(String label) {
        this.label = label;
    }
    /**
     * {@inheritDoc}
     */
    public String getDescription() {
        return description;
    }
    /**
     * {@inheritDoc}
     */
    public void setDescription(String description) {
        this.description = description;
    }
    /**
     * {@inheritDoc}
     */
    public String getExpression() {
        return expression;
    }
    /**
     * {@inheritDoc}
     */
    public void setExpression(String expr) {
        this.expression = expr;
    }

    /**
     * {@inheritDoc}
     */
    public boolean getLevelHasMembers(){
        return objectFactory.getLevelHasMembers();
    }

    /**
     * {@inheritDoc}
     */
    public int getExpressionType() {
        return expressionType;
    }
    /**
     * {@inheritDoc}
     */
    public void setExpressionType(int expressionType) {
        this.expressionType = expressionType;
    }

    /**
     * {@inheritDoc}
     */
    public String getTimeFunction() {
        return function;
    }
    /**
     * {@inheritDoc}
     */
    public void setTimeFunction(String functionLabel) {
        // The "none" label is localized, so the comparison depends on getLocale(). This only ever
        // sets isTimeBasedItem to true; choosing none afterwards does not reset it.
        String noneFunction = RB.getStringResource("TimeFunctions.", "TimeFunction_None.txt", getLocale());
        if(functionLabel!=null && functionLabel.length() > 0 && !functionLabel.equals(noneFunction)){
            isTimeBasedItem = true;
        }
        // TimeFunctions is built once with the locale current at first use; a later setLocale does
        // not rebuild it.
        if(timeFunction==null) {
            timeFunction = new TimeFunctions(getLocale());
        }

        this.function  = timeFunction.getTimeFunction(functionLabel);
    }

    /**
     * Method returns true if a time function other than none is set
     */
    public boolean isTimeBasedItem(){
        String noneFunction = RB.getStringResource("TimeFunctions.", "TimeFunction_None.txt", getLocale());
        // Accepts both the localized "none" label, case-insensitively, and the literal "NONE" as
        // meaning no time function.
        return function!=null && function.length() > 0 && !function.equalsIgnoreCase(noneFunction) && !function.equals("NONE");
     }

    public Object getMeasureExpression() {
        return measureExpression;
    }

    public void setMeasureExpression(Object measure) {
        // A string is resolved to the DataItem whose label matches the measure found in it; if
        // nothing matches, the expression becomes null. Other types leave the current value
        // unchanged.
        if(measure instanceof String){
            String exp = (String) measure;

            measureExpression = null;
                String measureName = findMeasureLabel2(exp);
                if (measureName != null){
                    List dataItems = objectFactory.getDataItems(true);
                    for(Iterator iterator = dataItems.iterator(); iterator.hasNext();) {
                        DataItem dataItem = (DataItem) iterator.next();
                        // Without a break, the last data item with a matching label wins.
                        if(dataItem.getLabel().equals(measureName)) {
                            measureExpression = dataItem;
                        }

                    }
                }
        }
        else if(measure instanceof DataItem){
           measureExpression = measure;
        }

    }

    /**
     * Searches the measure name map for the text between the last '(' and the first ')' after it.
     * @param exp the expression text
     * @return the matching measure label, or null if none matches
     */
    private String findMeasureLabel2(String exp){
        String measureName = null;
        StringBuffer tempStrBuffer = new StringBuffer(exp);
        int index;
        int endIndex;
        String measureInExpression;

        boolean found = false;
        while (!found){
            // The buffer is rebuilt from the current exp on each pass before it is reversed.
            tempStrBuffer = new StringBuffer(exp);
            index = tempStrBuffer.reverse().toString().indexOf('(', 0);
            if (index >= 0){
                // No closing parenthesis after the last '(' ends the search with null.
                endIndex = exp.indexOf(')', exp.length()-index);
                 if (endIndex > 0){
                    measureInExpression = exp.substring(exp.length()-index, endIndex);
                    Map measureMap = objectFactory.getMeasureNameMap();
                    Set es = measureMap.entrySet();
                    Iterator iter = es.iterator();
                    while (iter.hasNext()) {
                        Map.Entry me = (Map.Entry) iter.next();
                        String label = (String)me.getKey();
                        if (measureInExpression.equals(label)){
                            measureName = label;
                            found = true;
                            break;
                        }
                    }
                    if (!found){
                        exp = measureInExpression;
                    }
                 }
                 else{
                     break;
                 }
            }
            else{
                break;
            }
        }
        return measureName;
    }

    public String getBasePeriod() {

        return basePeriod;
    }

    public void setBasePeriod(String basePeriod) {
        this.basePeriod = basePeriod;
        if(basePeriod != null && basePeriod.length() > 0){
            // Any non-empty base period forces the cumulative function, overriding an earlier
            // setTimeFunction choice.
            cumulativeTimeFunction = true;
            function = "CUMULATIVE";
        } else {
            cumulativeTimeFunction = false;
        }
    }

    public String getExpressionAreaString(){
        String expressionAreaString = "";
        String tempFunction = function;
        if(cumulativeTimeFunction){
            // A base period selects the variant of the template that carries a base-period
            // placeholder.
            tempFunction = "CUMULATIVE_BASE_PERIOD";
        }
        // Requires setTimeFunction to have been called first so timeFunction exists;
        // measureExpression must be a DataItem or null (no measure matched), which keeps the
        // selected-measure placeholder.
        expressionAreaString = timeFunction.getTimeExpression(tempFunction);
        String defaultMeasure = RB.getStringResource("BaseCalculatedObjectFactory.", "selectedMeasure.txt", this.locale);
        // Reads the field locale directly, which may still be null if getLocale() was never
        // called.
        String defaultBasePeriod = RB.getStringResource("BaseCalculatedObjectFactory.", "selectedPeriod.txt", this.locale);

        expressionAreaString = Strings.replace(expressionAreaString, 0, -1, defaultMeasure,
                measureExpression == null ? defaultMeasure : ((DataItem) measureExpression).getLabel());
        if(basePeriod!=null && basePeriod.length() > 0){
            expressionAreaString = Strings.replace(expressionAreaString, 0, -1, defaultBasePeriod, basePeriod);
        }
        return expressionAreaString;
    }

    /**
     * toString
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("IntraModelID: "); buf.append(getId());
        buf.append(", Name: "); buf.append(getName());
        buf.append(", Label: "); buf.append(getLabel());
        buf.append(", Description: "); buf.append(getDescription());
        buf.append(", Expression: "); buf.append(getExpression());
        buf.append(", Type: "); buf.append(Integer.toString(getExpressionType()));
        buf.append(", Format: "); buf.append(getFormat());
        return buf.toString();
    }

    
     /**
     * {@inheritDoc}
     */
    public boolean commitChanges()
    {
        if(objectFactory==null){
            return false;
        }

        boolean ret = false;
        // The first commit creates the model object and keeps it, so later commits update that
        // same object. A null result from the factory reports failure and leaves the adapter
        // uncommitted.
        if (businessModelObject == null) {
            businessModelObject = objectFactory.newBusinessModelCalculatedItemObject(this);
            ret = (businessModelObject != null);
        } else {
            ret = objectFactory.updateBusinessModelObjectFromCalculatedItem(businessModelObject, this);
        }

        return ret;
    }

    public Object getBusinessModelObject() {
        return businessModelObject;
    }

    public DataSourceTreeInterface getDataSourceTree() {
        // Expression type -3 selects the physical tree; every other type uses the factory's
        // default tree.
        if (expressionType == -3)
            return objectFactory.getPhysicalDataSourceTree();

        return objectFactory.getDataSourceTree();
    }

    public DataSourceTreeInterface getPhysicalDataSourceTree() {
        return objectFactory.getPhysicalDataSourceTree();
    }

    public DataSourceTreeInterface getBusinessDataSourceTree() {
        return objectFactory.getBusinessDataSourceTree();
    }

    public DataSourceTreeInterface getPromptDataSourceTree(){
        return objectFactory.getPromptDataSourceTree();
    }

    public FunctionTreeInterface    getFunctionListTree()    {
        return objectFactory.getFunctionListTree();
    }

    public OperationListInterface   getOperationList()    {
        return objectFactory.getOperationList();
    }

    public String[] getValidExpressionTypeNames()    {
        return objectFactory.getExpressionTypeNames();
    }

    public int[] getValidExpressionTypeValues(){
        return objectFactory.getExpressionTypeValues();
    }

    /**
     * Conversion the expression type to the calculation item type.
     *
     * @param expressionType	an expression type
     * @param isOLAP	true if the data is OLAP data
     * @return the appropriate item type for the data
     */
    public int convertToCalcItemType(int expressionType, boolean isOLAP) {
        return _convertToCalcItemType(expressionType, isOLAP);
    }

    /**
     * Conversion the calculation item type to the expression type.
     *
     * @param calculatedItemType	a calculation item type
     * @param isOLAP	true if the data is OLAP data
     * @return the appropriate expression type for the data
     */
    public int convertToExpressionType(int calculatedItemType, boolean isOLAP) {
        return _convertToExpressionType(calculatedItemType, isOLAP);
    }

    /**
     * Conversion the expression type to the calculation item type.
     *
     * @param expressionType	an expression type
     * @param isOLAP	true if the data is OLAP data
     * @return the appropriate item type for the data
     */
    private static int _convertToCalcItemType(int expressionType, boolean isOLAP) {
        return BaseCalculatedObjectFactory.convertToCalcItemType(expressionType, isOLAP);
    }

    public static String getExpressionTypeLabel(int expressionType, boolean isOlap){
        return BaseCalculatedObjectFactory.getExpressionTypeLabel(expressionType, isOlap);
    }
    /**
     * Conversion the calculation item type to the expression type.
     *
     * @param calculatedItemType	a calculation item type
     * @param isOLAP	true if the data is OLAP data
     * @return the appropriate expression type for the data
     */
    private static int _convertToExpressionType(int calculatedItemType, boolean isOLAP) {
        return BaseCalculatedObjectFactory.convertToExpressionType( calculatedItemType, isOLAP);
    }

    /**
     * {@inheritDoc}
     */
    public String getFormat() {
        return this.format;
    }

    /**
     * {@inheritDoc}
     */
    public void setFormat(String newFormat) {
        this.format = newFormat;
    }

    public void setValidateCalculationEnabled(boolean validateCalculationEnabled) {
        this.validateCalculationEnabled = validateCalculationEnabled;
    }

    public boolean isValidateCalculationEnabled() {
        return validateCalculationEnabled;
    }

    /**
     * {@inheritDoc}
     */
    public boolean validate() {
        boolean itemValid = objectFactory.validateCalculatedItem(this, validateCalculationEnabled);
        return itemValid;
    }

    public boolean validate(boolean includeCalculation) {
        boolean itemValid = objectFactory.validateCalculatedItem(this, includeCalculation);
        return itemValid;
    }

    public boolean validateCalculation() {
        boolean itemValid = objectFactory.validateItemCalculation(this);
        return itemValid;
    }

    public String getLastInvalidCalculatedItemMessage() {
        return objectFactory.getLastInvalidCalculatedItemMessage();
    }

    public Exception getLastInvalidExpressionException() {
        return objectFactory.getLastInvalidExpressionException();
    }

    public int getMaxOutputObservations() {
    	// Without a factory, reads fall back to the default limit and writes are ignored.
    	if(objectFactory!=null) {
    		return objectFactory.getMaxOutputObservations();
    	}

    	return BaseCalculatedObjectFactory.DEFAULT_GOVERNING_LIMIT;
    }

    public void setMaxOutputObservations(int max) {
    	if(objectFactory!=null) {
    		objectFactory.setMaxOutputObservations(max);
        }
    }
}
