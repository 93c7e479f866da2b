// Stand-in for the platform's OLAPMemberNameInterface: holds what its callers put in it.
package com.ralnoro.models;

public interface OLAPMemberNameInterface {
	java.lang.Object getDataSource();
}
