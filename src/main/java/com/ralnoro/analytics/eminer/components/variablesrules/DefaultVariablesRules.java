/*
 * Maps the columns of a variables table to their roles and works out which values a user may pick
 * in the USE and REPORT cells of the selected rows. The constructor finds each known column by its
 * attribute name and gives the USE column a choice-list control built from XML. getChoices then
 * looks up the column's control and keeps it in ctrl, and getRuleChoices turns the raw choice
 * values into Choice objects, asking a rule method for each value whether it is enabled.
 * Subclasses change the offered values, the rule methods and validateAllRows, and reshape columns
 * through setEditableAttributeProperties and hideAttribute.
 */
package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariableAttribute;
import com.ralnoro.analytics.eminer.VariablesModel;
import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.components.VariablesRuleException;
import com.ralnoro.analytics.eminer.controls.Choice;
import com.ralnoro.analytics.eminer.controls.ChoiceListControl;
import com.ralnoro.analytics.eminer.controls.Control;
import com.ralnoro.analytics.eminer.exception.XMLParseException;
import com.ralnoro.analytics.eminer.impl.ChoiceImpl;
import com.ralnoro.analytics.eminer.impl.ChoiceListControlImpl;
import com.ralnoro.analytics.eminer.util.XML;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Encapsulates the set of rules associated with the
 * VariablesComponent within ProcComponent.
 */

public class DefaultVariablesRules implements VariablesRules {

	/**
	 * Values offered for USE by default; this list also builds the USE control in the constructor,
	 * whatever a subclass returns from getRawUseChoices.
	 */
	private final String[] USE_CHOICES = {"Y", "N", "D" };
	private final String[] REPORT_CHOICES = {"Y", "N"};
	protected VariablesTableModel _varModel;
	protected VariablesModel _model;
	/**
	 * Result of the last getChoices call; it is returned unchanged when a later call names a
	 * column other than USE or REPORT.
	 */
	protected Choice[] choices = null;
	protected int columnCount = 0;
	/**
	 * Control of the column last passed to getVariableAttribute; getRuleChoices reads display
	 * values from it, so it must be set first.
	 */
	protected ChoiceListControl ctrl = null;
	/**
	 * Template that MessageFormat fills with length, name, type and the Choice elements, giving
	 * one attribute element with a ChoiceList control.
	 */
	private static final String VARIABLE_ATTR_ELEMENT = "<VariableAttribute length=\"{0}\" name=\"{1}\" type=\"{2}\"> <Control><ChoiceList> {3} </ChoiceList></Control></VariableAttribute>";

	/**
	 * Each column index stays -1 when the table has no attribute with the matching name, and -1
	 * makes setEditableAttributeProperties and hideAttribute do nothing.
	 */
	protected int _typeColumnIndex = -1;
	protected int _levelColumnIndex = -1;
	protected int _roleColumnIndex = -1;
	protected int _useColumnIndex = -1;
	protected int _partitionRoleColumnIndex = -1;
	protected int _sampleRoleColumnIndex = -1;
	protected int _newRoleColumnIndex = -1;
	protected int _reportColumnIndex = -1;
	protected int _orderColumnIndex = -1;
	protected int _upperLimitColumnIndex = -1;
	protected int _lowerLimitColumnIndex = -1;
	protected int _dropColumnIndex = -1;
	protected int _mergeColumnIndex = -1;
	protected int _overWriteColumnIndex = -1;
	protected int _calcMethodColumnIndex = -1;
	protected int _keepMissingColumnIndex = -1;
	protected int _minFreqColumnIndex = -1;
	protected int _maxValuesColumnIndex = -1;
	protected int _intervalMinColumnIndex = -1;
	protected int _intervalMaxColumnIndex = -1;
	protected int _methodColumnIndex = -1;
	protected int _useTreeColumnIndex = -1;
	protected int _hpgRoleColumnIndex = -1;
	protected int _replaceMethodColumnIndex = -1;
	protected int _replaceMinColumnIndex = -1;
	protected int _replaceMaxColumnIndex = -1;
	protected int _numbersColumnIndex = -1;
	protected int _newLevelColumnIndex = -1;
	protected int _newOrderColumnIndex = -1;
	protected int _newReportColumnIndex = -1;
	protected int _hideColumnIndex = -1;
	protected int _groupRoleColumnIndex = -1;
	protected int _creditRoleColumnIndex = -1;
	protected int _modelColumnIndex = -1;
	
