// Stand-in for the platform's content folder service: creates and changes content folders (held by the client, not called).
package com.ralnoro.svcs.content.folder.client;

public interface FolderService {
}
