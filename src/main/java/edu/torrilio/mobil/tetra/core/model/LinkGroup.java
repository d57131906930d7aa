/*
 * Collects Link objects in insertion order and keeps one string value per dil key for the group as
 * a whole.
 */
package edu.torrilio.mobil.tetra.core.model;

import java.util.ArrayList;
import java.util.HashMap;

public class LinkGroup
{
	private ArrayList<Link> linkArrayList;
	private HashMap<String,String> linkGrupDilDegerList;
	
	public LinkGroup()
	{
		linkArrayList= new ArrayList<Link>();
		linkGrupDilDegerList= new HashMap<String,String>();
	}

	public void addLink(Link link)
	{
		// Appends without checking, so adding the same Link twice keeps both entries.
		linkArrayList.add(link);
	}

	
	public void addLinkGrupDilDeger(String dil,String deger)
	{
		// Replaces any earlier value stored under the same dil key.
		linkGrupDilDegerList.put(dil,deger);
	
	}
	
	//getters
	public ArrayList<Link> getLinkArrayList()
	{
		// Returns the internal list itself, so changes made by the caller change this group.
		return linkArrayList;
	}
	public HashMap<String,String> getLinkGrupDilDegerList()
	{
		return linkGrupDilDegerList;
	}
}
