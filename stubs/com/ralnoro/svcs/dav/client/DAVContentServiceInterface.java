// Stand-in for the platform's WebDAV content service: stores files in the WebDAV content store (handed to the scheduler's persistence, not called).
package com.ralnoro.svcs.dav.client;

public interface DAVContentServiceInterface {
}
