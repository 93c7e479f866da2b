// Stand-in for the platform's TupleElement: holds what its callers put in it.
package com.ralnoro.storage.olap.embedded;

public class TupleElement {

}
