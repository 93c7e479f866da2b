// Stand-in for the platform's the WebDAV SharedResource.
package com.ralnoro.services.webdav;

public class SharedResource {
}
