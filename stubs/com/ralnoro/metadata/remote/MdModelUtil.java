// Stand-in for the platform's metadata model utilities: writes the LIBNAME statement for a metadata library from its
// libref, engine and the paths of the directories it uses.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public class MdModelUtil implements MdLibGenInterface {

	private final Object userContext;

	protected MdModelUtil(Object userContext) {
		this.userContext = userContext;
	}

	public static MdModelUtil getInstance(Object userContext) {
		return new MdModelUtil(userContext);
	}

	public Object getUserContext() {
		return userContext;
	}

	public String genLibname(SASLibrary library) throws RemoteException, MdException {
		if (library == null) {
			throw new MdException("No library was given");
		}
		String libref = library.getLibref();
		if (libref == null || libref.length() == 0) {
			throw new MdException("The library " + library.getName() + " has no libref");
		}
		StringBuilder sb = new StringBuilder("LIBNAME ").append(libref);
		String engine = library.getEngine();
		if (engine != null && engine.length() > 0) {
			sb.append(' ').append(engine);
		}
		AssociationList packages = library.getUsingPackages();
		if (packages != null && !packages.isEmpty()) {
			sb.append(" (");
			for (int i = 0; i < packages.size(); i++) {
				Object p = packages.get(i);
				String path = p instanceof Root ? ((Root) p).getName() : String.valueOf(p);
				if (i > 0) {
					sb.append(' ');
				}
				sb.append('"').append(path.replace("\"", "\"\"")).append('"');
			}
			sb.append(')');
		}
		return sb.append(';').toString();
	}
}
