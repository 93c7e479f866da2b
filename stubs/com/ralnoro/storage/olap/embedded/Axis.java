// Stand-in for the platform's in-memory OLAP axis: holds the tuples added to it and reports them as an axis of a result.
package com.ralnoro.storage.olap.embedded;

import com.ralnoro.storage.olap.AxisInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.TupleInterface;

import java.util.ArrayList;
import java.util.List;

public class Axis implements AxisInterface {
	private final int axisNumber;

	private final List<Tuple> tuples = new ArrayList<Tuple>();

	private String[] dimensionNames;

	public Axis(int axisNumber) {
		this.axisNumber = axisNumber;
	}

	/** An axis of the given in-memory tuples; dimensionNames may be null when the tuples carry no dimensions. */
	public Axis(int axisNumber, String[] dimensionNames, TupleInterface[] tuples) throws OLAPException {
		this.axisNumber = axisNumber;
		this.dimensionNames = dimensionNames == null ? null : dimensionNames.clone();
		for (int i = 0; i < tuples.length; i++) {
			if (!(tuples[i] instanceof Tuple)) {
				throw new OLAPException("Only in-memory tuples can be put on an in-memory axis.");
			}
			addTuple((Tuple) tuples[i]);
		}
	}

	public void addTuple(Tuple tuple) throws OLAPException {
		if (tuple == null) {
			throw new OLAPException("A null tuple cannot be added to an axis.");
		}
		tuple.setAxis(this, tuples.size());
		tuples.add(tuple);
	}

	public int getAxisNumber() {
		return axisNumber;
	}

	public int getTupleCount() {
		return tuples.size();
	}

	public TupleInterface getTuple(int index) throws OLAPException {
		if (index < 0 || index >= tuples.size()) {
			throw new OLAPException("No tuple " + index + " on axis " + axisNumber + ".");
		}
		return tuples.get(index);
	}

	/** A negative count means all tuples from start on. */
	public TupleInterface[] getTuples(int start, int count) {
		List<Tuple> range = range(tuples, start, count);
		return range.toArray(new TupleInterface[range.size()]);
	}

	/** One header per tuple position: the labels of the first tuple's elements. */
	public String[] getAxisHeaders() {
		List<TupleElement> elements = tuples.isEmpty() ? new ArrayList<TupleElement>() : tuples.get(0).elements();
		String[] headers = new String[elements.size()];
		for (int i = 0; i < headers.length; i++) {
			headers[i] = elements.get(i).getLabel();
		}
		return headers;
	}

	/** The dimension names given, else one null entry per tuple position, as in-memory elements carry no dimension. */
	public String[] getDimensionNames() {
		return dimensionNames != null ? dimensionNames.clone() : new String[depth()];
	}

	/** One entry per tuple position; in-memory elements carry no hierarchy, so the entries are null. */
	public String[] getHierarchyNames() {
		return new String[depth()];
	}

	/** One entry per tuple position; in-memory elements carry no level, so the entries are null. */
	public String[] getUniqueLevelNames() {
		return new String[depth()];
	}

	private int depth() {
		return tuples.isEmpty() ? 0 : tuples.get(0).getTupleDepth();
	}

	List<Tuple> tuples() {
		return tuples;
	}

	/** The items from start on, count of them, or all of them when count is negative. */
	static <T> List<T> range(List<T> items, int start, int count) {
		int from = Math.max(0, Math.min(start, items.size()));
		int to = count < 0 ? items.size() : Math.min(items.size(), from + count);
		return items.subList(from, to);
	}
}
