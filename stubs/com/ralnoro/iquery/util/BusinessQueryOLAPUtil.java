// Stand-in for the platform's BusinessQueryOLAPUtil: finds the cube and dimension of OLAP data items and opens the cube's OLAP metadata (no OLAP server here).
package com.ralnoro.iquery.util;

import java.util.ArrayList;
import java.util.List;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessModelResourceReferencer;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataSourceCube;
import com.ralnoro.iquery.metadata.business.StructureOfDataItem;
import com.ralnoro.iquery.metadata.physical.Dimension;
import com.ralnoro.iquery.metadata.physical.Hierarchy;
import com.ralnoro.iquery.metadata.physical.Level;
import com.ralnoro.iquery.metadata.physical.OlapItem;
import com.ralnoro.storage.olap.MetadataInterface;
import com.ralnoro.storage.olap.sasmdx.Metadata;

public final class BusinessQueryOLAPUtil {
	private BusinessQueryOLAPUtil() {
	}

	/** The OLAP metadata of the model's cube: the plain no-server metadata, as no OLAP server runs on this machine. */
	public static MetadataInterface getMetadataInterface(BusinessModel model) throws MetadataException {
		if (model == null || model.getStructure() == null || !model.getStructure().isOLAP()) {
			throw new MetadataException("The business model does not read an OLAP cube.");
		}
		return new Metadata(null);
	}

	/** Releases what getMetadataInterface opened; the stand-in opens nothing. */
	public static void releaseMetadataInterface(MetadataInterface metadata) {
	}

	public static String getCubeName(BusinessModel model, DataItem item) throws MetadataException {
		OlapItem olapItem = olapItemOf(item);
		if (olapItem != null) {
			return olapItem.getCubeName();
		}
		String cube = cubeOf(model);
		if (cube == null) {
			throw new MetadataException("The data item " + item + " belongs to no cube.");
		}
		return cube;
	}

	private static String cubeOf(BusinessModel model) throws MetadataException {
		List<DataSourceCube> cubes = model.getObjects(true, DataSourceCube.class);
		return cubes.isEmpty() ? null : cubes.get(0).getCube().getUniqueName();
	}

	/** The unique name of the dimension the item's OLAP item belongs to ("[Measures]" for measures). */
	public static String getDimensionName(BusinessModel model, DataItem item) throws MetadataException {
		if (item.getStructure() == StructureOfDataItem.STRUCTURE_MEASURE) {
			return "[Measures]";
		}
		Dimension dimension = dimensionOf(item);
		if (dimension == null) {
			throw new MetadataException("The data item " + item + " is not in a dimension.");
		}
		return dimension.getUniqueName();
	}

	public static boolean isInMeasureDimension(BusinessModel model, DataItem item) throws MetadataException {
		Dimension dimension = dimensionOf(item);
		return item.getStructure() == StructureOfDataItem.STRUCTURE_MEASURE
				|| (dimension != null && dimension.getDimensionType() == Dimension.MEASURE);
	}

	/** The unique name of the All member of the item's hierarchy, e.g. [Time].[All Time]. */
	public static String getUniqueNameWithHierarchyAllMember(DataItem item) throws MetadataException {
		Hierarchy hierarchy = hierarchyOf(item);
		if (hierarchy == null) {
			throw new MetadataException("The data item " + item + " is not in a hierarchy.");
		}
		String caption = hierarchy.getHierarchyCaption();
		return hierarchy.getHierarchyUniqueName() + ".[All " + caption.replaceAll("[\\[\\]]", "") + "]";
	}

	/** Takes out of the query the result items that have no role. */
	public static void cleanUpNullRolesInQuery(BusinessQuery query) throws MetadataException {
		List<DataItem> withoutRole = new ArrayList<DataItem>();
		for (DataItem item : query.getResultItems()) {
			if (query.getResultItemRole(item) == null) {
				withoutRole.add(item);
			}
		}
		query.removeResultItems(withoutRole);
	}

	private static OlapItem olapItemOf(DataItem item) {
		List<OlapItem> items = item.getResources(OlapItem.class, BusinessModelResourceReferencer.ALL_REFERENCES);
		return items.isEmpty() ? null : items.get(0);
	}

	private static Hierarchy hierarchyOf(DataItem item) throws MetadataException {
		OlapItem olapItem = olapItemOf(item);
		if (olapItem instanceof Hierarchy) {
			return (Hierarchy) olapItem;
		}
		if (olapItem instanceof Level) {
			return ((Level) olapItem).getHierarchy();
		}
		if (olapItem instanceof Dimension && !((Dimension) olapItem).getHierarchies().isEmpty()) {
			return ((Dimension) olapItem).getHierarchies().get(0);
		}
		return null;
	}

	private static Dimension dimensionOf(DataItem item) throws MetadataException {
		OlapItem olapItem = olapItemOf(item);
		if (olapItem instanceof Dimension) {
			return (Dimension) olapItem;
		}
		Hierarchy hierarchy = hierarchyOf(item);
		return hierarchy == null ? null : hierarchy.getOwningDimension();
	}
}
