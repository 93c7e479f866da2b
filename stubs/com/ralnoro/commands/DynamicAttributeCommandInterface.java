// Stand-in for the platform's dynamic attribute command marker: a command given its attributes when it is run.
package com.ralnoro.commands;

public interface DynamicAttributeCommandInterface {
}
