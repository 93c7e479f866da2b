// Stand-in for the platform's information service lightweight search result.
package com.ralnoro.services.information.browse;

public interface BrowseMetadataInterface {

	String getName();

	String getReposId();

	/** The attributes of the found object by name (Id, Name, DisplayName, ...); an attribute it lacks is absent. */
	java.util.Map<String, Object> getRawData();
}
