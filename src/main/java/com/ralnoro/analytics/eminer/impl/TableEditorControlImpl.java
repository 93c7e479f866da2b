/*
 * Builds the model of a table editor dialog control from either a descriptor XML element or a
 * ControlDTO. Its attributes become string settings, its Open and Close actions become
 * ActionDescriptor objects, and its Column entries become ColumnDescriptor objects. Each
 * descriptor set is kept twice: as an array in source order and as a map keyed by action type or
 * column name, where a repeated key leaves every entry in the array but only the last one in the
 * map. Both constructors end with the same scan, which locates the where-column descriptor and
 * records whether any column is editable. The boolean getters then interpret the stored Y, single,
 * multiple and small strings.
 */
package com.ralnoro.analytics.eminer.impl;

import com.ralnoro.analytics.eminer.components.tableeditor.ActionDescriptor;
import com.ralnoro.analytics.eminer.components.tableeditor.ColumnDescriptor;
import com.ralnoro.analytics.eminer.controls.TableEditorControl;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.component.ActionDescriptorDTO;
import com.ralnoro.analytics.eminer.midtier.client.component.ColumnDescriptorDTO;
import com.ralnoro.analytics.eminer.midtier.client.component.ControlDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class implements a Table Editor
 *
 */
public class TableEditorControlImpl extends DialogControlImpl implements TableEditorControl {  

	private static final long serialVersionUID = -4540020805722565803L;

	/**
	 * These start as empty arrays, so the getters return a non-null array even when the XML has no
	 * Actions or Columns element.
	 */
	protected ActionDescriptor[] _actionDescriptors = new ActionDescriptor[0];
	protected ColumnDescriptor[] _columnDescriptors = new ColumnDescriptor[0];
	
	protected Map<String, ActionDescriptor> _actionDescriptorsMap = new HashMap<String, ActionDescriptor>();
	protected Map<String, ColumnDescriptor> _columnDescriptorsMap = new HashMap<String, ColumnDescriptor>();

	//Flag to check whether a single column is editable
	protected boolean isSingleColumnEditable = false;
	/**
	 * Inbound data set key
	 */
	protected static final String DATASOURCE_KEY_ATTR = "key";
	protected String _datasetKey;
	
	
	/**
	 * Attributes 
	 */
    protected String _choiceKey = "";
        
    protected String _description;
    /**
     * Both default to "N". In the XML constructor, however, _orderingEditor becomes an empty
     * string when its attribute is absent, and _displayAll changes only if the Columns element
     * carries displayAll.
     */
    protected String _displayAll = "N";
    protected String _orderingEditor = "N";
    protected String _choiceKeyVariable = null;
	
	/**
	 * Elements
	 */
	protected static final String ACTIONS_ELEM = "Actions";
	protected static final String OPEN_ACTION_ELEM = "Open";
	protected static final String CLOSE_ACTION_ELEM = "Close";
	protected static final String COLUMNS_ELEM = "Columns";
	protected static final String COLUMN_ELEM = "Column";
	
	protected static final String COLUMNS_ATTR_DISPLAYALL = "displayAll";
	protected static final String DATASOURCE_CHOICEKEY_ATTR = "choiceKey";
	//Is Where Clause needed - Needed for where clause scenarios.
	protected static final String WHERE_CLAUSE="whereClause";
    //Is this an ordering editor
	protected static final String ORDERING_EDITOR_ATTR = "isOrderingEditor";
	protected static final String CHOICE_KEY_VAR = "keyVar";
	
	//Needed for Where Clause
	protected static final String WHERE_COLUMN = "whereColumn";
	protected static final String WHERE_COLUMN_INITIAL = "initial";
	
	protected static final String SIZE_PREFERENCE = "sizePreference";
	
