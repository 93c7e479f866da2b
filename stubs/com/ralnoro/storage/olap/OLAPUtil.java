// Stand-in for the platform's OLAP helpers: converts between cell ordinals and tuple coordinates of a result.
package com.ralnoro.storage.olap;

public class OLAPUtil {
	private OLAPUtil() {
	}

	/**
	 * The ordinal of the cell at the given coordinates, one coordinate per axis in axis order (columns
	 * first): coordinate 0 varies fastest, as in coords[0] + coords[1] * columnTupleCount + ...
	 */
	public static int calculateCellOrdinal(ResultSetMetadataInterface metadata, int[] coordinates) throws OLAPException {
		AxisInterface[] axes = metadata.getAxes(0, -1);
		int ordinal = 0;
		int factor = 1;
		for (int i = 0; i < coordinates.length; i++) {
			ordinal += coordinates[i] * factor;
			if (i < axes.length) {
				factor *= Math.max(1, axes[i].getTupleCount());
			}
		}
		return ordinal;
	}

	/**
	 * The coordinates, one per axis in axis order, of the cell with the given ordinal; the reverse of
	 * calculateCellOrdinal.
	 */
	public static int[] calculateTupleCoordinates(ResultSetMetadataInterface metadata, int ordinal) throws OLAPException {
		AxisInterface[] axes = metadata.getAxes(0, -1);
		int[] coordinates = new int[Math.max(axes.length, 2)];
		int rest = ordinal;
		for (int i = 0; i < coordinates.length; i++) {
			int count = i < axes.length ? Math.max(1, axes[i].getTupleCount()) : 1;
			if (i == coordinates.length - 1) {
				coordinates[i] = rest;
			}
			else {
				coordinates[i] = rest % count;
				rest = rest / count;
			}
		}
		return coordinates;
	}
}
