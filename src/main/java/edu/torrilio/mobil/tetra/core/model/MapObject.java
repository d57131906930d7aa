/*
 * Serializable value holding a name, a marked flag and one longlat string, set once in the
 * constructor and read through getters.
 */
package edu.torrilio.mobil.tetra.core.model;

import java.io.Serializable;

public class MapObject implements Serializable {

	String name;
	boolean isMarked;
	/**
	 * Both coordinates share this single string; this class never splits it.
	 */
	String longlat;

	public MapObject(String name, boolean isMarked, String longlat) {
		this.name = name;
		this.isMarked = isMarked;
		this.longlat = longlat;
	}

	public String getName() {
		return this.name;
	}

	public String getLonglat() {
		return this.longlat;
	}

	public boolean isMarked() {
		return this.isMarked;
	}
}
