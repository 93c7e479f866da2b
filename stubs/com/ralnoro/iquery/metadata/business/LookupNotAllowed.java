// Stand-in for the platform's LookupNotAllowed: holds what its callers put in it.
package com.ralnoro.iquery.metadata.business;

public class LookupNotAllowed {

}
