// Stand-in for the platform's content lifecycle service: creates and deletes content objects (held by the file import, not called).
package com.ralnoro.svcs.content.lifecycle.client;

public interface LifecycleService {
}
