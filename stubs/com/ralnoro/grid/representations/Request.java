// Stand-in for the platform's grid job request: the JSON bean of the request a job was launched with (its name).
package com.ralnoro.grid.representations;

public class Request {

	private String name;

	public Request() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
