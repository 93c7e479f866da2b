/*
 * Marks this kind of metadata; it adds no calls beyond the shared set.
 */
package com.ralnoro.services.information.metadata;

public interface IdentityMembershipInterface extends MetadataInterface {
}
