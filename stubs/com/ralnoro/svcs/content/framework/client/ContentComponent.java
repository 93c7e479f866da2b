// Stand-in for the platform's content component: a content object with its id and name.
package com.ralnoro.svcs.content.framework.client;

public interface ContentComponent {

	String getId();

	String getName();
}
