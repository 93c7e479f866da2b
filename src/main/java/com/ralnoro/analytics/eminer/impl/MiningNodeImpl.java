package com.ralnoro.analytics.eminer.impl;

import com.ralnoro.analytics.eminer.MiningNode;
import com.ralnoro.analytics.eminer.NodePort;
import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.common.Properties;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.EMNode;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.EMNodePort;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.NodePorts;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Eminer implementation of a node. This node contributes to a project and holds
 * the component where this node is based on.
 */
public class MiningNodeImpl implements MiningNode, Serializable {
    private static final long serialVersionUID = -2022052924958857513L;
    private Map<String, Object> _properties;
    private Map<String, Object> _pending;
    private String _id;
    private String _componentType;
    private int _xOrig;
    private int _yOrig;
    private int _x;
    private int _y;
    private String _label;
    private String _labelOrig;
    private NodePort[] _imports = null;
    private NodePort[] _exports = null;
    private List<String> _parents;
    private List<String> _children;
    private ComponentInfo _component;
    /**
     * Keys that setProperties and setMissingProperties skip. The outer key is a component type, or
     * "Common" for keys skipped on every type; only the key set of each inner map is read, and the
     * Boolean values are never consulted.
     */
    private static final Map<String, Map<String, Boolean>> nonProperties = new HashMap<String, Map<String, Boolean>>();

