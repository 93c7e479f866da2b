// Stand-in for the platform's workspace server utilities: this machine's host information and local result packages.
package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.iom.SASIOMDefs.VariableArray2dOfStringHolder;

import java.io.File;

public class LocalUtilities extends LocalRemoteObject implements IUtilities {

	public LocalUtilities() {
		super(IUtilities.class);
	}

	public IHostSystem HostSystem() {
		return new LocalHostSystem();
	}

	public IResultPackageService ResultPackageService() {
		return new LocalResultPackageService();
	}

	/** Reports this machine's operating system and processors. */
	static class LocalHostSystem extends LocalRemoteObject implements IHostSystem {

		LocalHostSystem() {
			super(IHostSystem.class);
		}

		public void GetInfo(StringSeqHolder softwareInfo, VariableArray2dOfStringHolder hardwareInfo) throws GenericError {
			String osName = System.getProperty("os.name", "");
			String family = osName.toLowerCase().startsWith("windows") ? "WIN" : "UNIX";
			softwareInfo.value = new String[] { osName, family, System.getProperty("os.version", ""),
					System.getProperty("java.version", "") };
			hardwareInfo.value = new String[][] { { System.getProperty("os.arch", ""),
					String.valueOf(Runtime.getRuntime().availableProcessors()) } };
		}
	}

	/** Opens result package archives stored on this machine. */
	static class LocalResultPackageService extends LocalRemoteObject implements IResultPackageService {

		LocalResultPackageService() {
			super(IResultPackageService.class);
		}

		public IResultPackage BrowseResultPackage(String transport, String location, String[][] properties)
				throws GenericError {
			if (!"ARCHIVE".equalsIgnoreCase(transport)) {
				throw new GenericError("Unsupported result package transport " + transport);
			}
			File f = LocalFileService.toLocal(location);
			if (!f.isFile()) {
				throw new GenericError("The result package " + location + " does not exist");
			}
			return new LocalResultPackage(f);
		}
	}
}
