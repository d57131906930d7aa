/*
 * Keeps LinkDilDeger values under string keys, together with an application link string fixed at
 * construction.
 */
package edu.torrilio.mobil.tetra.core.model;

import java.util.HashMap;

public class Link
{
	private HashMap<String,LinkDilDeger> linkDilDegerMap;
	private String applicationLink;
	public Link(String appLink)
	{
		this.applicationLink = appLink;
		this.linkDilDegerMap=new HashMap<String,LinkDilDeger>();
	}
	/**
	 * HashMap.put replaces any earlier value for the same dil key, so the last one added wins.
	 */
	public void addLinkDilDeger(String dil,LinkDilDeger deger){linkDilDegerMap.put(dil,deger);}
	public HashMap<String, LinkDilDeger> getLinkDilDegerMap() {
		return linkDilDegerMap;
	}
	
}
