// SKELETON
package com.ralnoro.swing.visuals.remotefileselector2;

public interface FileServicesSelectorInterface {
}
