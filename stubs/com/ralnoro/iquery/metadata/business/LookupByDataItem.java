// Stand-in for the platform's LookupByDataItem: holds what its callers put in it.
package com.ralnoro.iquery.metadata.business;

public class LookupByDataItem {

}
