// Stand-in for the platform's PropertyList: holds what its callers put in it.
package com.ralnoro.storage.editableproperties;

public class PropertyList {

}
