/*
 * Holds a Search for persistence under its own element name; it reads and writes no attributes of
 * its own.
 */
package com.ralnoro.prompts.definitions.vr;

import com.ralnoro.storage.vr.dto.Search;
import com.ralnoro.util.xmlpersist.impl.AbstractPersistence;

public class PersistableSearch extends AbstractPersistence
{
	private Search search;

	public Search getSearch()
	{
		return search;
	}

	public void setSearch(Search search)
	{
		this.search = search;
	}

	public String getDefinitionElementName()
	{
		return "PersistableSearch";
	}
}
