// Stand-in for the platform's workspace-server host software-information index: positions in the software info list.
package com.ralnoro.iom.SAS.IHostSystemPackage;

public final class SoftwareInfoIndex {

	public static final int _SoftwareInfoIndexOSName = 0;
	public static final int _SoftwareInfoIndexOSFamily = 1;
	public static final int _SoftwareInfoIndexOSVersion = 2;
	public static final int _SoftwareInfoIndexServerVersion = 3;

	public static final SoftwareInfoIndex SoftwareInfoIndexOSName = new SoftwareInfoIndex(_SoftwareInfoIndexOSName);
	public static final SoftwareInfoIndex SoftwareInfoIndexOSFamily = new SoftwareInfoIndex(_SoftwareInfoIndexOSFamily);
	public static final SoftwareInfoIndex SoftwareInfoIndexOSVersion = new SoftwareInfoIndex(_SoftwareInfoIndexOSVersion);
	public static final SoftwareInfoIndex SoftwareInfoIndexServerVersion = new SoftwareInfoIndex(_SoftwareInfoIndexServerVersion);

	private final int value;

	private SoftwareInfoIndex(int value) {
		this.value = value;
	}

	public int value() {
		return value;
	}
}
