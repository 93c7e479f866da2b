// Stand-in for the platform's stream factory service: takes up streams stored in the drop box by their key.
package com.ralnoro.svcs.streaming.client;

public interface StreamFactoryServiceInterface {

	BinaryStreamServiceInterface retrieveBinaryStream(String streamKey);

	TextStreamServiceInterface retrieveTextStream(String streamKey);
}
