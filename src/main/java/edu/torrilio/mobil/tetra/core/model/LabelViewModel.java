/*
 * Holds one string per DesteklenenDil key and uses the DesteklenenDil.TR entry as its text form.
 */
package edu.torrilio.mobil.tetra.core.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class LabelViewModel implements Serializable {
	private Map<DesteklenenDil, String> languageMap = new HashMap<DesteklenenDil, String>(2);

	public void setLanguageMap(Map<DesteklenenDil, String> languageMap) {
		this.languageMap = languageMap;
	}

	public Map<DesteklenenDil, String> getLanguageMap() {
		return languageMap;
	}

	@Override
	public String toString() {
		// Returns null when the map has no TR entry, and throws NullPointerException if
		// setLanguageMap was given null.
		return getLanguageMap().get(DesteklenenDil.TR);
	}
}
