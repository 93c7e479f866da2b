// Stand-in for the platform's information service search filter.
package com.ralnoro.services.information;

public interface FilterInterface {

	void setType(String type);

	void setOMRFlags(int flags);

	void setExplicitSearchString(String repositoryType, String search);
}