	public DefaultVariablesRules(VariablesTableModel varTableModel) {
		_varModel = varTableModel;
		_model = varTableModel.getVariablesModel();
		columnCount = _model.getColumnCount();

		// Every name check runs for every column, so if two columns share a name the later one
		// wins; only MODEL is matched ignoring case.
		for(int i = 0; i < columnCount; i++) {

			if(_varModel.getVariableAttribute(i).getName().equals("TYPE"))
				_typeColumnIndex = i;
			if(_varModel.getVariableAttribute(i).getName().equals("LEVEL"))
				_levelColumnIndex = i;
			if(_varModel.getVariableAttribute(i).getName().equals("ROLE"))
				_roleColumnIndex = i;
			if(_varModel.getVariableAttribute(i).getName().equals("SAMPLEROLE"))
				_sampleRoleColumnIndex = i;
			if(_varModel.getVariableAttribute(i).getName().equals("PARTITIONROLE"))
				_partitionRoleColumnIndex = i;
			if(_varModel.getVariableAttribute(i).getName().equals("USE")) {
				_useColumnIndex = i;
				// The USE column gets its choice-list control here, so it is editable as soon as
				// the rules object exists.
				createChoiceListControlFor(_varModel.getVariableAttribute(i), USE_CHOICES);
			}
			if(_varModel.getVariableAttribute(i).getName().equals("NEWROLE"))
				_newRoleColumnIndex = i;
			if(_varModel.getVariableAttribute(i).getName().equals("REPORT"))
				_reportColumnIndex = i;
			if(_varModel.getVariableAttribute(i).getName().equals("ORDER"))
				_orderColumnIndex = i;
			if(_varModel.getVariableAttribute(i).getName().equals("UPPERLIMIT"))
				_upperLimitColumnIndex = i;
			if(_varModel.getVariableAttribute(i).getName().equals("LOWERLIMIT"))
				_lowerLimitColumnIndex = i;
			if(_varModel.getVariableAttribute(i).getName().equals("DROP"))
				_dropColumnIndex = i;
			if(_varModel.getVariableAttribute(i).getName().equals("MERGEROLE"))
				_mergeColumnIndex = i;
			if(_varModel.getVariableAttribute(i).getName().equals("OVERWRITE"))
				_overWriteColumnIndex = i;
			if(_varModel.getVariableAttribute(i).getName().equals("CALCMETHOD"))
				_calcMethodColumnIndex = i;
			if(_varModel.getVariableAttribute(i).getName().equals("KEEPMISSING"))
				_keepMissingColumnIndex = i;
			if(_varModel.getVariableAttribute(i).getName().equals("MINFREQ"))
				_minFreqColumnIndex = i;
			if(_varModel.getVariableAttribute(i).getName().equals("MAXVALUES"))
				_maxValuesColumnIndex = i;
			if(_varModel.getVariableAttribute(i).getName().equals("INTERVALMIN"))
				_intervalMinColumnIndex = i;
			if(_varModel.getVariableAttribute(i).getName().equals("INTERVALMAX"))
				_intervalMaxColumnIndex = i;			
			if(_varModel.getVariableAttribute(i).getName().equals("METHOD"))
				_methodColumnIndex = i;
			if(_varModel.getVariableAttribute(i).getName().equals("USETREE"))
				_useTreeColumnIndex = i;
			if(_varModel.getVariableAttribute(i).getName().equals("HPGROLE"))
				_hpgRoleColumnIndex = i;
			if(_varModel.getVariableAttribute(i).getName().equals("NUMBINS"))
				_numbersColumnIndex = i;
			if(_varModel.getVariableAttribute(i).getName().equals("NEWLEVEL"))
				_newLevelColumnIndex = i;	
			if(_varModel.getVariableAttribute(i).getName().equals("NEWORDER"))
				_newOrderColumnIndex = i;
			if(_varModel.getVariableAttribute(i).getName().equals("NEWREPORT"))
				_newReportColumnIndex = i;
			if(_varModel.getVariableAttribute(i).getName().equals("HIDE"))
				_hideColumnIndex = i;			
			if(_varModel.getVariableAttribute(i).getName().equals("GROUPROLE"))
				_groupRoleColumnIndex = i;
			if(_varModel.getVariableAttribute(i).getName().equals("REPLACEMETHOD"))
				_replaceMethodColumnIndex = i;
			if(_varModel.getVariableAttribute(i).getName().equals("REPLACEMIN"))
				_replaceMinColumnIndex = i;
			if(_varModel.getVariableAttribute(i).getName().equals("REPLACEMAX"))
				_replaceMaxColumnIndex = i;
			if(_varModel.getVariableAttribute(i).getName().equals("CREDITROLE"))
				_creditRoleColumnIndex = i;
			if(_varModel.getVariableAttribute(i).getName().equalsIgnoreCase("MODEL"))
				_modelColumnIndex = i;	
		}
		
	}

