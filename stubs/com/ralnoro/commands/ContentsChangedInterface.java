// Stand-in for the platform's contents-changed marker: a command that reports a change of the contents of its model.
package com.ralnoro.commands;

public interface ContentsChangedInterface {
}
