package com.ralnoro.dataselectors.filters;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.storage.olap.DimensionInterface;
import com.ralnoro.storage.olap.MetadataInterface;
import com.ralnoro.storage.olap.OLAPException;

/**
 * This model satisfies both the data selector requirements 
 * (FilterValuesInterface, FilterValueInterface and OLAPMemberTreePathFactoryInterface) and
 * TreeModel requirements.
 */
public class OLAPMemberValueAndTreeModel extends OLAPMemberTreeModel implements FilterValueInterface {
	
    /**
     * Filter value calls are passed on to the root node, so the root must implement
     * FilterValueInterface or each getter throws ClassCastException.
     */
    public OLAPMemberValueAndTreeModel(OLAPMemberTreeNode root) {
		super(root);
	}

	public OLAPMemberValueAndTreeModel(OLAPMemberTreeNode root,
			boolean asksAllowsChildren) {
		super(root, asksAllowsChildren);
	}

	public OLAPMemberValueAndTreeModel(DataItem dataItem, MetadataInterface metadata) throws MetadataException {
		super(dataItem, metadata);
	}

	public OLAPMemberValueAndTreeModel(DimensionInterface dimension) throws OLAPException {
		super(dimension);
	}

	//inherited javadoc: from FilterValueInterface
	public String getFormattedValue() {
        // Reads the current root each time, so the result follows any later setRoot.
        return ((FilterValueInterface)getRoot()).getFormattedValue();
    }

	//inherited javadoc: from FilterValueInterface
    public Object getUnformattedValue() {
        return ((FilterValueInterface)getRoot()).getUnformattedValue();
    }

	//inherited javadoc: from FilterValueInterface
    public int getDataType() {
        return ((FilterValueInterface)getRoot()).getDataType();
    }

	//inherited javadoc: from FilterValueInterface
    public Object getFormat() {
        return ((FilterValueInterface)getRoot()).getFormat();
    }

	//inherited javadoc: from FilterValueInterface
    public Object getData() {
        return ((FilterValueInterface)getRoot()).getData();
    }
}