	/**
	 * Returns the VariableAttribute for the given columnName and
	 * remembers its ChoiceListControl. Throws an IllegalArgumentException
	 * if the column has no ChoiceListControl.
	 */
	public VariableAttribute getVariableAttribute(String columnName) {
		// Lookup by name goes through the VariablesModel, while the constructor reads attributes
		// by position from the table model.
		VariableAttribute attr = _model.getVariableAttribute(columnName);
		Control c = attr.getControl();
		if(c instanceof ChoiceListControl)
			ctrl = (ChoiceListControl)c;
		else
			throw new IllegalArgumentException(columnName + " is not associated with any ChoiceListControl ");
		return attr;
	}
	
	/**
	 * Express the rules associated with a particular
	 * column and returns a list of Choices (a Choice
	 * is an item within a ChoiceList that also expresses
	 * whether it is enabled or not).  For a row
	 * below a certain rule will apply that determines
	 * whether a choice will be enabled or not (eg
	 * check that we only have one Target column).
	 */
	public Choice[] getChoices(String columnName, String[] columns, int[] selRows) throws Throwable {
		// Calling getVariableAttribute first sets ctrl, which getRuleChoices relies on; a column
		// without a choice list throws before any choices are built.
		VariableAttribute attr = this.getVariableAttribute(columnName);
		if(attr.getName().equals("USE"))
			this.choices = getUseChoices(columns, selRows);
		else if(attr.getName().equals("REPORT"))
			this.choices = getReportChoices(columns, selRows);
		return choices;
	}

	/**
	 * Gets the Choice[] given columns and selected rows.
	 */
	protected Choice[] getUseChoices(String[] columns, int[] selRows) throws Throwable {
		// Going through getRawUseChoices lets a subclass change the values and their order, for
		// example D, Y, N instead of Y, N, D.
		String[] rawUseChoices = getRawUseChoices();
		return getRuleChoices("applyUseRule", rawUseChoices, columns, selRows);
	}

	/**
	 * Gets the Choice[] given columns and selected rows.
	 */
	protected Choice[] getReportChoices(String[] columns, int[] selRows) throws Throwable {
		String[] rawReportChoices = getRawReportChoices();
		return getRuleChoices("applyReportRule", rawReportChoices, columns, selRows);
	}

	/**
	 * Gets the raw use choices.
	 */
	protected String[] getRawUseChoices() {
		return USE_CHOICES;
	}

	/**
	 * Gets the raw report choices.
	 */
	protected String[] getRawReportChoices() {
		return REPORT_CHOICES;
	}

