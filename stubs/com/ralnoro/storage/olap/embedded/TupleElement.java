// Stand-in for the platform's in-memory OLAP tuple element: a member named by its label, placed in a tuple of an axis.
package com.ralnoro.storage.olap.embedded;

import com.ralnoro.storage.olap.TupleInterface;

import java.util.List;

public class TupleElement implements com.ralnoro.storage.olap.TupleElementInterface {
	private final String name;

	private Tuple tuple;

	private int index = -1;

	public TupleElement(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getLabel() {
		return name;
	}

	/** In-memory members have no children below them. */
	public int getChildCount() {
		return 0;
	}

	/** In-memory members all sit on the top level. */
	public int getLevelDepth() {
		return 0;
	}

	/** Each element stands for one dimension of the axis. */
	public int getSpan() {
		return 1;
	}

	public boolean isContextual() {
		return false;
	}

	public TupleInterface getTuple() {
		return tuple;
	}

	public int getTupleElementIndex() {
		return index;
	}

	/** The first tuple of the run of neighbouring tuples that share this element and all before it. */
	public int getMinimumCoordinate() {
		if (tuple == null || tuple.axis() == null) {
			return -1;
		}
		List<Tuple> tuples = tuple.axis().tuples();
		int i = tuple.index();
		while (i > 0 && sameLead(tuples.get(i - 1))) {
			i--;
		}
		return i;
	}

	/** The last tuple of the run of neighbouring tuples that share this element and all before it. */
	public int getMaximumCoordinate() {
		if (tuple == null || tuple.axis() == null) {
			return -1;
		}
		List<Tuple> tuples = tuple.axis().tuples();
		int i = tuple.index();
		while (i < tuples.size() - 1 && sameLead(tuples.get(i + 1))) {
			i++;
		}
		return i;
	}

	private boolean sameLead(Tuple other) {
		List<TupleElement> mine = tuple.elements();
		List<TupleElement> theirs = other.elements();
		if (theirs.size() <= index) {
			return false;
		}
		for (int k = 0; k <= index; k++) {
			String a = mine.get(k).getName();
			String b = theirs.get(k).getName();
			if (a == null ? b != null : !a.equals(b)) {
				return false;
			}
		}
		return true;
	}

	void setTuple(Tuple tuple, int index) {
		this.tuple = tuple;
		this.index = index;
	}
}
