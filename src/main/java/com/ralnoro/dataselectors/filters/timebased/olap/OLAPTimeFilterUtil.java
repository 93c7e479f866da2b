package com.ralnoro.dataselectors.filters.timebased.olap;

import com.ralnoro.dataselectors.filters.FilterConditionInterface;
import com.ralnoro.dataselectors.filters.FilterLogicTestNodeInterface;
import com.ralnoro.storage.olap.Filter;
import com.ralnoro.storage.olap.LevelInterface;
import com.ralnoro.storage.olap.MemberInterface;
import com.ralnoro.storage.olap.MetadataInterface;
import com.ralnoro.storage.olap.OLAPException;

import java.util.ArrayList;
import java.util.List;

public class OLAPTimeFilterUtil
{
	/** The condition object of relative time tests on OLAP time dimensions: the panel class that edits them. */
	private static final String RELATIVE_TIME_PANEL = "com.ralnoro.swing.visuals.dataselectors.filters.OLAPRelativeTimeFilterPanel";

	private OLAPTimeFilterUtil()
	{
	}

	/**
	 * The panel is matched by class name, so this code needs no reference to the panel class
	 * itself.
	 */
	public static boolean isOLAPRelativeTimeCondition(FilterLogicTestNodeInterface testNode)
	{
		if (testNode == null)
			return false;
		FilterConditionInterface condition = testNode.getCondition();
		return condition != null && condition.getCondition() instanceof Class
			&& RELATIVE_TIME_PANEL.equals(((Class) condition.getCondition()).getName());
	}

	public static String capitalize(String text)
	{
		// Null and empty text come back unchanged. Only the first character changes, so "month"
		// gives "Month".
		if (text == null || text.length() == 0)
			return text;
		return Character.toUpperCase(text.charAt(0)) + text.substring(1);
	}

	/**
	 * The level of the cube named by its unique name, or else the level of the member named by its unique name;
	 * null when the metadata does not have it.
	 */
	public static LevelInterface getLevel(Object model, MetadataInterface metadata, String cubeName, String uniqueLevelName,
		String uniqueMemberName)
	{
		if (metadata == null)
			return null;
		try
		{
			Filter filter = new Filter();
			filter.setCubeName(cubeName);
			// A level name takes precedence when both names are given.
			if (uniqueLevelName != null)
			{
				filter.setUniqueLevelName(uniqueLevelName);
				return metadata.getLevel(filter);
			}
			if (uniqueMemberName != null)
			{
				filter.setUniqueMemberName(uniqueMemberName);
				// One member is enough, because its level is the answer.
				MemberInterface[] members = metadata.getMembers(filter, 0, 1);
				if (members != null && members.length > 0)
					return members[0].getLevel();
			}
		}
		catch (OLAPException e)
		{
		}
		// This is also reached after an OLAPException, which counts as not found.
		return null;
	}

	/** The singular and plural names of a time level: the level's label for both; null when the level is not found. */
	public static List getReadableTextForTimeLevel(Object model, MetadataInterface metadata, String cubeName, String uniqueLevelName,
		String uniqueMemberName)
	{
		LevelInterface level = getLevel(model, metadata, cubeName, uniqueLevelName, uniqueMemberName);
		if (level == null)
			return null;
		try
		{
			String label = level.getLabel();
			// A level without a label falls back to its unique name.
			if (label == null)
				label = level.getUniqueName();
			List labels = new ArrayList(2);
			labels.add(label);
			labels.add(label);
			return labels;
		}
		catch (OLAPException e)
		{
			return null;
		}
	}
}
