// Stand-in for the platform's information service WebDAV repository.
package com.ralnoro.services.information;

public interface DAVRepositoryInterface extends RepositoryInterface {
}
