// Stand-in for the platform's value retrieval marker: a value provider that reads its values on request.
package com.ralnoro.storage.valueprovider;

public interface ValueProviderValueRetrievalInterface {
}
