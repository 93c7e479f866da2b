// Stand-in for the platform's ValueProviderValueRetrievalInterface: holds what its callers put in it.
package com.ralnoro.storage.valueprovider;

public interface ValueProviderValueRetrievalInterface {

}