    static {
        Map<String, Boolean> aMap = new HashMap<String, Boolean>(10);
        aMap.put("ExportSet", Boolean.FALSE);
        aMap.put("Extension", Boolean.FALSE);
        aMap.put("ImportSet", Boolean.FALSE);
        aMap.put("LastTimeRun", Boolean.FALSE);
        aMap.put("NODEID", Boolean.FALSE);
        aMap.put("RawLastTimeRun", Boolean.FALSE);
        aMap.put("RawRunTime", Boolean.FALSE);
        aMap.put("RunId", Boolean.FALSE);
        aMap.put("RunTime", Boolean.FALSE);
        aMap.put("VariableSet", Boolean.FALSE);
        // setProperties and setMissingProperties look up "Common" without a null check, so this
        // entry must stay.
        nonProperties.put("Common", aMap);

        aMap = new HashMap<String, Boolean>(1);
        aMap.put("DataSets", Boolean.FALSE);
        nonProperties.put("Append", aMap);

        aMap = new HashMap<String, Boolean>(2);
        aMap.put("IntervalVariables", Boolean.FALSE);
        aMap.put("ClassVariables", Boolean.FALSE);
        nonProperties.put("Filter", aMap);

        aMap = new HashMap<String, Boolean>(4);
        aMap.put("SamplingRate", Boolean.FALSE);
        aMap.put("RefreshMeta", Boolean.FALSE);
        aMap.put("UseExternalData", Boolean.FALSE);
        aMap.put("Decisions", Boolean.FALSE);
        nonProperties.put("DataSource", aMap);

        aMap = new HashMap<String, Boolean>(1);
        aMap.put("byOrdering", Boolean.FALSE);
        nonProperties.put("Merge", aMap);

        aMap = new HashMap<String, Boolean>(1);
        aMap.put("RulesSelector", Boolean.FALSE);
        nonProperties.put("Association", aMap);

        aMap = new HashMap<String, Boolean>(1);
        aMap.put("ClusterLabelTableEditor", Boolean.FALSE);
        nonProperties.put("Cluster", aMap);

        aMap = new HashMap<String, Boolean>(2);
        aMap.put("RulesSelector", Boolean.FALSE);
        aMap.put("Mapping", Boolean.FALSE);
        nonProperties.put("MarketBasket", aMap);

        aMap = new HashMap<String, Boolean>(1);
        aMap.put("CrossTabs", Boolean.FALSE);
        nonProperties.put("StatExplore", aMap);

        aMap = new HashMap<String, Boolean>(1);
        aMap.put("VarSelTableEditor", Boolean.FALSE);
        nonProperties.put("VariableClustering", aMap);

        aMap = new HashMap<String, Boolean>(1);
        aMap.put("VarselManualSelector", Boolean.FALSE);
        nonProperties.put("VariableSelection", aMap);

        aMap = new HashMap<String, Boolean>(1);
        aMap.put("Interactive", Boolean.FALSE);
        nonProperties.put("Binning", aMap);

        aMap = new HashMap<String, Boolean>(1);
        aMap.put("UserSelection", Boolean.FALSE);
        nonProperties.put("PrinComp", aMap);

        aMap = new HashMap<String, Boolean>(2);
        aMap.put("ReplacementEditor", Boolean.FALSE);
        aMap.put("IntervalEditor", Boolean.FALSE);
        nonProperties.put("Replace", aMap);

        aMap = new HashMap<String, Boolean>(1);
        aMap.put("RulesBuilder", Boolean.FALSE);
        nonProperties.put("RulesBuilder", aMap);

        aMap = new HashMap<String, Boolean>(3);
        aMap.put("Interactions", Boolean.FALSE);
        aMap.put("Code", Boolean.FALSE);
        aMap.put("TransformationBuilder", Boolean.FALSE);
        nonProperties.put("Transform", aMap);

        aMap = new HashMap<String, Boolean>(1);
        aMap.put("TreeViewer", Boolean.FALSE);
        nonProperties.put("DecisionTree", aMap);

        aMap = new HashMap<String, Boolean>(1);
        aMap.put("PredictedVars", Boolean.FALSE);
        nonProperties.put("ModelImport", aMap);

        aMap = new HashMap<String, Boolean>(1);
        aMap.put("Editor", Boolean.FALSE);
        nonProperties.put("Decisions", aMap);

        aMap = new HashMap<String, Boolean>(1);
        aMap.put("SelectionEditor", Boolean.FALSE);
        nonProperties.put("ModelCompare", aMap);

        aMap = new HashMap<String, Boolean>(6);
        aMap.put("NotesFile", Boolean.FALSE);
        aMap.put("ComputeHost", Boolean.FALSE);
        aMap.put("CreateTime", Boolean.FALSE);
        aMap.put("LastRunStatus", Boolean.FALSE);
        aMap.put("LastRunMessage", Boolean.FALSE);
        aMap.put("Run", Boolean.FALSE);
        nonProperties.put("ControlPoint", aMap);

        // The initial capacity is only a sizing hint; the map grows past it if more keys are
        // added.
        aMap = new HashMap<String, Boolean>(13);
        aMap.put("TableEditor", Boolean.FALSE);
        aMap.put("RestrictedChoices", Boolean.FALSE);
        aMap.put("FileTransfer", Boolean.FALSE);
        aMap.put("MODELDESC", Boolean.FALSE);
        aMap.put("Terms", Boolean.FALSE);
        aMap.put("TwoFactor", Boolean.FALSE);
        aMap.put("SASLibrarySelector", Boolean.FALSE);
        aMap.put("Code", Boolean.FALSE);
        aMap.put("TableEditCreate", Boolean.FALSE);
        aMap.put("OrderingEditor", Boolean.FALSE);
        aMap.put("TableChoices", Boolean.FALSE);
        aMap.put("DynamicChoices", Boolean.FALSE);
        aMap.put("SASDateInterval", Boolean.FALSE);
        nonProperties.put("ExtDemo", aMap);

        aMap = new HashMap<String, Boolean>(6);
        aMap.put("ScoreVariableSet", Boolean.FALSE);
        aMap.put("PortSelection", Boolean.FALSE);
        aMap.put("TestVariableSet", Boolean.FALSE);
        aMap.put("ValidateVariableSet", Boolean.FALSE);
        aMap.put("DataVariableSet", Boolean.FALSE);
        aMap.put("TransactionVariableSet", Boolean.FALSE);
        nonProperties.put("Metadata", aMap);

        aMap = new HashMap<String, Boolean>(2);
        aMap.put("DataViewer", Boolean.FALSE);
        aMap.put("ExportData", Boolean.FALSE);
        nonProperties.put("Reporter", aMap);

        aMap = new HashMap<String, Boolean>(1);
        aMap.put("Interactive", Boolean.FALSE);
        nonProperties.put("SASCode", aMap);

        aMap = new HashMap<String, Boolean>(1);
        aMap.put("Interactive", Boolean.FALSE);
        nonProperties.put("SASViya", aMap);

        aMap = new HashMap<String, Boolean>(2);
        aMap.put("ParamTableEditor", Boolean.FALSE);
        aMap.put("Interactive", Boolean.FALSE);
        nonProperties.put("IGN", aMap);

        aMap = new HashMap<String, Boolean>(4);
        aMap.put("Interactive", Boolean.FALSE);
        aMap.put("AdverseVarTableEditor", Boolean.FALSE);
        aMap.put("ModelOrdering", Boolean.FALSE);
        aMap.put("BucketRanges", Boolean.FALSE);
        nonProperties.put("Scorecard", aMap);

        aMap = new HashMap<String, Boolean>(1);
        aMap.put("Code", Boolean.FALSE);
        nonProperties.put("HPDMTransform", aMap);

        aMap = new HashMap<String, Boolean>(1);
        aMap.put("TREATVARLVL", Boolean.FALSE);
        nonProperties.put("IRM", aMap);

        aMap = new HashMap<String, Boolean>(1);
        aMap.put("TableEditor", Boolean.FALSE);
        nonProperties.put("HPG", aMap);

        aMap = new HashMap<String, Boolean>(3);
        aMap.put("TimeIdVars", Boolean.FALSE);
        aMap.put("TrainTime", Boolean.FALSE);
        aMap.put("ValidTime", Boolean.FALSE);
        nonProperties.put("Survival", aMap);

        aMap = new HashMap<String, Boolean>(1);
        aMap.put("StartEndTimeSelector", Boolean.FALSE);
        nonProperties.put("TSDP", aMap);
    }

