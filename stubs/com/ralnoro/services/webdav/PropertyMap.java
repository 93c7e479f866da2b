// Stand-in for the platform's the WebDAV PropertyMap.
package com.ralnoro.services.webdav;

public class PropertyMap {
}
