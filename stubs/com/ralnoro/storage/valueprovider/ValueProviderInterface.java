// Stand-in for the platform's ValueProviderInterface: holds what its callers put in it.
package com.ralnoro.storage.valueprovider;

public interface ValueProviderInterface {

}