    /**
     * Creates a new mining node
     * 
     * @param componentType
     *            The node type.
     * @param id
     *            The node ID.
     * @param x
     *            The original X coordinate in the diagram.
     * @param y
     *            The original Y coordinate in the diagram.
     * @param label
     *            The node initial label.
     */
    public MiningNodeImpl(String componentType, String id, int x, int y, String label) {
        // The original position and label are kept apart from the current ones so isModified can
        // compare them after setX, setY or setLabel.
        _id = id;
        _componentType = componentType;
        _xOrig = x;
        _yOrig = y;
        _labelOrig = label;

        _x = x;
        _y = y;
        _label = label;
        _properties = new HashMap<String, Object>();
        _pending = new HashMap<String, Object>();
        _children = new ArrayList<String>();
        _parents = new ArrayList<String>();
    }

    /**
     * Creates a new mining node from an EMNode
     * 
     * @param emNode
     *            The {@link EMNode} this object will be created on.
     */
    public MiningNodeImpl(EMNode emNode) {
        // The coordinates are unboxed here, so a null X or Y on the EMNode throws
        // NullPointerException.
        this(emNode.getComponent(), emNode.getId(), emNode.getX().intValue(), emNode.getY().intValue(), emNode.getDescription());
        Properties nodeProperties = emNode.getProperties();
        // The property list may be null, in which case the node starts with no properties; the
        // Properties object itself must not be null.
        if (nodeProperties.getProperty() != null) {
            for (NameValuePair property : nodeProperties.getProperty()) {
                // Properties read from the EMNode go straight into the flushed map, bypassing the
                // skip list and the pending map, so a freshly loaded node is not modified.
                _properties.put(property.getName(), property.getValue());
            }
        }
        setImports(emNode.getImportPorts());
        setExports(emNode.getExportPorts());
    }

    /**
     * Creates a new mining node
     * 
     * @param componentType
     *            The node type.
     * @param id
     *            The node ID.
     * @param x
     *            The original X coordinate in the diagram.
     * @param y
     *            The original Y coordinate in the diagram.
     * @param label
     *            The node initial label.
     * @param map
     *            The node initial properties.
     */
    public MiningNodeImpl(String componentType, String id, int x, int y, String label, Map<String, Object> map) {
        // These properties are also stored as flushed, unfiltered values rather than pending ones.
        this(componentType, id, x, y, label);
        _properties.putAll(map);
    }

    /**
     * Creates a new mining node
     * 
     * @param component
     *            The node component.
     * @param id
     *            The node ID.
     * @param x
     *            The original X coordinate in the diagram.
     * @param y
     *            The original Y coordinate in the diagram.
     * @param label
     *            The node initial label.
     */
    public MiningNodeImpl(ComponentInfo component, String id, int x, int y, String label) {
        // A null component gives an empty type string, and setMissingProperties later reports the
        // node as invalid.
        this((component == null ? "" : component.getName()), id, x, y, label);
        setComponent(component);
        // NODEID is stored as a flushed property even though setProperties would skip it as a
        // common key.
        _properties.put("NODEID", id);
    }

    /**
     * Adds a new child to this node
     * 
     * @param child
     *            Child id.
     */
    public void addChild(String child) {
        // Duplicates are ignored, so each child id appears once.
        if (!_children.contains(child)) {
            _children.add(child);
        }
    }

    /**
     * Removes a child from this node
     * 
     * @param child
     *            Child id.
     */
    public void removeChild(String child) {
        // Only the first equal entry is removed; addChild keeps at most one.
        if (_children.contains(child)) {
            _children.remove(child);
        }
    }

