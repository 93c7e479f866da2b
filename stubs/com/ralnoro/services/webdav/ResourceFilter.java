// Stand-in for the platform's the WebDAV ResourceFilter.
package com.ralnoro.services.webdav;

public interface ResourceFilter {
}
