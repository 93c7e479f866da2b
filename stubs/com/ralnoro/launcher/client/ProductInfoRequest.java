// Stand-in for the platform's launcher ProductInfoRequest: asks the launcher about the licence of a product by its number.
package com.ralnoro.launcher.client;

public final class ProductInfoRequest {

	private final int productNumber;

	private ProductInfoRequest(int productNumber) {
		this.productNumber = productNumber;
	}

	public static ProductInfoRequest create(int productNumber) {
		return new ProductInfoRequest(productNumber);
	}

	public int getProductNumber() {
		return productNumber;
	}
}
