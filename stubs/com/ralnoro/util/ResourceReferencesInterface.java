// Stand-in for the platform's resource-references contract: an object that lists the resources it refers to.
package com.ralnoro.util;

import java.util.List;

public interface ResourceReferencesInterface {

	/** Resources referred to that are of the given type (null: all). */
	List getReferencedResources(Class type, boolean recursive);
}
