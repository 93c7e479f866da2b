// Stand-in for the platform's metadata association list: the named, ordered list of metadata objects one association
// of a metadata object holds.
package com.ralnoro.metadata.remote;

import java.util.Vector;

public class AssociationList extends Vector {

	private static final long serialVersionUID = 1L;

	private final String name;

	public AssociationList() {
		this("");
	}

	public AssociationList(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
