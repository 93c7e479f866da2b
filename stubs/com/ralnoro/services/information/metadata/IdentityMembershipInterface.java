// Stand-in for the platform's information service identity membership level.
package com.ralnoro.services.information.metadata;

public interface IdentityMembershipInterface extends MetadataInterface {
}
