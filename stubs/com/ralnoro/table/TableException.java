// Stand-in for the platform's table failure: thrown when table column information cannot be read.
package com.ralnoro.table;

public class TableException extends Exception {

	private static final long serialVersionUID = 1L;
}