	protected static final String Y = "Y";
	protected static final String N = "N";
	/**
	 * Holds the raw where-clause mode. isWhereClause accepts Y or single and isMultipleWhereClause
	 * accepts multiple, both ignoring case, so at most one of them is true.
	 */
	private String _isWhereClause;
	private ColumnDescriptor _whereColumnDescriptor;;
	private String _whereColumnInitial;
	private String  _whereColumn;
	/**
	 * Only the DTO constructor sets this, so XML-built controls always report a preference that is
	 * not small.
	 */
	private String 	_sizePreferrence;
	
	
	/**
	 * Constructor.
	 * @param tableEditorElement Observed  element.
	 */
	public TableEditorControlImpl(Element tableEditorElement) {
		super(tableEditorElement);
		
		// getAttribute returns an empty string for a missing attribute, so these fields are never
		// null on the XML path, which lets _whereColumn be upper-cased without a null check.
		_datasetKey = tableEditorElement.getAttribute(DATASOURCE_KEY_ATTR);
		_choiceKey = tableEditorElement.getAttribute(DATASOURCE_CHOICEKEY_ATTR);
	
		_orderingEditor = tableEditorElement.getAttribute(ORDERING_EDITOR_ATTR);
		_choiceKeyVariable = tableEditorElement.getAttribute(CHOICE_KEY_VAR);
		
		//To check whether this is a where clause scenario - value N or Y
		_isWhereClause= tableEditorElement.getAttribute(WHERE_CLAUSE);
		_whereColumn= tableEditorElement.getAttribute(WHERE_COLUMN);
		_whereColumn = _whereColumn.toUpperCase();
		
		// Unlike in the DTO path, the initial where value keeps its original case here.
		_whereColumnInitial= tableEditorElement.getAttribute(WHERE_COLUMN_INITIAL);
		
		
		
		Node actionsRoot = null;
		Node variablesRoot = null;

		// Lets iterate over descriptor elements
		NodeList nodeElements = tableEditorElement.getChildNodes();
		// If Actions or Columns appears more than once, the last one seen is the one parsed below.
		for (int i = 0; i < nodeElements.getLength(); ++i) {
			Node childNode = nodeElements.item(i);
			String elementName = childNode.getNodeName();
			if (childNode.getNodeType() == Node.ELEMENT_NODE) {
				if (elementName.equals(ACTIONS_ELEM)) {
					actionsRoot = childNode;
				} else if (elementName.equals(COLUMNS_ELEM)) {
					variablesRoot = childNode;
					// Reads the displayAll attribute of the Columns element, which is found by a
					// case-insensitive scan of its attribute names.
					for( int j = 0 ; j <  variablesRoot.getAttributes().getLength() ; j++) {
						if ( variablesRoot.getAttributes().item(j).getNodeName().equalsIgnoreCase("displayAll")) {
							_displayAll = variablesRoot.getAttributes().getNamedItem(COLUMNS_ATTR_DISPLAYALL).getNodeValue();
						}
					}
				}
			}
		}

		if (actionsRoot != null && (actionsRoot instanceof Element)) {

			// Determine number of child nodes
			NodeList actionNodes = actionsRoot.getChildNodes();
			int actionNodesLen = actionNodes.getLength();

			ArrayList<ActionDescriptor> temp = new ArrayList<ActionDescriptor>();

			for (int i = 0; i < actionNodesLen; ++i) {
				Node anode = actionNodes.item(i);
				// Only element nodes named Open or Close become actions. Text and comment nodes
				// between them are skipped.
				if ((anode.getNodeType() == Node.ELEMENT_NODE)
						&& (anode.getNodeName().equals(OPEN_ACTION_ELEM) || anode.getNodeName().equals(CLOSE_ACTION_ELEM)) ) {
					ActionDescriptor ad = new ActionDescriptor((Element) anode);
					_actionDescriptorsMap.put(ad.getActionType(), ad);
					temp.add(ad);
				}
			}

			_actionDescriptors = temp.toArray(new ActionDescriptor[temp.size()]);
		}
		
		if (variablesRoot != null && (variablesRoot instanceof Element)) {

			// Determine number of child nodes
			NodeList variableNodes = variablesRoot.getChildNodes();
			int variableNodesLen = variableNodes.getLength();

			ArrayList<ColumnDescriptor> temp = new ArrayList<ColumnDescriptor>();

			for (int i = 0; i < variableNodesLen; ++i) {
				Node anode = variableNodes.item(i);
				if ((anode.getNodeType() == Node.ELEMENT_NODE)
						&& (anode.getNodeName().equals(COLUMN_ELEM))) {
					ColumnDescriptor cd = new ColumnDescriptor((Element) anode);
					_columnDescriptorsMap.put(cd.getName(), cd);
					temp.add(cd);
				}
			}

			 _columnDescriptors = temp.toArray(new ColumnDescriptor[temp.size()]);
			 
			 // The loop stops at the first editable column once the where column, if any, is
			 // found; setWhereColumnDescriptor can fill it in later.
			 for(int  j = 0  ; j < _columnDescriptors.length ; j++) {
			    	ColumnDescriptor cd = _columnDescriptors[j];
			    	if ( (_whereColumn!=null && !_whereColumn.trim().equals("")) && _whereColumn.equalsIgnoreCase(cd.getName().trim()) ) {
			    		_whereColumnDescriptor= cd;
			    	}
			    	if ( cd.isEditAllowed() == true ) {
			    		isSingleColumnEditable = true;
			    		// The break only ends the scan once nothing more can change. Afterwards
			    		// isSingleColumnEditable is true exactly when some column is editable, and
			    		// the where descriptor is set whenever a column matches. For whereColumn B
			    		// over columns A (editable) and B (not editable), the scan passes A
			    		// without breaking and sets the descriptor at B.
			    		if ( _whereColumnDescriptor != null || _whereColumn == null || _whereColumn.trim().equals("") ) {
			    			break;
			    		}
			    	}
			    }
			 
		}
		
	}
	
