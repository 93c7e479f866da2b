// Stand-in for the platform's information service lightweight search result.
package com.ralnoro.services.information.browse;

public interface BrowseMetadataInterface {

	String getName();

	String getReposId();

	Object getRawData();
}
