/*
 * A name-value pair; the fields are package-private so Session.addItem sets them directly.
 */
package edu.torrilio.mobil.tetra.core.model;

import java.io.Serializable;

public class SessionItem implements Serializable {
	String name;
	String value;

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
