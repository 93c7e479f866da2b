// Stand-in for the platform's in-memory OLAP result metadata: holds the axes of a result.
package com.ralnoro.storage.olap.embedded;

import com.ralnoro.storage.olap.AxisInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.ResultSetMetadataInterface;
import com.ralnoro.storage.olap.TupleElementInterface;
import com.ralnoro.storage.olap.TupleInterface;

import java.util.Arrays;
import java.util.List;

public class ResultSetMetadata implements ResultSetMetadataInterface {
	private final List<AxisInterface> axes;

	public ResultSetMetadata(AxisInterface[] axes) {
		this.axes = Arrays.asList(axes.clone());
	}

	/** A negative count means all axes from start on. */
	public AxisInterface[] getAxes(int start, int count) {
		List<AxisInterface> range = Axis.range(axes, start, count);
		return range.toArray(new AxisInterface[range.size()]);
	}

	/** Axes are looked up by their axis number (0 columns, 1 rows, -1 slicer). */
	public TupleInterface[] getTuples(int axisIndex, int start, int count) throws OLAPException {
		return axis(axisIndex).getTuples(start, count);
	}

	public TupleElementInterface[] getElements(int axisIndex, int tupleIndex, int elementIndex, int count) throws OLAPException {
		return axis(axisIndex).getTuple(tupleIndex).getElements(elementIndex, count);
	}

	private AxisInterface axis(int axisNumber) throws OLAPException {
		for (AxisInterface axis : axes) {
			if (axis.getAxisNumber() == axisNumber) {
				return axis;
			}
		}
		throw new OLAPException("The result has no axis " + axisNumber + ".");
	}
}
