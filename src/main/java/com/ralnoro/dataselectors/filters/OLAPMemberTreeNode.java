/*
 * Wraps an OLAP dimension, hierarchy, level, member or tuple element, or a business data item, as
 * a Swing tree node that also serves as a filter value. Each constructor copies a label and a
 * value from the wrapped object, while the object itself stays as the user object that getData
 * returns. getUnformattedValue returns a separately stored value when one is set, which only the
 * data item constructor does, and otherwise falls back to the string value.
 */
package com.ralnoro.dataselectors.filters;

import com.ralnoro.dataselectors.LabeledStringValueInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.util.BusinessQueryOLAPUtil;
import com.ralnoro.storage.olap.DimensionInterface;
import com.ralnoro.storage.olap.HierarchyInterface;
import com.ralnoro.storage.olap.LevelInterface;
import com.ralnoro.storage.olap.MemberInterface;
import com.ralnoro.storage.olap.MetadataEntityInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.TupleElementInterface;

import javax.swing.tree.DefaultMutableTreeNode;

public class OLAPMemberTreeNode extends DefaultMutableTreeNode implements FilterValueInterface, LabeledStringValueInterface {
    private static final boolean DEBUG = false;

    private static final long serialVersionUID = -1316014305493180571L;

    /**
     * Holds the unique name for metadata entities, the ID for data items and the name for tuple
     * elements; getValue turns it into a string.
     */
    Object _value;
    /**
     * Only the DataItem constructor sets this, so for every other node it stays null and
     * getUnformattedValue falls back to getValue.
     */
    Object _unformattedValue;
    String _label;
    Object _format;
    /**
     * Stays 0 when the node is built without a typed entity or from a null one.
     */
    int _dataType;

    OLAPMemberTreeNode() {
    }

    public OLAPMemberTreeNode(Object userObject) {
        super(userObject);
    }

    public OLAPMemberTreeNode(Object userObject, boolean allowsChildren) {
        super(userObject, allowsChildren);

    }

    /**
     * Shared path for the typed constructors: the cast in each of them selects this overload, so
     * label and value are set before the type-specific data type is read.
     */
    protected OLAPMemberTreeNode(MetadataEntityInterface entity) throws OLAPException {
        super(entity);

        setProperties(entity);
    }

    /**
     * A hierarchy has no type of its own here, so the data type is taken from its dimension.
     */
    public OLAPMemberTreeNode(HierarchyInterface hierarchy) throws OLAPException {
        this((MetadataEntityInterface) hierarchy);
        if (hierarchy != null) {
            _dataType = hierarchy.getDimension().getType();
        }
    }

    public OLAPMemberTreeNode(DimensionInterface dimension) throws OLAPException {
        this((MetadataEntityInterface) dimension);
        if (dimension != null) {
            _dataType = dimension.getType();
        }
    }

    public OLAPMemberTreeNode(LevelInterface level) throws OLAPException {
        this((MetadataEntityInterface) level);
        if (level != null) {
            _dataType = level.getType();
        }
    }

    public OLAPMemberTreeNode(MemberInterface member) throws OLAPException {
        this((MetadataEntityInterface) member);
        if (member != null) {
            _dataType = member.getType();
        }
    }

    /**
     * The value is the data item ID, but the unformatted value is the unique name built by
     * BusinessQueryOLAPUtil, so the two differ for data item nodes.
     */
    public OLAPMemberTreeNode(DataItem dataItem) throws MetadataException {
        super(dataItem);

        if (dataItem != null) {
            setLabel(dataItem.getLabel());
            setValue(dataItem.getID());
            _unformattedValue =
                    BusinessQueryOLAPUtil.getUniqueNameWithHierarchyAllMember(dataItem);
        }
    }

    public OLAPMemberTreeNode(TupleElementInterface tupleElement) throws OLAPException {
        super(tupleElement);

        if (tupleElement != null) {
            setLabel(tupleElement.getLabel());
            setValue(tupleElement.getName());
        }
    }

    private void setProperties(MetadataEntityInterface entity) throws OLAPException {
        if (entity != null) {
            setLabel(entity.getLabel());
            setValue(entity.getUniqueName());
        }
    }

    /**
     * The label is trimmed when read, not when set, so setLabel keeps the spaces; toString and
     * getFormattedValue both return this trimmed label, or null when no label is set.
     */
    public String getLabel() {
        return (_label == null) ? null : _label.trim();
    }

    //Object value
    public String getValue() {
        return (_value == null) ? null : _value.toString();
    }

    public void setLabel(String string) {
        _label = string;
    }

    public String getFormattedValue() {
        return (getLabel());
    }

    public Object getUnformattedValue() {
        if (_unformattedValue != null)
            return _unformattedValue;
        return getValue();
    }

    public int getDataType() {
        return _dataType;
    }

    public Object getFormat() {
        return _format;
    }

    public Object getData() {
        return getUserObject();
    }

    public String toString() {
        return getLabel();
    }

    public void setDataType(int i) {
        _dataType = i;
    }

    public void setFormat(Object object) {
        _format = object;
    }

    public void setValue(Object object) {
        _value = object;
    }


}
