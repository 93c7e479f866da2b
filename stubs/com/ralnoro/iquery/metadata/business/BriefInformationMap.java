// Stand-in for the platform's BriefInformationMap: holds what its callers put in it.
package com.ralnoro.iquery.metadata.business;

public class BriefInformationMap {

}
