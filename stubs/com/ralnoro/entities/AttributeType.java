// Stand-in for the platform's AttributeType: holds what its callers put in it.
package com.ralnoro.entities;

public class AttributeType {

}
