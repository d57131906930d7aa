/*
 * Maps rows of the material table through ORMLite, each tied by a required foreign key to a Module
 * row. Entities are built with the eight-argument constructor. setModule must then be called
 * before insert, because the module column cannot be null.
 */
package edu.torrilio.mobil.tetra.core.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@SuppressWarnings("serial")
@DatabaseTable(tableName = "material")
public class Material implements Serializable {

	@DatabaseField(generatedId = true)
	int id;

	public static final String MODULE = "module";

	/**
	 * The cascade clause means deleting the Module row deletes its materials. foreignAutoRefresh
	 * loads the Module whenever a material is read.
	 */
	@DatabaseField(canBeNull = false, foreign = true, columnName = MODULE, columnDefinition = "integer references module(id) on delete cascade", foreignAutoRefresh = true)
	private Module module;

	@DatabaseField
	int materialId;

	@DatabaseField
	String version;

	@DatabaseField
	int size;

	@DatabaseField
	String name;

	@DatabaseField
	String type;

	/**
	 * Not annotated, so ORMLite neither writes nor reads it; a Material loaded from the table
	 * returns null from getLink().
	 */
	String link;

	@DatabaseField
	int order;

	@DatabaseField
	private String fileExtension;

	public Material() {

	}

	/**
	 * Sets every field except id and module; id comes from the database on insert and module from
	 * setModule.
	 */
	public Material(int materialId, String version, int size, String name, String type, String link, int order, String fileExtension) {
		this.materialId = materialId;
		this.version = version;
		this.size = size;
		this.name = name;
		this.type = type;
		this.link = link;
		this.order = order;
		this.fileExtension = fileExtension;

	}

	public String getFileExtension() {
		return fileExtension;
	}

	public void setFileExtension(String fileExtension) {
		this.fileExtension = fileExtension;
	}

	public void setModule(Module module) {
		this.module = module;
	}

	public String getVersion() {
		return version;
	}

	public int getSize() {
		return size;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getLink() {
		return link;
	}

	public int getOrder() {
		return order;
	}

	public int getMaterialId() {
		return materialId;
	}

	public Module getModule() {
		return module;
	}

}
