/*
 * Maps one row of the magazines table through ORMLite: a generated id and four string columns, all
 * set by the four-argument constructor.
 */
package edu.torrilio.mobil.tetra.core.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@SuppressWarnings("serial")
@DatabaseTable(tableName = "magazines")
public class Magazines implements Serializable {

	/**
	 * ORMLite sets this on insert; objects made with the four-argument constructor hold 0 until
	 * then.
	 */
	@DatabaseField(generatedId = true)
	int id;

	@DatabaseField
	private String title;

	/**
	 * Stored as plain text; nothing here parses it as a date.
	 */
	@DatabaseField
	private String date;

	@DatabaseField
	private String cover;

	@DatabaseField
	private String content;

	public Magazines() {

	}

	public Magazines(String title, String date, String cover, String content) {
		this.title = title;
		this.date = date;
		this.cover = cover;
		this.content = content;
	}

	public String getCover() {
		return cover;
	}

	public String getContent() {
		return content;
	}

	public String getTitle() {
		return title;
	}

}
