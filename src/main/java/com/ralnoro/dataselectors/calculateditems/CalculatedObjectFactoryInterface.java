/*
 * Supplies what a calculated-item editor needs from its data: measure, level and member names, the
 * data source, function and operation trees, and the business model objects that calculated items
 * map to. It creates and copies items and converts them both ways between CalculatedItemInterface
 * and business model objects. It also validates items and keeps a last invalid-item message and a
 * last invalid-expression exception. Other members cover display names, tips, images and children
 * of business model objects, and a getter and setter pair for the maximum output observations.
 */
package com.ralnoro.dataselectors.calculateditems;

import com.ralnoro.expressions.visuals.DataSourceTreeInterface;
import com.ralnoro.expressions.visuals.FunctionTreeInterface;
import com.ralnoro.expressions.visuals.OperationListInterface;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;

import java.util.List;
import java.util.Map;

import javax.swing.Icon;

public interface CalculatedObjectFactoryInterface
{
	/** Gives the icon of an image name. */
	public interface ImageIconFactoryInterface
	{
		Icon getImageIconByImageName(String imageName);
	}

	boolean getLevelHasMembers();
	String[] getMeasureNames();
	Map getMeasureNameMap();
	/**
	 * The level name getter and the level name map take the same includeHierarchyName flag, so
	 * callers pairing the array with the map should pass the same value to both.
	 */
	String[] getLevelNames(boolean includeHierarchyName);
	Map getLevelNameMap(boolean includeHierarchyName);
	String[] getMemberNames(String levelName);
	DataSourceTreeInterface getPhysicalDataSourceTree();
	DataSourceTreeInterface getBusinessDataSourceTree();
	DataSourceTreeInterface getPromptDataSourceTree();
	DataSourceTreeInterface getDataSourceTree();
	FunctionTreeInterface getFunctionListTree();
	OperationListInterface getOperationList();
	/**
	 * The data item, data source and business model object getters each take their own
	 * includeBaseModels flag.
	 */
	List getDataItems(boolean includeBaseModels);
	List getBusinessModelCalculatedItemObjects(boolean includeBaseModels);
	void removeBusinessModelCalculatedItemObject(Object bmObject);
	/**
	 * Creation and the two update methods run in opposite directions between a calculated item and
	 * a business model object; each update method reports its outcome as a boolean.
	 */
	Object newBusinessModelCalculatedItemObject(CalculatedItemInterface item);
	CalculatedItemInterface newCalculatedItem(CalculatedItemInterface toBeCloned);
	CalculatedItemInterface newCalculatedItemFromBusinessObject(Object bmObject);
	boolean updateCalculatedItemFromExprValues(CalculatedItemInterface item, String id, String label, String desc, int exprType, String text);
	boolean updateCalculatedItemFromBusinessModelObject(CalculatedItemInterface item, Object bmObject);
	boolean updateBusinessModelObjectFromCalculatedItem(Object bmObject, CalculatedItemInterface item);
	String[] getExpressionTypeNames();
	int[] getExpressionTypeValues();
	List getDataSources(boolean includeBaseModels);
	String getBusinessObjectDisplayName(Object item);
	String getBusinessObjectDescription(Object bmObject);
	String getBusinessObjectTipText(Object bmObject);
	String getBusinessObjectInsertName(Object item);
	boolean canBusinessModelObjectHaveChildren(Object bmObject);
	List getBusinessModelObjectChildren(Object bmObject);
	boolean canBusinessModelObjectHaveValues(Object bmObject);
	List getBusinessModelObjectValues(Object bmObject);
	String getBusinessModelObjectValuesToInsert(Object item);
	String getLastInvalidCalculatedItemMessage();
	boolean validateCalculatedItem(CalculatedItemInterface item, boolean validateText);
	boolean validateItemCalculation(CalculatedItemInterface item);
	String getBusinessModelObjectImageName(Object value, boolean expanded);
	Icon getImageIconFromIqVisualsBundle(String imageName);
	String getExpressionUtilText(ExpressionInterface expression);
	Exception getLastInvalidExpressionException();
	List getDataItemsAndFolders(boolean includeBaseModels);
	boolean canRemoveAllCalculatedItems();
	int getMaxOutputObservations();
	void setMaxOutputObservations(int max);
}
