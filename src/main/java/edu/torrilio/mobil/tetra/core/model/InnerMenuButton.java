/*
 * Maps a row of the innermenubutton table through ORMLite: a numeric buttonId, two name strings
 * and a required link to a parent Button row.
 */
package edu.torrilio.mobil.tetra.core.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@SuppressWarnings("serial")
@DatabaseTable(tableName = "innermenubutton")
public class InnerMenuButton implements Serializable {

	@DatabaseField(generatedId = true)
	int id;

	@DatabaseField
	int buttonId;

	@DatabaseField
	String buttonName;

	@DatabaseField
	String enButtonName;

	private static final String BUTTON = "button";

	/**
	 * Stored as an integer column referencing button(id) with cascade delete, so removing the
	 * Button row removes its inner buttons. Because canBeNull is false, setButton must be called
	 * before inserting. foreignAutoRefresh loads the Button whenever this row is read.
	 */
	@DatabaseField(canBeNull = false, foreign = true, columnName = BUTTON, columnDefinition = "integer references button(id) on delete cascade", foreignAutoRefresh = true)
	private Button button;

	/**
	 * Fixed buttonId values; this class never compares against them itself.
	 */
	public static final int KAREKOD = 100;
	public static final int MOBILELEARN = 101;
	public static final int SORIZLEOGREN = 102;
	public static final int ITUNESU = 103;
	public static final int SEMINERTAKVIMI = 104;

	public InnerMenuButton() {

	}

	public InnerMenuButton(int buttonId, String buttonName, String enButtonName) {
		this.buttonId = buttonId;
		this.buttonName = buttonName;
		this.enButtonName = enButtonName;
	}

	public void setButton(Button button) {
		this.button = button;
	}

	public String getButtonName() {
		return buttonName;
	}

	public int getButtonId() {
		return buttonId;
	}

	public String getEnButtonName() {
		return enButtonName;
	}

}
