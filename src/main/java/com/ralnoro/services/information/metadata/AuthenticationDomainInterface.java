/*
 * Subinterface of MetadataInterface declaring no members of its own.
 */
package com.ralnoro.services.information.metadata;

public interface AuthenticationDomainInterface extends MetadataInterface {
}