    /**
     * Adds a parent, which indicates that the node is connected to another one
     * 
     * @param parent
     *            Parent id.
     */
    public void addParent(String parent) {
        // Duplicates are ignored, so each parent id appears once.
        if (!_parents.contains(parent)) {
            _parents.add(parent);
        }
    }

    /**
     * Removes a parent
     * 
     * @param parent
     *            Parent id.
     */
    public void removeParent(String parent) {
        if (_parents.contains(parent)) {
            _parents.remove(parent);
        }
    }

    /**
     * Sets the node imports
     * 
     * @param imports
     *            The imports.
     */
    public void setImports(NodePort[] imports) {
        _imports = imports;
    }

    /**
     * Sets the node imports
     * 
     * @param imports
     *            The imports.
     */
    public void setImports(NodePorts imports) {
        List<NodePort> ports = new ArrayList<NodePort>();
        // The ports object must not be null; each EMNodePort is wrapped in a new NodePortImpl, so
        // an empty port list gives an empty array.
        for (EMNodePort np : imports.getPort()) {
            ports.add(new NodePortImpl(np));
        }

        _imports = ports.toArray(new NodePort[0]);
    }

    /**
     * Sets the node exports
     * 
     * @param exports
     *            The exports.
     */
    public void setExports(NodePort[] exports) {
        _exports = exports;
    }

    /**
     * Sets the node exports
     * 
     * @param exports
     *            The exports.
     */
    public void setExports(NodePorts exports) {
        List<NodePort> ports = new ArrayList<NodePort>();
        for (EMNodePort np : exports.getPort()) {
            ports.add(new NodePortImpl(np));
        }

        _exports = ports.toArray(new NodePort[0]);
    }

    /**
     * Flushes the list of modified properties into the properties list
     */
    public void flush() {
        // Pending values overwrite flushed ones with the same key; afterwards isModified no longer
        // counts property changes.
        _properties.putAll(_pending);
        _pending.clear();
    }

    /**
     * Gets the modified properties
     * 
     * @return A map with the properties that have been modified but not
     *         flushed.
     */
    public Map<String, Object> getPendingChanges() {
        // A copy is returned, so callers cannot change the pending set through it.
        return new HashMap<String, Object>(_pending);
    }

    /**
     * Sets a group of node properties
     * 
     * @param properties
     *            The properties.
     */
    public void setProperties(Map properties) {
        // Rejects a null map; a null value for a key is allowed and stored.
        if (properties == null) {
            throw new IllegalArgumentException("null argument");
        }

        Map<String, Boolean> commonNonProps = nonProperties.get("Common");
        // A component type with no entry gets null here and is filtered by the common keys only.
        Map<String, Boolean> nodeNonProps = nonProperties.get(_componentType);
        for (Object key : properties.keySet()) {
            // Every key must be a String or this cast throws ClassCastException.
            String strKey = (String) key;
            if (commonNonProps.containsKey(strKey) || ((nodeNonProps != null) && (nodeNonProps.containsKey(strKey)))) {
                continue;
            }

            Object value = properties.get(strKey);
            // A key not yet flushed is always pending, even if its value is null.
            if (!_properties.containsKey(strKey)) {
                _pending.put(strKey, value);
            } else {
                Object orig = _properties.get(strKey);
                // Setting a value back to its flushed one drops the pending change. For example,
                // flushed "A"="1", then set "2", then set "1" leaves nothing pending for "A".
                if ((orig == value) || ((orig != null) && (orig.equals(value)))) {
                    _pending.remove(strKey);
                } else {
                    _pending.put(strKey, value);
                }
            }
        }
    }

    /**
     * Return the complete node properties, including the locally modified
     * ones.
     * 
     * @return A map with all properties.
     */
    public Map<String, Object> getProperties() {
        // Pending values are added last so they win over flushed values with the same key.
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.putAll(_properties);
        properties.putAll(_pending);
        return properties;
    }

    /**
     * Gets the node ID
     * 
     * @return The ID.
     */
    public String getID() {
        return _id;
    }

    /**
     * Gets the node type, which may indicate the component that is being
     * used.
     * 
     * @return The node type.
     */
    public String getComponentType() {
        return _componentType;
    }

    /**
     * Gets the hashcode
     * 
     * @return The hashcode.
     */
    public int hashCode() {
        // Based only on the id, which matches equals; a null id throws NullPointerException here.
        return _id.hashCode();
    }

    /**
     * Clears the node properties
     */
    public void clear() {
        // After this, the node has no flushed or pending properties.
        _properties.clear();
        _pending.clear();
    }

