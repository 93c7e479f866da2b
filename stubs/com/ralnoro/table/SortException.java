// Stand-in for the platform's sort failure: thrown when a table model cannot be sorted.
package com.ralnoro.table;

public class SortException extends Exception {

	private static final long serialVersionUID = 1L;

	public SortException() {
	}

	public SortException(Throwable cause) {
		super(cause == null ? null : cause.getMessage(), cause);
	}
}
