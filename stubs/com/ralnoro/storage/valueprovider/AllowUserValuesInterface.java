// Stand-in for the platform's AllowUserValuesInterface: holds what its callers put in it.
package com.ralnoro.storage.valueprovider;

public interface AllowUserValuesInterface {

}
