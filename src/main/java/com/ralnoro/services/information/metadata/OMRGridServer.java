/*
 * Wraps a grid server object and can find grid applications of a given name through another
 * server's search.
 */
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class OMRGridServer extends Metadata {

	private static final long serialVersionUID = 1L;

	public OMRGridServer(Object repositoryObject) throws RemoteException {
		super(repositoryObject);
	}

	/** The grid applications named applicationName that the metadata server holds. */
	public List<OMRGridApplication> getExistingGOSListForApp(com.ralnoro.services.information.ServerInterface server,
			String applicationName) throws ServiceException, RemoteException {
		List<OMRGridApplication> result = new ArrayList<OMRGridApplication>();
		// Builds a filter on Name for applicationName and restricts it to GridApplication objects.
		Filter filter = new Filter("Name", 0, applicationName);
		filter.setType("GridApplication");
		for (Object o : server.search(filter)) {
			// Hits that are not Metadata are dropped; each kept hit is rewrapped around its
			// repository entity, without a repository or parent.
			if (o instanceof Metadata) {
				result.add(new OMRGridApplication(((Metadata) o).getRepositoryEntity()));
			}
		}
		return result;
	}
}
