// Stand-in for the platform's stream factory service on this machine: takes up, by key, the streams the in-process workspace services stored in the drop box.
package com.ralnoro.svcs.streaming.impl;

import com.ralnoro.svcs.commons.DropBox;
import com.ralnoro.svcs.streaming.client.BinaryStreamServiceInterface;
import com.ralnoro.svcs.streaming.client.StreamFactoryServiceInterface;
import com.ralnoro.svcs.streaming.client.TextStreamServiceInterface;

public class LocalStreamFactoryService implements StreamFactoryServiceInterface {

	public LocalStreamFactoryService() {
	}

	public BinaryStreamServiceInterface retrieveBinaryStream(String streamKey) {
		Object stream = DropBox.retrieve(streamKey);
		if (!(stream instanceof BinaryStreamServiceInterface)) {
			throw new IllegalArgumentException("No binary stream is stored under the key " + streamKey);
		}
		return (BinaryStreamServiceInterface) stream;
	}

	public TextStreamServiceInterface retrieveTextStream(String streamKey) {
		Object stream = DropBox.retrieve(streamKey);
		if (!(stream instanceof TextStreamServiceInterface)) {
			throw new IllegalArgumentException("No text stream is stored under the key " + streamKey);
		}
		return (TextStreamServiceInterface) stream;
	}
}
