// Stand-in for the platform's content navigation node: a node of the content folder tree and the content object it shows.
package com.ralnoro.svcs.content.navigation.client;

import com.ralnoro.svcs.content.framework.client.ContentComponent;

public interface NavigationNode {

	String getId();

	ContentComponent getContentObject();
}