    /**
     * Checks if two node objects represents the same node. Two nodes with the
     * same id represents the same node.
     * 
     * @param obj
     *            The node to compare with.
     * @return A boolean.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof MiningNode)) {
            return false;
        }

        MiningNode n = (MiningNode) obj;
        // Any MiningNode with an equal id is equal, whatever its class or other fields.
        return (getID().equals(n.getID()));
    }

    /**
     * Gets the node imports
     * 
     * @return An array containing the node imports.
     */
    public NodePort[] getImports() {
        // The array is returned as stored; it is null until ports have been set.
        return _imports;
    }

    /**
     * Gets the node exports
     * 
     * @return An array containing the node exports.
     */
    public NodePort[] getExports() {
        return _exports;
    }

    /**
     * Gets the property descriptors of this node. Always returns an empty
     * array.
     * 
     * @return An array of properties.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        return new PropertyDescriptor[0];
    }

    /**
     * Sets the component description. The component is how the node is
     * created
     * 
     * @param component
     *            The component used by this node.
     */
    public void setComponent(ComponentInfo component) {
        _component = component;
    }

    /**
     * Gets the component description.
     * 
     * @return The component used by this node.
     */
    public ComponentInfo getComponent() {
        return _component;
    }

    /**
     * Gets the node label
     * 
     * @return The label.
     */
    public String getLabel() {
        return _label;
    }

    /**
     * Gets the X in the diagram
     * 
     * @return The X value.
     */
    public int getX() {
        return _x;
    }

    /**
     * Gets the Y in the diagram
     * 
     * @return The Y value.
     */
    public int getY() {
        return _y;
    }

    /**
     * Return the node ID
     * 
     * @return The ID.
     */
    public String toString() {
        return _id;
    }

    /**
     * Sets the node label.
     * 
     * @param label
     *            The new label.
     */
    public void setLabel(String label) {
        _label = label;
    }

    /**
     * Sets the X in the diagram.
     * 
     * @param x
     *            The new X.
     */
    public void setX(int x) {
        _x = x;
    }

    /**
     * Sets the Y in the diagram.
     * 
     * @param y
     *            The new Y.
     */
    public void setY(int y) {
        _y = y;
    }

    /**
     * Return the parent nodes.
     * 
     * @return An iterator with the parent node IDs.
     */
    public Iterator<String> getParents() {
        // The iterator is taken from the live list, so its remove changes this node's parents.
        return _parents.iterator();
    }

    /**
     * Return the child nodes.
     * 
     * @return An iterator with the child node IDs.
     */
    public Iterator<String> getChildren() {
        // The iterator is taken from the live list, so its remove changes this node's children.
        return _children.iterator();
    }

    /**
     * Checks if the node has been modified.
     * 
     * @return <code>true</code> if the node was modified,
     *         <code>false</code> otherwise.
     */
    public boolean isModified() {
        // A move is checked first, then pending property changes, then the label. A label set to
        // null never counts as changed.
        boolean modified = false;

        // Check for Moved Nodes
        if (_x != _xOrig || _y != _yOrig) {
            modified = true;
        } else {
            if (_pending.size() > 0) {
                modified = true;
            } else if (_label != null && !_label.equals(_labelOrig)) {
                modified = true;
            }
        }

        return modified;
    }

    /**
     * Sets properties missing in current node.
     */
    public void setMissingProperties() {
        if (_component != null) {
            Map<String, String> initialValues = _component.getInitialValues();
            Set<Map.Entry<String, String>> entrySet = initialValues.entrySet();
            Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();
            Map<String, Boolean> commonNonProps = nonProperties.get("Common");
            Map<String, Boolean> nodeNonProps = nonProperties.get(_componentType);
            Map<String, Object> missing = new HashMap<String, Object>();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                String key = entry.getKey();
                // Keys that are skipped, or already flushed, are left out; keys only pending are
                // still offered, and setProperties may overwrite them with the initial value.
                if ((commonNonProps.containsKey(key)) || ((nodeNonProps != null) && (nodeNonProps.containsKey(key))) || (_properties.containsKey(entry.getKey()))) {
                    continue;
                }
                missing.put(key, entry.getValue());
            }

            if (!missing.isEmpty()) {
                // These go through setProperties, so they become pending changes and the node
                // reads as modified until flush.
                setProperties(missing);
            }
        } else {
            // Without a component there are no initial values, so nothing is set and only a
            // message is printed.
            System.err.println("MiningNodeImpl.setMissingProperties( ). Current node is invalid with a null pointer.");
            System.err.println("If the node involves SAS Extension Node, please consult SAS Enterprise Miner 7.1 Extension Nodes: Developer Guide.");
        }
    }
}
