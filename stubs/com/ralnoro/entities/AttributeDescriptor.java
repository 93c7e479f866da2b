// Stand-in for the platform's AttributeDescriptor: holds what its callers put in it.
package com.ralnoro.entities;

public class AttributeDescriptor {

}
