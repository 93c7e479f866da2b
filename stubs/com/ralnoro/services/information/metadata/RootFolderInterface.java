// Stand-in for the platform's information service root folder.
package com.ralnoro.services.information.metadata;

public interface RootFolderInterface extends FolderInterface {
}