	/**
	 * Attribute names are matched ignoring case, and the last matching pair wins. Attributes that
	 * are not supplied keep their field defaults, so _datasetKey, _whereColumn, _isWhereClause and
	 * _whereColumnInitial can stay null here.
	 */
	public TableEditorControlImpl(ControlDTO dto) {
		super(dto);

		List<NameValuePair> attrList = dto.getAttributes();
		for(NameValuePair nv : attrList) {
			String name = nv.getName();
			if (DATASOURCE_KEY_ATTR.equalsIgnoreCase(name)) {
				_datasetKey = nv.getValue();
			}
			else if(DATASOURCE_CHOICEKEY_ATTR.equalsIgnoreCase(name)) {
				_choiceKey = nv.getValue();
			}
			else if(ORDERING_EDITOR_ATTR.equalsIgnoreCase(name)) {
				_orderingEditor = nv.getValue();
			}
			else if(CHOICE_KEY_VAR.equalsIgnoreCase(name)) {
				_choiceKeyVariable = nv.getValue();
			}
			else if(WHERE_CLAUSE.equalsIgnoreCase(name)) {
				_isWhereClause = nv.getValue();
			}
			else if(WHERE_COLUMN.equalsIgnoreCase(name)) {
				_whereColumn = nv.getValue();
				_whereColumn = _whereColumn.toUpperCase();
			}
			else if(WHERE_COLUMN_INITIAL.equalsIgnoreCase(name)) {
				_whereColumnInitial = nv.getValue();
				_whereColumnInitial = _whereColumnInitial.toUpperCase();
			}
			else if(SIZE_PREFERENCE.equalsIgnoreCase(name)) {
				_sizePreferrence = nv.getValue();
			}
		}
		
		// Unlike in the XML path, display-all comes from the DTO's column group, and actions and
		// columns are taken from the DTO lists without filtering by element name.
		_displayAll = dto.getColumns().getDisplayAll();
		
		List<ActionDescriptorDTO> actionList = dto.getActions();
		ArrayList<ActionDescriptor> temp = new ArrayList<ActionDescriptor>();
		for(ActionDescriptorDTO actionDto : actionList) {
			ActionDescriptor ad = new ActionDescriptor(actionDto);
			_actionDescriptorsMap.put(ad.getActionType(), ad);
			temp.add(ad);
		}

		_actionDescriptors = temp.toArray(new ActionDescriptor[temp.size()]);
		
		List<ColumnDescriptorDTO> columnDescList = dto.getColumns().getColumnDescriptors();
		ArrayList<ColumnDescriptor> temp1 = new ArrayList<ColumnDescriptor>();
		for(ColumnDescriptorDTO columnDescDto : columnDescList) {
			ColumnDescriptor cd = new ColumnDescriptor(columnDescDto);
			_columnDescriptorsMap.put(cd.getName(), cd);
			temp1.add(cd);
		}

		_columnDescriptors = temp1.toArray(new ColumnDescriptor[temp1.size()]);
		
		 for(int  j = 0  ; j < _columnDescriptors.length ; j++) {
		    	ColumnDescriptor cd = _columnDescriptors[j];
		    	if ( (_whereColumn!=null && !_whereColumn.trim().equals("")) && _whereColumn.equalsIgnoreCase(cd.getName().trim()) ) {
		    		_whereColumnDescriptor= cd;
		    	}
		    	// Stops at the first editable column once the where column, if any, is found,
		    	// as in the XML constructor.
		    	if ( cd.isEditAllowed() == true ) {
		    		isSingleColumnEditable = true;
		    		if ( _whereColumnDescriptor != null || _whereColumn == null || _whereColumn.trim().equals("") ) {
		    			break;
		    		}
		    	}
		    }
	}