	/**
	 * Builds one Choice per raw value, in the given order, each carrying the display text from
	 * ctrl and the enabled flag from the named rule method.
	 */
	protected Choice[] getRuleChoices(String methodName, String[] choiceRawValues,
									  String[] columns, int[] selRows)       throws NoSuchMethodException,
																					IllegalAccessException,
																					InvocationTargetException {

		ArrayList choices = new ArrayList();
		Choice c1 = null;
		Choice choice = null;
		String rawVal = null;
		String displayVal = null;
		boolean enabled = true;
		Method ruleMethod = null;
		Object[] arglist = null;
		boolean isUseRuleMethod = false;
		boolean isReportRuleMethod = false;

		// The two standard rule names are called directly so subclass overrides apply through
		// normal dispatch; only other names need reflection.
		if(methodName.equals("applyUseRule"))
			isUseRuleMethod = true;
		else if(methodName.equals("applyReportRule"))
			isReportRuleMethod = true;
		else {
			// Any other rule is looked up by name and called reflectively
			Class theClass = getClass();
			// A reflective rule must take (String, int[]); the raw-value slot arglist[0] is filled
			// for each choice inside the loop.
			Class[] paramTypes = new Class[2];
			paramTypes[0] = String.class;
			paramTypes[1] = int[].class;
			arglist = new Object[2];
			arglist[1] = selRows;
			ruleMethod = getDeclaredMethod(theClass, methodName, paramTypes);
			// setAccessible lets a protected or private rule method declared in a subclass be
			// invoked.
			ruleMethod.setAccessible(true);
		}

		int roleChoiceLen = choiceRawValues.length;
		for(int i = 0; i < roleChoiceLen; i++) {
			rawVal = choiceRawValues[i];
			c1 = ctrl.getChoiceByRawValue(rawVal);
			// Falls back to the raw value when ctrl has no choice for it, so an unknown value
			// still appears.
			displayVal = rawVal;
			if(c1 != null)
				displayVal = c1.getDisplayValue();

			// Reset for each value so a previous false does not carry over; a reflective rule
			// returning anything but a Boolean leaves the choice enabled.
			enabled = true;
			if(isUseRuleMethod)
				enabled = applyUseRule(rawVal, selRows);
			else if(isReportRuleMethod)
				enabled = applyReportRule(rawVal, selRows);
			else {
				arglist[0] = rawVal;
				// Exceptions thrown inside the rule reach the caller wrapped in
				// InvocationTargetException.
				Object returnValue = ruleMethod.invoke(this, arglist);
				if(returnValue instanceof Boolean) {
					Boolean bool = (Boolean) returnValue;
					enabled = bool.booleanValue();
				}
			}
			choice = new ChoiceImpl(rawVal, displayVal, enabled);
			choices.add(choice);
		}
		// Example: with Y, N, D and the default applyUseRule, three enabled choices come back in
		// that order.
		return (Choice[])choices.toArray(new Choice[choices.size()]);
	}

	/**
	 * Looks up the declared method in the given class and its
	 * superclasses, stopping at DefaultVariablesRules.
	 */
	private Method getDeclaredMethod(Class theClass, String methodName, Class[] paramTypes)  throws NoSuchMethodException {


		Method theMethod = null;

		try {
			// Class.getDeclaredMethod sees only methods declared on that exact class, including
			// protected and private ones, hence the manual climb through superclasses.
			theMethod = theClass.getDeclaredMethod(methodName, paramTypes);
		}
		catch(NoSuchMethodException e) {
			// The climb ends at DefaultVariablesRules, which getClass() reaches for any instance
			// of this hierarchy; if the method is missing there too, NoSuchMethodException
			// propagates.
			if(theClass == DefaultVariablesRules.class)
				throw e;

			theMethod = getDeclaredMethod(theClass.getSuperclass(), methodName, paramTypes);
		}

		return theMethod;
	}

	/**
	 * Applies the rule for the given rawValue and currently
	 * selected row.
	 *
	 * Does nothing, returns true for Components that do not
	 * implement an rule in the given layer - for example,
	 * Variables for Decision Trees, Regression should extend.
	 */
	protected boolean applyUseRule(String rawVal, int[] selRows) {
		return true;
	}

