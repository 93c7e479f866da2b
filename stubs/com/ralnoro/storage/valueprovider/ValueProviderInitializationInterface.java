// Stand-in for the platform's ValueProviderInitializationInterface: holds what its callers put in it.
package com.ralnoro.storage.valueprovider;

public interface ValueProviderInitializationInterface {

}