	/**
	 * Getter for array of Action descriptors
	 * 
	 * @return Array of ActionDescriptors.
	 */
	public ActionDescriptor[] getActionDescriptors() {
		// Returns the stored array itself rather than a copy, so every caller sees changes made
		// through it.
		return _actionDescriptors;
	}

	/**
	 * Getter for array of Column descriptors
	 * 
	 * @return Array of ColumnDescriptors.
	 */
	public ColumnDescriptor[] getColumnDescriptors() {
		return _columnDescriptors;
	}
	
	/**
	 * Getter for Dataset Key
	 * 
	 * @return Data Set Key.
	 */
	public String getKey() {
		return _datasetKey;
	}
	
	public String getRendererClassName() {
		return "com.ralnoro.analytics.eminer.visuals.TableEditorCell";
	}

	/**
	 * Whether all columns are displayed.
	 * 
	 * @return true if displayAll is Y.
	 */
	public boolean isDisplayAll() {
		// Any value other than Y in any case, including an empty string, reads as false.
		if ( _displayAll.equalsIgnoreCase(Y))
			return true;
		return false;
	}
	
	/**
	 * Returns the raw ordering-editor text rather than a boolean. It is an empty string for an XML
	 * control without the attribute and "N" for a DTO control that did not supply it.
	 */
	public String isOrderingEditor() {
		return _orderingEditor ;
	}
	
	/**
	 *@return The choice key
	 */
	public String getChoiceKey() {
		return _choiceKey;
	}
	
	public boolean isWhereClause() {
		if(_isWhereClause!=null && (_isWhereClause.equalsIgnoreCase(Y) || _isWhereClause.equalsIgnoreCase("single")) )
			return true;
		
		return false;
	}	
	
	public boolean isMultipleWhereClause() {
		if(_isWhereClause!=null && _isWhereClause.equalsIgnoreCase("multiple") )
			return true;
		
		return false;
	}	
	
	public boolean isSizePrefereceSmall() {
		if(_sizePreferrence!=null && _sizePreferrence.equalsIgnoreCase("small") )
			return true;
		
		return false;
	}	

	/**
	 * Null when no where column is configured, or when no column's trimmed name equals the where
	 * column ignoring case.
	 */
	public ColumnDescriptor getWhereColumnDescriptor() {
		return _whereColumnDescriptor;
	}
	
	public void setWhereColumnDescriptor(ColumnDescriptor whereColumnDescriptor) {
		// The first descriptor set, by a constructor scan or an earlier call, is kept, and later
		// calls never replace it.
		if ( _whereColumnDescriptor != null ) {
			return;
		}
		// The candidate is accepted only when a non-blank where column is configured and matches
		// the candidate's trimmed name ignoring case.
		if ( (_whereColumn!=null && !_whereColumn.trim().equals("")) && _whereColumn.equalsIgnoreCase(whereColumnDescriptor.getName().trim()) ) {
    		_whereColumnDescriptor= whereColumnDescriptor;
    	}
	}
	
	public String getInitialWhereColumnValue() {
		return _whereColumnInitial;
	}
	
	public String getChoicekeyVariable() {
		return _choiceKeyVariable;
	}
    
}
