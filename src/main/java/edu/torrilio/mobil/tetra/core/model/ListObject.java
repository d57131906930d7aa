package edu.torrilio.mobil.tetra.core.model;

import edu.torrilio.mobil.tetra.ui.util.SubMenuItems;

/**
 * A list entry made of a SubMenuItems id and the name shown for it.
 */
public class ListObject {
	/**
	 * equals is not overridden, so two entries with the same id and name are still different
	 * objects.
	 */
	private SubMenuItems itemId;
	private String name;

	public ListObject(SubMenuItems itemId, String name) {
		this.itemId = itemId;
		this.name = name;
	}

	public SubMenuItems getItemId() {
		return itemId;
	}

	public String getName() {
		return name;
	}

	/**
	 * The name alone, so a list can show the object as its row text.
	 */
	@Override
	public String toString() {
		return name;
	}
}
