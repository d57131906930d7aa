/*
 * Pairs a MenuItems value with two int resource ids for one menu entry.
 */
package edu.torrilio.mobil.tetra.core.model;

import edu.torrilio.mobil.tetra.ui.util.MenuItems;

public class MenuItemObject {
	private int itemNameResourceId;
	private MenuItems itemId;
	private int itemImageResource;

	public MenuItemObject(MenuItems itemId, int itemNameResourceId, int itemImageResource) {
		this.itemId = itemId;
		this.itemNameResourceId = itemNameResourceId;
		this.itemImageResource = itemImageResource;
	}

	/**
	 * Leaves itemId null and itemImageResource 0, so callers of getItemId and getItemImageResource
	 * must handle those defaults.
	 */
	public MenuItemObject(int itemNameResourceId) {
		this.itemNameResourceId = itemNameResourceId;
	}

	public int getItemNameResourceId() {
		return itemNameResourceId;
	}

	public MenuItems getItemId() {
		return itemId;
	}

	public int getItemImageResource() {
		return itemImageResource;
	}

}
