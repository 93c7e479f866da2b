// Stand-in for the platform's PropertyMap: holds what its callers put in it.
package com.ralnoro.storage.editableproperties;

public class PropertyMap {

}
