/*
 * Holds two strings that are set once in the constructor and read through getters only.
 */
package edu.torrilio.mobil.tetra.core.model;

public class LinkDilDeger
{


	private String linkIsim;
	private String linkDeger;
	
	/**
	 * Takes linkDeger first and linkIsim second, the reverse of the field order, so callers must
	 * pass arguments in this order.
	 */
	public LinkDilDeger(String linkDeger,String linkIsim)
	{
		this.linkDeger=linkDeger;
		this.linkIsim=linkIsim;
	}
	public String getLinkIsim() {
		return linkIsim;
	}
	
	public String getLinkDeger() {
		return linkDeger;
	}

}
