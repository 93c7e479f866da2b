// Stand-in for the platform's list search marker: a value provider whose list can be searched.
package com.ralnoro.storage.valueprovider;

public interface ListSearchInterface {
}
