// Stand-in for the platform's IntelligentQueryMetadataServiceInterface: holds what its callers put in it.
package com.ralnoro.iquery.metadata;

public interface IntelligentQueryMetadataServiceInterface {

}
