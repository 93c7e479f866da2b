// Stand-in for the platform's information service extension (a named extra attribute of an object).
package com.ralnoro.services.information.metadata;

public interface ExtensionInterface extends MetadataInterface {
}
