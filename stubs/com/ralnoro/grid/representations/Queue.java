// Stand-in for the platform's grid queue representation: the JSON bean of a grid queue (its name).
package com.ralnoro.grid.representations;

public class Queue {

	private String name;

	public Queue() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
