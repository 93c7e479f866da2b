// Stand-in for the platform's content object type service: the registered types of content objects (held by the file import, not called).
package com.ralnoro.svcs.content.objecttype.client;

public interface ObjectTypeService {
}
