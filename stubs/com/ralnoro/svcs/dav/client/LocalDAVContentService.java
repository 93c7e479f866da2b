// Stand-in for the content server's DAV service (plain stand-in): the content store handed to the scheduling server; the scheduler's DAVPersistence stand-in keeps its files in a local directory (-Dsas.jfs.persistence.dir).
package com.ralnoro.svcs.dav.client;

public class LocalDAVContentService implements DAVContentServiceInterface {
}
