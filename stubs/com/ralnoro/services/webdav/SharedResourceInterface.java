// Stand-in for the platform's the WebDAV SharedResourceInterface.
package com.ralnoro.services.webdav;

public interface SharedResourceInterface {
}
