// Stand-in for the platform's contents-changed source: an object that reports changes of its contents to listeners.
package com.ralnoro.collection;

public interface ContentsChangedSource {

	void addContentsChangedListener(ContentsChangedListener listener);

	void removeContentsChangedListener(ContentsChangedListener listener);
}
