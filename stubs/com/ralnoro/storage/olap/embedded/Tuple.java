// Stand-in for the platform's in-memory OLAP tuple: holds the elements added to it, in order.
package com.ralnoro.storage.olap.embedded;

import com.ralnoro.storage.olap.AxisInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.TupleElementInterface;

import java.util.ArrayList;
import java.util.List;

public class Tuple implements com.ralnoro.storage.olap.TupleInterface {
	private final List<TupleElement> elements = new ArrayList<TupleElement>();

	private Axis axis;

	private int index = -1;

	public Tuple() {
	}

	/** A tuple of the given in-memory elements, in order. */
	public Tuple(TupleElementInterface[] elements) throws OLAPException {
		for (int i = 0; i < elements.length; i++) {
			if (!(elements[i] instanceof TupleElement)) {
				throw new OLAPException("Only in-memory tuple elements can be put in an in-memory tuple.");
			}
			addElement((TupleElement) elements[i]);
		}
	}

	public void addElement(TupleElement element) throws OLAPException {
		if (element == null) {
			throw new OLAPException("A null element cannot be added to a tuple.");
		}
		element.setTuple(this, elements.size());
		elements.add(element);
	}

	public AxisInterface getAxis() {
		return axis;
	}

	public TupleElementInterface getElement(int index) throws OLAPException {
		if (index < 0 || index >= elements.size()) {
			throw new OLAPException("No element " + index + " in the tuple.");
		}
		return elements.get(index);
	}

	/** A negative count means all elements from start on. */
	public TupleElementInterface[] getElements(int start, int count) {
		List<TupleElement> range = Axis.range(elements, start, count);
		return range.toArray(new TupleElementInterface[range.size()]);
	}

	public int getTupleDepth() {
		return elements.size();
	}

	void setAxis(Axis axis, int index) {
		this.axis = axis;
		this.index = index;
	}

	Axis axis() {
		return axis;
	}

	int index() {
		return index;
	}

	List<TupleElement> elements() {
		return elements;
	}
}