	/**
	 * Applies the rule for the given rawValue and currently
	 * selected row.
	 *
	 * Does nothing, returns true for Components that do not
	 * implement an rule in the given layer - for example,
	 * Variables for Decision Trees, Regression should extend.
	 */
	protected boolean applyReportRule(String rawVal, int[] selRows) {
		return true;
	}

	/**
	 * Creates a ChoiceListControl defined by the given choiceList and attaches it to the given attribute.
	 */
	protected void createChoiceListControlFor(VariableAttribute varAttr, String[] choiceList) {
		String rawChoiceValue = null;
		String displayValue = null;
		boolean doesChoiceWithDefaultBlankExist = false;
		StringBuffer choiceListBuff = new StringBuffer(50);
		int roleChoiceLen = choiceList.length;
		String rawVal = null;
		String name = varAttr.getName();
		for(int i = 0; i < roleChoiceLen; i++) {
			rawChoiceValue = choiceList[i];
			// Once any value equals "_" the flag stays true; it tells the control that a blank
			// default choice exists.
			if(doesChoiceWithDefaultBlankExist == false)
				doesChoiceWithDefaultBlankExist = rawChoiceValue.equals("_");
			rawVal = rawChoiceValue;
			// The "_" value is looked up under TAB in the resource key, while the XML keeps "_" as
			// its raw value.
			if(rawChoiceValue.equals("_"))
				rawVal = "TAB";
			
			// Example: attribute USE and value Y give the key variables.USE.Y.txt, resolved
			// through the component's resource strings.
			String rbkey = "variables." + name + "." + rawVal + ".txt";
			displayValue = _model.getComponent().getString(rbkey);
			choiceListBuff.append("<Choice rawValue=\"" + rawChoiceValue + "\" displayValue=\"" + displayValue + "\"/>");
		}

		// The length is turned into a string first so MessageFormat inserts it as-is rather than
		// formatting it as a number with grouping, such as 1,000.
		String controlTypeElemStr = MessageFormat.format(VARIABLE_ATTR_ELEMENT,
														 "" + varAttr.getLength(),
														 varAttr.getName(),
														 varAttr.getType(),
														 choiceListBuff.toString());
		Element controlTypeElem = null;
		Document doc = null;
		try {
			doc = XML.parse(controlTypeElemStr);
		}
		catch(XMLParseException ex) {
			// A parse failure is only printed; doc stays null and the attribute keeps its previous
			// control and editability.
			ex.printStackTrace();
		}
		// This local ctrl is separate from the field, so creating a control does not change what
		// getRuleChoices reads.
		ChoiceListControl ctrl = null;
		if(doc != null) {
			controlTypeElem = doc.getDocumentElement();
			ctrl = new ChoiceListControlImpl(controlTypeElem, doesChoiceWithDefaultBlankExist);
			varAttr.setControl(ctrl);
			varAttr.setEditable(true);
		}
		
	}

	/*
	 * Does nothing by default.
	 */
	public void validateAndSetValue() {
	}

	/*
	 * Does nothing by default; subclasses throw a VariablesRuleException
	 * when the row role/value settings do not validate.
	 */
	public void validateAllRows() throws VariablesRuleException {
	}
    
	public void setEditableAttributeProperties(int index, String type, int length) {
		// A negative index means the column was not found, and the call does nothing.
		if(index >= 0) {
			VariableAttribute attr = _varModel.getVariableAttribute(index);
			attr.setEditable(true);
			// A null type or a length of zero or less leaves the existing value in place.
			if(type != null)
				attr.setType(type);
			if(length > 0 )
				attr.setLength(length);
			// Category Fixed is set on every found column, whatever type and length were passed.
			attr.setCategory("Fixed");
		}
	}
	
	public void hideAttribute(int index) {
		if(index >= 0) {
			// Making the column uneditable and clearing its category undoes what
			// setEditableAttributeProperties sets.
			VariableAttribute attr = _varModel.getVariableAttribute(index);
			attr.setEditable(false);
			attr.setCategory("");
		}		
	}

	/**
	 * These rules supply the empty string as the default cell value.
	 */
	public String getDefaultValue() {
		return "";
	}
}
