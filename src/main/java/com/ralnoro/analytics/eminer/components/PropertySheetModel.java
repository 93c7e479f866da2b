/*
 * Backs a three-column Swing property sheet: an expand/collapse marker, the property name and its
 * value. The visible rows are a flat list of PropertyInfo objects (descriptors, groups, subgroups,
 * view headers) built by setView. Collapsing a group removes its child rows from that list and
 * records the group's name. Values live in a separate name-keyed map. Edits through setValueAt or
 * setPropertyValue write that map, then notify property-sheet listeners, then fire a table event.
 * A PropertiesBean provider supplies descriptors and values, and the model subscribes to it as an
 * Observer or PropertyChangeListener so each notification reloads the values through refresh.
 */
package com.ralnoro.analytics.eminer.components;

import com.ralnoro.analytics.eminer.ApplicationInfo;
import com.ralnoro.analytics.eminer.PropertyChangeNotificationProvider;
import com.ralnoro.analytics.eminer.components.propertysheetrules.DefaultPropertySheetListener;
import com.ralnoro.analytics.eminer.components.propertysheetrules.DefaultPropertySheetListenerFactory;
import com.ralnoro.analytics.eminer.components.propertysheetrules.PropertySheetListenerFactory;
import com.ralnoro.analytics.eminer.controls.Choice;
import com.ralnoro.analytics.eminer.controls.ChoiceListControl;
import com.ralnoro.analytics.eminer.controls.Control;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PropertySheetModel extends AbstractTableModel implements Observer, PropertyChangeListener {
	/**
	 * Built in the constructor around this model and only handed out through
	 * getPropertySheetListenerFactory.
	 */
	transient PropertySheetListenerFactory _psFactory;
	/**
	 * firePropertySheetUpdated compares this name, ignoring case, against the class of each
	 * DefaultPropertySheetListener; only a matching one of those is notified.
	 */
	private String _propertySheetRuleClass = null;
	/**
	 * Order matters: removePropertySheetListeners keeps index 0 and drops the rest.
	 */
	private Vector propertySheetListeners;
	/**
	 * Table row index equals list index; collapse and expand insert and remove entries here
	 * directly.
	 */
	private ArrayList propertyRows;
	/**
	 * Names of currently collapsed groups; a group counts as expanded exactly when its name is
	 * absent.
	 */
	private ArrayList collapsedGroups;
	/**
	 * Holds the caller's map itself, not a copy, so setValueAt and setPropertyValue write into
	 * that same map.
	 */
	private Map properties;
	/**
	 * Keyed by trimmed descriptor name; a later descriptor with the same name replaces an earlier
	 * one here.
	 */
	private Map propertyDescriptorsMap;
	/**
	 * Copy of the array given to setPropertyDescriptors; the enable/lookup methods scan it and a
	 * null view lists it as rows.
	 */
	private PropertyDescriptor[] propertyDescriptors;
	private String propertyTitle;
	private String valueTitle;
	protected ResourceBundle componentResource;
	protected String componentResourceName;
	public String defaultRenderer = "com.ralnoro.analytics.eminer.visuals.TextCell";
	private Object m_userObject;
	/**
	 * When true, isCellEditable returns false for every cell.
	 */
	private boolean m_protected;
	private PropertiesBean m_propertyProvider;
	private static final Logger logger = Logger
			.getLogger(PropertySheetModel.class);

	/**
	 * Name to group, rebuilt by every setView(PropertyInfo[]); collapseGroup and expandGroup only
	 * act on names found here.
	 */
	private Map m_propertyGroups;
	private Map m_propertySubGroups;

	/**
	 * Maps each child of a group or subgroup to TRUE if it is the last child and FALSE otherwise;
	 * read by groupPlacement.
	 */
	private Map groupItems = new HashMap();
	private boolean _tooltipsEnabled = true;
	/**
	 * Set to true by each setPropertyProvider call and only reset through set_newPropertyProvider.
	 */
	private boolean _newPropertyProvider = false;
	private boolean hasParentProperties = false;
	/**
	 * When set, getParentPropertyValue reads from this map instead of properties.
	 */
	private Map parentProperties;

    private Map<String, PropertyDescriptor> parentPropertyDescriptorsMap;

    /**
     * propertyDescriptors stays null here, so setView(null) and the enable/lookup methods need
     * descriptors set first.
     */
    public PropertySheetModel() {
		propertySheetListeners = new Vector();
		propertyRows = new ArrayList();
		collapsedGroups = new ArrayList();
		properties = new HashMap();
		propertyDescriptorsMap = new HashMap();
		m_propertyGroups = new HashMap();
		m_propertySubGroups = new HashMap();
		groupItems = new HashMap();
		propertyTitle = RB.getString("labels.propertysheet.property.txt");
		valueTitle = RB.getString("labels.propertysheet.value.txt");
		_psFactory = new DefaultPropertySheetListenerFactory(this);	
	}

	/**
	 * Matching uses equals; a listener already present is moved to the end, so each appears once
	 * and the latest registration is notified last.
	 */
	public void addPropertySheetListener(PropertySheetListener pl) {
		if (!propertySheetListeners.contains(pl)) {
			propertySheetListeners.add(pl);
		} else {
			int index = propertySheetListeners.indexOf(pl);
			propertySheetListeners.remove(index);
			propertySheetListeners.add(pl);
		}
	}

	/**
	 * Appends ".txt" to the key, e.g. "labels.name" looks up "labels.name.txt";
	 * setComponentResource must have run first or componentResource is null.
	 */
	public String applyResource(String key) {
		String result = componentResource.getString(key + ".txt");
		return result;
	}

	/**
	 * A non-null bundle name loads that bundle for the client locale on every call rather than
	 * reusing componentResource.
	 */
	public String applyResource(String key, String resname) {
		if (resname == null) {
			return applyResource(key);
		}
		ResourceBundle res = ResourceBundle.getBundle(resname,
				ApplicationInfo.clientLocale);
		String result = res.getString(key + ".txt");
		return result;
	}

	/**
	 * Only the visible rows and collapse state are emptied; descriptors, values and group maps
	 * stay.
	 */
	public void clear() {
		propertyRows.clear();
		collapsedGroups.clear();
		fireTableDataChanged();
	}

	/**
	 * Names that are unknown, not a PropertyGroup, or already collapsed are ignored.
	 */
	public void collapseGroup(String groupName) {
		PropertyInfo pinfo = (PropertyInfo) m_propertyGroups.get(groupName);
		if (pinfo == null) {
			return;
		}
		if (!(pinfo instanceof PropertyGroup)) {
			return;
		}
		if (!isExpanded(groupName)) {
			return;
		}
		PropertyGroup pg = (PropertyGroup) pinfo;
		PropertyInfo[] pInfos = pg.getPropertyInfos();
		if (pInfos != null) {
			for (int i = 0; i < pInfos.length; i++) {
				// Each child is removed by its first equal entry; children not currently shown are
				// skipped.
				int index = propertyRows.indexOf(pInfos[i]);
				if (index > -1) {
					propertyRows.remove(index);
				}
			}
			// A group whose child array is null is never marked collapsed, so it keeps reporting
			// expanded.
			collapsedGroups.add(groupName);
			fireTableDataChanged();
		}
	}

	/**
	 * Reinserts the children right after the group row in their original order; a group at row 3
	 * with two children puts them at rows 4 and 5.
	 */
	public void expandGroup(String groupName) {
		PropertyInfo pinfo = (PropertyInfo) m_propertyGroups.get(groupName);
		if (pinfo == null) {
			return;
		}
		if (!(pinfo instanceof PropertyGroup)) {
			return;
		}
		if (isExpanded(groupName)) {
			return;
		}
		PropertyGroup pg = (PropertyGroup) pinfo;
		// If the group row itself is not in the list, indexOf gives -1 and the children go to the
		// top.
		int pos = propertyRows.indexOf(pinfo) + 1;
		PropertyInfo[] pInfos = pg.getPropertyInfos();
		if (pInfos != null) {
			for (int i = 0; i < pInfos.length; i++) {
				propertyRows.add(pos++, pInfos[i]);
			}
		}
		// Safe index here because the isExpanded check above guarantees the name is in
		// collapsedGroups.
		collapsedGroups.remove(collapsedGroups.indexOf(groupName));
		fireTableDataChanged();
	}

	/**
	 * Each listener runs inside its own try block, so an exception is logged at debug level and
	 * the remaining listeners are still notified.
	 */
	protected void firePropertySheetUpdated(String propertyName, Object value) {
		String ruleClass = getPropertySheetRuleClass();
		for (int i = 0; i < propertySheetListeners.size(); i++) {
			try {
				PropertySheetListener listener = (PropertySheetListener) propertySheetListeners
						.elementAt(i);
				if (listener instanceof DefaultPropertySheetListener) {
					if (ruleClass.equalsIgnoreCase(listener.getClass()
							.getName()))
						listener.propertyUpdated(propertyName, value);
				} else
				listener.propertyUpdated(propertyName, value);
			} catch (Exception e) {
				logger.debug("propertySheet exception : " + e.getMessage());
			}
		}
	}

	/**
	 * A missing attribute, or a node without an attribute map, raises NullPointerException; that
	 * yields "C" for "type" and an empty string for anything else.
	 */
	public String getAttribute(Node node, String attrname) {
		try {
			return node.getAttributes().getNamedItem(attrname).getNodeValue();
		} catch (NullPointerException e) {
			if (attrname.equals("type")) {
				return "C";
			}
			return "";
		}
	}

	/**
	 * Column 0 is the expand/collapse marker, 1 the name, 2 the value.
	 */
	public int getColumnCount() {
		return 3;
	}

	public String getColumnName(int c) {
		if (c == 0) {
			return " "; //$NON-NLS-1$
		}

		if (c == 1) {
			return propertyTitle;
		}
		return valueTitle;
	}

	/**
	 * Editing uses the same class name the renderer lookup picks.
	 */
	public String getEditor(int row) {
		return getRenderer(row);
	}

	public Map getProperties() {
		return properties;
	}

	public Map getPropertyDescriptors() {
		return propertyDescriptorsMap;
	}

	public PropertyInfo getPropertyInfo(int r) {
		if (r < 0) {
			return null;
		}
		if (propertyRows.size() <= r) {
			return null;
		}

		return (PropertyInfo) propertyRows.get(r);
	}

	public ArrayList  getPropertyRows() { return propertyRows; }

    /**
     * Replaces the row list without firing a table event, so the caller must fire one.
     */
    public void setPropertyRows(ArrayList rows) { propertyRows = rows; }


	/**
	 * No bounds check, unlike getPropertyInfo; an out-of-range row throws.
	 */
	public String getPropertyName(int row) {
		return ((PropertyInfo) propertyRows.get(row)).getName();
	}

	public PropertiesBean getPropertyProvider() {
		return m_propertyProvider;
	}

	/**
	 * Returns a renderer class name: null for a bad or null row, the default for non-descriptor
	 * rows, built-in cells for "boolean" and "SASdatetime" only when no control is set, and
	 * otherwise the control's renderer. A "boolean" descriptor with a ChoiceListControl therefore
	 * uses the control's renderer.
	 */
	public String getRenderer(int row) {
		PropertyInfo pinfo = null;
		try{
			pinfo = (PropertyInfo) propertyRows.get(row);			
		}catch(Throwable t){
			return null;
		}
		if (pinfo == null) {
			return null;
		}
		if (!(pinfo instanceof PropertyDescriptor)) {
			return defaultRenderer;
		}
		PropertyDescriptor descriptor = (PropertyDescriptor) pinfo;
		// The descriptor's type must be non-null, or the equals calls below throw.
		String type = descriptor.type;
		Control control = descriptor.getControl();
		if (type.equals("boolean") && control == null) {
			return "com.ralnoro.analytics.eminer.visuals.BooleanCell";
		}
		
		if (type.equals("SASdatetime") && control == null) {
			return "com.ralnoro.analytics.eminer.visuals.SASDateTimeCell";
		}
		if (control != null) {
			return control.getRendererClassName();
		}
		return defaultRenderer;
	}

	public int getRowCount() {
		return propertyRows.size();
	}

	public Object getUserObject() {
		return m_userObject;
	}

	/**
	 * Column 0 gives Boolean.TRUE or FALSE for group rows so the marker can show expanded or
	 * collapsed; column 2 gives a blank for group, subgroup and view rows.
	 */
	public Object getValueAt(int r, int c) {
		if (propertyDescriptorsMap == null) {
			return null;
		}

		if (propertyRows.size() <= r) {
			return null;
		}
		PropertyInfo pinfo = (PropertyInfo) propertyRows.get(r);
		String propertyName = pinfo.getName();
		if (c == 0) { // expand/collapse marker column
			if (pinfo instanceof PropertyGroup) {
				// either E+ or E-
				return (isExpanded(propertyName) ? Boolean.TRUE : Boolean.FALSE);

			}
			return " "; //$NON-NLS-1$
		}

		if (c == 1) { // Property Name
			return pinfo.getDisplayName();
		}
		if (pinfo instanceof PropertyGroup) {
			return " ";
		}
		if (pinfo instanceof PropertySubGroup) {
			return " ";
		}
		if (pinfo instanceof DefaultPropertyView) {
			return " ";
		}
		// A key present with a null value returns null rather than a blank.
		if (properties != null && properties.containsKey(propertyName)) {
			return properties.get(propertyName);
		}
		return " "; //$NON-NLS-1$
	}

	/**
	 * Returns 0 for rows outside any group, 1 for an inner child and 2 for the last child; the
	 * third of three children gives 2.
	 */
	public int groupPlacement(int row) {
		if (propertyRows.size() < 1)
			return 0;
		Object pd = propertyRows.get(row);
		if (!groupItems.containsKey(pd))
			return 0;
		Boolean b = (Boolean) groupItems.get(pd);
		return b.booleanValue() ? 2 : 1;
	}

	/**
	 * Only column 2 can be edited, and protected mode overrides every other rule.
	 */
	public boolean isCellEditable(int r, int c) {
		if (isProtected()) {
			return false;
		}
		if (c < 2) {
			return false;
		}

		if (propertyDescriptorsMap == null) {
			return false;
		}

		PropertyInfo pinfo = (PropertyInfo) propertyRows.get(r);
		if (pinfo instanceof PropertyGroup) {
			return false;
		}
		if (pinfo instanceof PropertySubGroup) {
			// Subgroup rows are editable exactly while enabled, which setSubgroupEnabled controls.
			return ((PropertySubGroup) pinfo).isEnabled();
		}
		if (pinfo instanceof DefaultPropertyView) {
			return false;
		}
		return ((PropertyDescriptor) pinfo).isEditAllowed();
	}

	/**
	 * Any name not in collapsedGroups, including unknown names, counts as expanded.
	 */
	public boolean isExpanded(String groupName) {
		return collapsedGroups.indexOf(groupName) < 0;
	}

	public boolean isGroupRow(int row) {
		if (row < 0) {
			return false;
		}
		if (row >= propertyRows.size()) {
			return false;
		}
		return propertyRows.get(row) instanceof PropertyGroup;
	}

	public boolean isProtected() {
		return m_protected;
	}

	/**
	 * Provider change notifications reload values only; descriptors and rows stay as they are.
	 */
	public void propertyChange(PropertyChangeEvent pce) {
		refresh();
	}

	/**
	 * If the provider throws, the trace is printed and the previous values stay shown.
	 */
	public void refresh() {
		if (m_propertyProvider == null)
			return;
		try {
			Map properties = m_propertyProvider.getProperties();
			setProperties(properties);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void removePropertySheetListener(PropertySheetListener pl) {
		if (propertySheetListeners.contains(pl)) {
			propertySheetListeners.remove(pl);
		}
	}

	/**
	 * Must be called before the one-argument applyResource.
	 */
	public void setComponentResource(String rname) {
		componentResourceName = rname;
		componentResource = ResourceBundle.getBundle(rname,
				ApplicationInfo.clientLocale);
	}

	/**
	 * Stores the map reference and fires a full table refresh so the value column re-reads it.
	 */
	public void setProperties(Map p) {
		properties = p;
		fireTableDataChanged();

	}

	/**
	 * Builds one descriptor per child element in document order, skipping text and other
	 * non-element nodes, and then shows every descriptor as a row.
	 */
	public void setPropertyDescriptors(Element element) {
		ArrayList pds = new ArrayList();
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node n = children.item(i);
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				PropertyDescriptor pd = new PropertyDescriptor((Element) n);
				pds.add(pd);
			}
		}
		PropertyDescriptor[] pdsarray;
		pdsarray = (PropertyDescriptor[]) pds.toArray(new PropertyDescriptor[0]);
		setPropertyDescriptors(pdsarray);
	}

	public void setPropertyDescriptors(PropertyDescriptor[] descriptors) {
		setPropertyDescriptors(descriptors, null);
	}

	/**
	 * A null array is rejected; the array itself is copied, but the descriptor objects are shared
	 * with the caller.
	 */
	public void setPropertyDescriptors(PropertyDescriptor[] descriptors,
			PropertyInfo[] view) {
		if (descriptors == null) {
			throw new IllegalArgumentException("descriptors cannot be null");
		}
		propertyDescriptors = new PropertyDescriptor[descriptors.length];
		System.arraycopy(descriptors, 0, propertyDescriptors, 0, descriptors.length);
		propertyDescriptorsMap = new HashMap();
		for (int i = 0; i < descriptors.length; i++) {
			propertyDescriptorsMap.put(descriptors[i].getName().trim(), descriptors[i]);
		}

		// Rebuilding the rows also resets all collapse state and the group and subgroup maps.
		setView(view);
	}

	/**
	 * If propertySheetRuleProvider is not null then remove all listeners except
	 * the first one and add new listener to the propertySheetListeners.
	 * 
	 * @param psRuleProveder -
	 *            provides a Rule and instance of the correct
	 *            PropertySheetListener.
	 */
	public void setPropertySheetRuleProvider(
			PropertySheetRuleProvider psRuleProveder) {
		
		// The new listener is fetched before pruning; even if it is null, every listener except
		// the first is still removed.
		if (psRuleProveder != null) {
			PropertySheetListener psListener = psRuleProveder
					.getPropertySheetRule(this);
			
			removePropertySheetListeners();
			
			if (psListener != null) {
				addPropertySheetListener(psListener);
			}
		}
	}

	/**
	 * Iterates from the end so indices still to be visited don't shift; index 0 is kept.
	 */
	private void removePropertySheetListeners() {
		// the listener at index 0 is kept
		for (int i = propertySheetListeners.size() - 1; i >= 1; i--) {
			propertySheetListeners.remove(i);
		}
	}

	/**
	 * Passing the current provider again only reloads values. A different provider is unsubscribed
	 * from, and null clears the rows. Otherwise it is subscribed to, its descriptors become the
	 * rows, its values are loaded, and a ViewProvider then rebuilds the rows from its views.
	 */
	public void setPropertyProvider(PropertiesBean p) {
		// Flagged even for a repeat or null provider.
		set_newPropertyProvider(true);
		if (m_propertyProvider != null && m_propertyProvider != p) {
			if (m_propertyProvider instanceof Observable) {
				((Observable) m_propertyProvider).deleteObserver(this);
			} else if (m_propertyProvider instanceof PropertyChangeNotificationProvider) {
				((PropertyChangeNotificationProvider)m_propertyProvider).removePropertyChangeListener(this);
			}
		}
		if (m_propertyProvider != null && m_propertyProvider == p) {
			// refresh
			try {
				Map m = p.getProperties();
				setProperties(m);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
			
		}
		m_propertyProvider = p;
		if (p == null) {
			clear();
			return;
		}
		PropertyDescriptor[] descriptors = p.getPropertyDescriptors();

		// An Observable provider is observed and never also registered as a
		// PropertyChangeListener.
		if (p instanceof Observable) {
			if (m_propertyProvider instanceof Observable)
				((Observable) m_propertyProvider).addObserver(this);
		} else if (p instanceof PropertyChangeNotificationProvider) {
			((PropertyChangeNotificationProvider) m_propertyProvider)
					.addPropertyChangeListener(this);
		}

		// A provider returning null descriptors makes this throw IllegalArgumentException after
		// the subscription has already been made.
		setPropertyDescriptors(descriptors);

		try {
			Map m = p.getProperties();
			setProperties(m);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// m_view starts as "Basic"; the empty name passed here is only used if the provider's
		// getViews returns null.
		if (m_view != null && p instanceof ViewProvider) {
			setView("");
		}

	}

	public String getPropertySheetRuleClass() {
		return _propertySheetRuleClass;
	}

	

	public void setPropertyTitle(String s) {
		propertyTitle = s;
	}

	private String m_view = "Basic";

	public void setProtected(boolean b) {
		m_protected = b;
	}

	public void setUserObject(Object o) {
		m_userObject = o;
	}

	/**
	 * Every rejection path returns silently with no event. An empty string is stored as "" while
	 * listeners receive " ", so clearing a text cell leaves "" in the map.
	 */
	public void setValueAt(Object aValue, int r, int c) {
		if (propertyDescriptorsMap == null) {
			return;
		}
		if (aValue == null) {
			return;
		}
		if (propertyRows.size() <= r) {
			return;
		}
		PropertyInfo pinfo = (PropertyInfo) propertyRows.get(r);

		if (!(pinfo instanceof PropertyDescriptor)) {
			return;
		}
		PropertyDescriptor descriptor = (PropertyDescriptor) pinfo;
        if (!descriptor.isEditAllowed()) {
            return;
        }

        // For a choice list the raw value is mapped to its display value, and a display value the
        // descriptor knows but has disabled is rejected.
        if(descriptor.getControl() instanceof ChoiceListControl){
			ChoiceListControl control = (ChoiceListControl) descriptor
					.getControl();
			Choice choice = control.getChoiceByRawValue(aValue.toString());
			String displayValue = aValue.toString();
			if( choice != null ){
				displayValue = choice.getDisplayValue();
			}
			if(descriptor.isPresent(displayValue)){
				if(!descriptor.isEnabled(displayValue)) {
					return;
				}
			}
		}

		String propertyName = descriptor.getName();
		if (properties == null) {
			return;
		}

		// An equal non-null old value means no change and no events; a null old value always
		// counts as changed.
		if (properties.containsKey(propertyName)) {
			Object oldValue = properties.get(propertyName);
			if (oldValue != null && oldValue.equals(aValue)) {
				return;
			}
		}
		properties.put(propertyName, aValue);
		if (aValue instanceof java.lang.String && ((String) aValue).equals("")) {
		    aValue = " ";
		}

		firePropertySheetUpdated(propertyName, aValue);

		fireTableDataChanged();
	}

	public void setValueTitle(String s) {
		valueTitle = s;
	}

	/**
	 * Null lists every descriptor as a plain row. Otherwise each entry becomes a row, and a
	 * group's children are added right after it. A top-level subgroup's children are not added as
	 * rows; only their last-child flags and any nested groups are recorded.
	 */
	public void setView(PropertyInfo[] view) {
		m_propertyGroups = new HashMap();
		m_propertySubGroups = new HashMap();
		propertyRows.clear();
		collapsedGroups.clear();
		groupItems = new HashMap();
		if (view == null) {
			for (int i = 0; i < propertyDescriptors.length; i++) {
				PropertyDescriptor pd = propertyDescriptors[i];
				propertyRows.add(pd);
			}
		} else {
			for (int i = 0; i < view.length; i++) {

				PropertyInfo pinfo = view[i];
				propertyRows.add(pinfo);
				// Subgroups found inside a group are registered so setSubgroupEnabled can find
				// them by name.
				if (pinfo instanceof PropertyGroup) {
					PropertyInfo[] porpInfos = ((PropertyGroup) pinfo)
							.getPropertyInfos();
					if (porpInfos != null) {
						for (int k = 0; k < porpInfos.length; k++) {
							PropertyInfo propInfo = porpInfos[k];
							if (propInfo instanceof PropertySubGroup) {
								m_propertySubGroups.put(propInfo.getName(),
										propInfo);
								
							}
							propertyRows.add(propInfo);
							groupItems.put(propInfo,
									k == porpInfos.length - 1 ? Boolean.TRUE
											: Boolean.FALSE);
						}

					}
					// Every group starts expanded because collapsedGroups was just cleared.
					m_propertyGroups.put(pinfo.getName(), pinfo);
				} else if (pinfo instanceof PropertySubGroup) {
					PropertyInfo[] porpInfos = ((PropertySubGroup) pinfo)
							.getPropertyInfos();
					for (int k = 0; k < porpInfos.length; k++) {
						PropertyInfo propInfo = porpInfos[k];
						if (propInfo instanceof PropertyGroup) {
							m_propertyGroups.put(propInfo.getName(),
									propInfo);
						}
						groupItems.put(propInfo, k == porpInfos.length - 1 ? Boolean.TRUE
								: Boolean.FALSE);
					}
					m_propertySubGroups.put(pinfo.getName(), pinfo);
				}
			}
		}
		fireTableDataChanged();
	}
	
	public PropertySheetListenerFactory getPropertySheetListenerFactory() {
		return _psFactory;
	}

	/**
	 * Only acts when the provider is a ViewProvider. When it returns views, each view's header,
	 * unless a PropertyViewProvider hides headers, is followed by its property infos and the name
	 * argument is ignored.
	 */
	public void setView(String view) { 
		if (m_propertyProvider != null
				&& m_propertyProvider instanceof ViewProvider) {
			ArrayList pfArray = new ArrayList();

			DefaultPropertyView[] pv = ((ViewProvider) m_propertyProvider)
					.getViews();
			if (pv != null) {
				for (int i = 0; i < pv.length; i++) {
					if (m_propertyProvider instanceof PropertyViewProvider) {
						if (((PropertyViewProvider)m_propertyProvider).isDisplayViewHeader()) {
							pfArray.add(pv[i]);
						}
					}else {
						pfArray.add(pv[i]);
					}
					PropertyInfo[] propInfo = pv[i].getPropertyInfo();
					for (int j = 0; j < propInfo.length; j++) {
						pfArray.add(propInfo[j]);
					}
				}
				setView((PropertyInfo[]) pfArray.toArray(new PropertyInfo[pfArray
						.size()]));
			} else {
				setView(((ViewProvider) m_propertyProvider).getView(view));
			}
		}
	}

	/**
	 * Unlike setView(String), view headers are always included; null falls back to the plain
	 * descriptor rows.
	 */
	public void setViews(DefaultPropertyView[] pv) {
		ArrayList pfArray = new ArrayList();
		
		if (pv != null) {
			for (int i = 0; i < pv.length; i++) {
				pfArray.add(pv[i]);
				PropertyInfo[] propInfo = pv[i].getPropertyInfo();
				for (int j = 0; j < propInfo.length; j++) {
					pfArray.add(propInfo[j]);
				}
			}
			setView((PropertyInfo[]) pfArray.toArray(new PropertyInfo[pfArray
					.size()]));
		} else {
			setView(propertyDescriptors);
		}
	}

	public void toggleExpand(String group) {
		if (isExpanded(group)) {
			collapseGroup(group);
		} else {
			expandGroup(group);
		}
	}

	public void update(Observable o, Object arg) {
		refresh();
	}

	/**
	 * Fires a table event so the sheet redraws with the new setting.
	 */
	public void setToolTipsEnabled(boolean b) {
		_tooltipsEnabled = b;
		fireTableDataChanged();
	}

	public boolean isToolTipsEnabled() {
		return _tooltipsEnabled;
	}

	/**
	 * An unknown name changes nothing but still fires a table event.
	 */
	public void setSubgroupEnabled(String subGroupName, boolean isEnabled) {
		PropertyInfo pinfo = (PropertyInfo) m_propertySubGroups.get(subGroupName);
		if( pinfo != null ){
			((PropertySubGroup)pinfo).setEnabled( isEnabled );
		}
		fireTableDataChanged();		
	}
	
	/**
	 * Matches the untrimmed name exactly and updates every descriptor with that name; the event
	 * fires even if nothing matched.
	 */
	public void setPropertyEnable(String propertyName,boolean isEnabled){
		 PropertyDescriptor[] pds = propertyDescriptors;
		 String propName = null;
		 for(int i = 0; i < pds.length; i ++){
			 propName = pds[i].getName();			 
			 if(propName != null && propName.equals(propertyName)){
				 pds[i].setEnabled(isEnabled);
			 }
		 }
		 fireTableDataChanged();
	}
	/**
	 * @param propertyName - name of property to retrieve value for.
	 * @return true - if the property is enabled
	 */
	public boolean isPropertyEnabled(String propertyName){
		// The last matching descriptor decides; an unknown name gives false, so isPropertyDisabled
		// reports true for it.
		boolean enabled = false;
		PropertyDescriptor[] pds = propertyDescriptors;
		String propName = null;
		for(int i = 0; i < pds.length; i ++){
			 propName = pds[i].getName();			 
			 if(propName != null && propName.equals(propertyName)){
				 enabled = pds[i].isEnabled();
			 }
		 }
		return enabled;
	}

	/**
	 * @param propertyName - name of property to retrieve value for.
	 * @return true - if the property is disabled
	 */
	public boolean isPropertyDisabled(String propertyName){
		return !(isPropertyEnabled(propertyName));
	}

	
	/**
	 * Changes every descriptor, including ones not currently shown as rows.
	 */
	public void setAllPropertyEnable(boolean isEnabled){
		PropertyDescriptor[] pds = propertyDescriptors;
		for(int i = 0; i < pds.length; i ++){
			pds[i].setEnabled(isEnabled);
		}
		fireTableDataChanged();
	}
	
	/**
	 * Sets the enabled state of all properties inside a group.
	 * @param groupName
	 * @param isEnabled
	 */
	public void setAllPropertiesInGroupViewEnable(String groupName,boolean isEnabled){
		// The group must be registered by setView, or pg is null and the next line throws.
		PropertyInfo pinfo = (PropertyInfo) m_propertyGroups.get(groupName);
		PropertyGroup pg = (PropertyGroup) pinfo;
		PropertyDescriptor[] pds = pg.getPropertyDescriptors();
		for(int i = 0; i < pds.length;i ++){
			pds[i].setEnabled(isEnabled);
		}
		fireTableDataChanged();
	}

	public void setPropertyEnable(String propertyName){
		setPropertyEnable( propertyName, true );
	}
	public void setPropertyDisable(String propertyName){
		setPropertyEnable( propertyName, false );
	}
	public void setPropertyChoiceEnable(String propertyName,String choice, boolean isEnabled){
		enablePropertyChoice( propertyDescriptorsMap, propertyName, choice, isEnabled );
	}
	public void setParentPropertyChoiceEnable(String propertyName,String choice, boolean isEnabled){
		enablePropertyChoice( parentPropertyDescriptorsMap, propertyName, choice, isEnabled );
	}

	/**
	 * Looks up the trimmed name, then finds the first choice whose raw value equals the given one
	 * ignoring case, and toggles it by display value. A null map returns with no event; any other
	 * miss still fires one.
	 */
	private void enablePropertyChoice(Map propertyDescriptor, String propertyName, String choice, boolean isEnabled) {
		if(propertyName == null ) return;
		if(propertyDescriptor == null) return;
		
		String propName = propertyName.trim();
		
		Object obj = propertyDescriptor.get( propName );
		if(obj != null && obj instanceof PropertyDescriptor){
			PropertyDescriptor pDesc = (PropertyDescriptor)obj;
			Object o = pDesc.getControl();
			if( o instanceof ChoiceListControl ){
				ChoiceListControl control = (ChoiceListControl)o;
				Choice[] choices = control.getChoices();
				for(int j = 0; j < choices.length; j++){
					 if(choices[j].getRawValue().equalsIgnoreCase(choice)){
						 pDesc.setChoice( choices[j].getDisplayValue(), isEnabled );
						 break;
					 }
				}
			}
		}
		fireTableDataChanged();
	}
	 
	public boolean isSubGroupRow(int row) {
		if (row < 0) {
			return false;
		}
		if (row >= propertyRows.size()) {
			return false;
		}
		return propertyRows.get(row) instanceof PropertySubGroup;
	}
	public boolean isViewRow(int row) {
		if (row < 0) {
			return false;
		}
		if (row >= propertyRows.size()) {
			return false;
		}
		return propertyRows.get(row) instanceof DefaultPropertyView;
	}
	/**
	 * Only names already in the map and matching a descriptor exactly are set. No edit-allowed or
	 * choice checks are made, unlike setValueAt. "" is turned into " " before both the comparison
	 * and the store.
	 */
	public void setPropertyValue(String propertyName, Object propertyValue) {
		 if(properties == null || propertyDescriptorsMap == null){
			return;
		 }
		
		if(propertyValue == null) return;
		if( !properties.containsKey(propertyName)) return;
		if(propertyValue instanceof java.lang.String){
			if (((String) propertyValue).equals("")) {
				propertyValue = " ";
			}
		}
		
		Object oldValue = properties.get(propertyName);
		if (oldValue != null && oldValue.equals(propertyValue)) {
			return;
		}
		
		boolean fire = false;
		PropertyDescriptor[] pds = propertyDescriptors;
		 for(int i = 0; i < pds.length; i ++){
			 String propName = pds[i].getName();			 
			 if(propName != null && propName.equals(propertyName)){
				 // Writing again for each duplicate descriptor stores the same value, so the
				 // result is unchanged.
				 properties.put(propertyName,propertyValue);
					fire = true;
			 }
		 }
		 if( fire ){
			 firePropertySheetUpdated(propertyName, propertyValue);

			 fireTableDataChanged();
		 }

	}
	/**
	 * @param propertyName - name of property to retrieve 'Value' for.
	 * @return if the property is found then return the value -> String.
	 * 
	 */
	public String getPropertyValue(String propertyName){
		// Returns " " when there is no value map, no matching descriptor, or no stored value.
		if( propertyDescriptorsMap == null ){
			return null;
		}
		PropertyDescriptor[] pds = propertyDescriptors;
		String propName = null;
		String propValue = null;

		if(properties == null){
			return " ";
			}

		for(int i = 0; i < pds.length; i++){
			 propName = pds[i].getName();			 
			 if(propName != null && propName.equals(propertyName) && properties.containsKey(propertyName)){
				propValue = properties.get(propertyName).toString();
			}
		}
		if(propValue == null){
			return " ";
		}
		return propValue;
	}

	/**
	 * Without a parent map the model's own values are used; a missing or null value gives " ".
	 */
	public String getParentPropertyValue(String propertyName){
		if( propertyDescriptorsMap == null ){
			return null;
		}
		String propValue = null;

		if(parentProperties == null){
			propValue = " ";
			if (properties != null) {
				Object value = properties.get(propertyName);
				propValue = value != null ? value.toString() : null;
			}
		} else {
			Object value = parentProperties.get(propertyName);
			propValue = value != null ? value.toString() : null;
		}
		if(propValue == null){
			return " ";
		}
		return propValue;
	}

    /**
     * The maps and lists are cleared in place, so anyone else holding the properties map sees it
     * emptied. The provider is unsubscribed only if it is a PropertyChangeNotificationProvider,
     * and the reference itself is kept.
     */
    public void cleanup() {
    	if (propertyDescriptorsMap != null) {
    		propertyDescriptorsMap.clear();
    	}
    	if (properties != null) {
    		properties.clear();
    	}
    	if (collapsedGroups != null) {
    		collapsedGroups.clear();
    	}
    	if (groupItems != null) {
    		groupItems.clear();
    	}
    	if (m_propertyGroups != null) {
    		m_propertyGroups.clear();
    	}
    	if (m_propertySubGroups != null) {
    		m_propertySubGroups.clear();
    	}
    	if (propertyDescriptors != null) {
    		// After this, new descriptors are required before setView(null) or the enable/lookup
    		// methods.
    		propertyDescriptors = null;
    	}
    	if (propertyRows != null) {
    		propertyRows.clear();
    	}
    	if (propertySheetListeners != null) {
    		propertySheetListeners.clear();
    	}
		if (m_propertyProvider != null && m_propertyProvider instanceof PropertyChangeNotificationProvider) {
			((PropertyChangeNotificationProvider)m_propertyProvider).removePropertyChangeListener(this);
		}

	}

	/**
	 * Takes effect on the next update, since firePropertySheetUpdated reads it on each call.
	 */
	public void setPropertySheetRuleClass(String sheetRuleClass) {
		_propertySheetRuleClass  = sheetRuleClass;
	}

	public boolean is_newPropertyProvider() {
		return _newPropertyProvider;
	}
	public void set_newPropertyProvider(boolean propertyProvider) {
		_newPropertyProvider = propertyProvider;
	}

	public boolean hasParentProperties() {
		return hasParentProperties;
	}

	private void setHasParentProperties(boolean hasParentProperties) {
		this.hasParentProperties = hasParentProperties;
	}

	public Map getParentProperties() {
		return parentProperties;
	}

	/**
	 * Passing null later does not clear the flag set by an earlier non-null map.
	 */
	public void setParentProperties(Map parentProperties) {
		this.parentProperties = parentProperties;
		if (parentProperties != null) {
			setHasParentProperties(true);
		}
	}

    /**
     * Stored as given; read only by setParentPropertyChoiceEnable.
     */
    public void setParentPropertyDescriptorsMap(Map<String, PropertyDescriptor> parentPropertyDescriptorsMap) {
        this.parentPropertyDescriptorsMap = parentPropertyDescriptorsMap;
    }
}
