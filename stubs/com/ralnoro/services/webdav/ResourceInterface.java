// Stand-in for the platform's the WebDAV ResourceInterface.
package com.ralnoro.services.webdav;

public interface ResourceInterface {
}
