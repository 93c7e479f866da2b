// Stand-in for the platform's Lookup: holds what its callers put in it.
package com.ralnoro.iquery.metadata.business;

public class Lookup {

}
