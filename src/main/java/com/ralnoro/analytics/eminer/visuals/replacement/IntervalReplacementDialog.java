package com.ralnoro.analytics.eminer.visuals.replacement;

import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.midtier.client.common.DataRows;
import com.ralnoro.analytics.eminer.visuals.filter.IntervalVariablesDialog;

import java.beans.PropertyChangeListener;

/**
 * A specialized IntervalVariablesDialog to add constraints to our replacement node.
 */
public class IntervalReplacementDialog extends IntervalVariablesDialog implements PropertyChangeListener {

 
  /**
  * Initialize the dialog with appropriate labels, columns and text fields.
  */
  public void _layoutWidgets() throws ApplicationException, PlatformException {
   super._layoutWidgets();
   setTitle(RB.getString("title.replacement.intervalfilter.txt"));

  }
  protected void setAttributeValues( String originalVarName, Double lowerLimit, Double upperLimit ) throws ApplicationException, PlatformException {
  // The row is read before the superclass call so the same row is used for both the superclass
  // update and the replacement attributes below.
  DataRows rows=getRowValues(_selectedRowIndex);	  
  super.setAttributeValues( originalVarName, lowerLimit, upperLimit );
  
  // store the values in the model.
  //minimum value  
  _variablesModel.setAttribute( "REPLACEMIN", lowerLimit.doubleValue(), originalVarName,rows);
  // The model attribute and the visible table cell are written separately, so each value goes to
  // both to keep them in step.
  int minReplaceColIndex=_variablesComponent.indexOfColumnName("REPLACEMIN");
  _variablesComponent.setValueAt(lowerLimit,_selectedRowIndex,minReplaceColIndex);

  //maximum value
  _variablesModel.setAttribute( "REPLACEMAX", upperLimit.doubleValue(), originalVarName,rows);
  int maxReplaceColIndex=_variablesComponent.indexOfColumnName("REPLACEMAX");
  _variablesComponent.setValueAt(upperLimit,_selectedRowIndex,maxReplaceColIndex);
  
  //Check Method
  _variablesModel.setAttribute("REPLACEMETHOD", "MANUAL",originalVarName,rows);
  int replaceMethodColIndex=_variablesComponent.indexOfColumnName("REPLACEMETHOD");
  // Entering explicit limits always marks the method as MANUAL, so a later run uses these limits
  // rather than computed ones.
  _variablesComponent.setValueAt("MANUAL",_selectedRowIndex,replaceMethodColIndex);
}
/**
 * Undoes setAttributeValues: the method goes back to DEFAULT and both limits become NaN, which
 * this code uses to mean missing.
 */
protected void resetAttributeValues(String originalVarName) throws ApplicationException, PlatformException {
  DataRows rows=getRowValues(_selectedRowIndex);
  super.resetAttributeValues(originalVarName);
  // store the values in the model as missing values.
  //Check Method
  _variablesModel.setAttribute( "REPLACEMETHOD", "DEFAULT",originalVarName,rows);
  int replaceMethodColIndex=_variablesComponent.indexOfColumnName("REPLACEMETHOD");
  _variablesComponent.setValueAt("DEFAULT",_selectedRowIndex,replaceMethodColIndex);
  
  //minimum
  _variablesModel.setAttribute( "REPLACEMIN", Double.NaN, originalVarName,rows);
  int minReplaceColIndex=_variablesComponent.indexOfColumnName("REPLACEMIN");
  // NaN in the table cell stands for an empty limit, matching the NaN stored in the model.
  _variablesComponent.setValueAt(new Double(Double.NaN),_selectedRowIndex,minReplaceColIndex);
  
  //maximum
  _variablesModel.setAttribute( "REPLACEMAX",Double.NaN, originalVarName,rows);
  int maxReplaceColIndex=_variablesComponent.indexOfColumnName("REPLACEMAX");
  _variablesComponent.setValueAt(new Double(Double.NaN),_selectedRowIndex,maxReplaceColIndex);
}
 /**
  * Get the component class to use
  * 
  * @return	String		The rule class
  */
 protected String getRuleClass() {
  return "com.ralnoro.analytics.eminer.components.variablesrules.ReplaceVariablesRules";
 }
 /**
  * Get the nodetype
  * 
  * @return	String		The nodetype
  */
 protected String getNodeType() {
  return "REPLACE";
 }
}
