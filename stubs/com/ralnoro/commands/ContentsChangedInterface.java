// Stand-in for the platform's ContentsChangedInterface: holds what its callers put in it.
package com.ralnoro.commands;

public interface ContentsChangedInterface {

}
