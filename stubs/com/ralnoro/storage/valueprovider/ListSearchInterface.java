// Stand-in for the platform's ListSearchInterface: holds what its callers put in it.
package com.ralnoro.storage.valueprovider;

public interface ListSearchInterface {

}
