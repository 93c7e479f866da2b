// Stand-in for the platform's BusinessItem: holds what its callers put in it.
package com.ralnoro.iquery.metadata.business;

public class BusinessItem {

}
