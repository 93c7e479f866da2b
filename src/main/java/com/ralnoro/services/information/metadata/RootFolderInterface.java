/*
 * Marks a folder as a root folder; it adds no calls.
 */
package com.ralnoro.services.information.metadata;

public interface RootFolderInterface extends FolderInterface {
}
