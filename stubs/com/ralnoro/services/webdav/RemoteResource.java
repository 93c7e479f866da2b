// Stand-in for the platform's the WebDAV RemoteResource.
package com.ralnoro.services.webdav;

public class RemoteResource {
}
