// Stand-in for the platform's DynamicAttributeCommandInterface: holds what its callers put in it.
package com.ralnoro.commands;

public interface DynamicAttributeCommandInterface {

}
