// Stand-in for the platform's launcher Product: what the launcher reports about a product's licence.
package com.ralnoro.launcher.client;

public final class Product {

	private final int productNumber;
	private final boolean licensed;

	Product(int productNumber, boolean licensed) {
		this.productNumber = productNumber;
		this.licensed = licensed;
	}

	public int getProductNumber() {
		return productNumber;
	}

	public boolean isLicensed() {
		return licensed;
	}
}
