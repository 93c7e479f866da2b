// Stand-in for the platform's content document service: stores documents in content folders (handed to the scheduler's persistence, not called).
package com.ralnoro.svcs.content.document.client;

public interface DocumentService {
}
