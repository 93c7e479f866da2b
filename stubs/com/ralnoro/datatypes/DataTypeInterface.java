// Stand-in for the platform's DataTypeInterface: holds what its callers put in it.
package com.ralnoro.datatypes;

public interface DataTypeInterface {

}
