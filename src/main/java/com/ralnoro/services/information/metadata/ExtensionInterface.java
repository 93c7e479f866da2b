/*
 * Marks extension metadata; it adds nothing to the shared metadata calls.
 */
package com.ralnoro.services.information.metadata;

public interface ExtensionInterface extends MetadataInterface {
}
