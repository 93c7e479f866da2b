/*
 * Static helpers built on XMLFactory: the scheduler's settings as attribute text, a trigger list
 * read from XML, and a flow history rebuilt from its stored record. The private constructor allows
 * only static use.
 */
package com.ralnoro.scheduler.api.servers.sasjfs.utilities;

import com.ralnoro.scheduler.api.servers.sasjfs.SASJFSFlowHistory;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.model.SchedulerServerInfo;
import com.ralnoro.scheduler.model.TriggerEventInfo;
import com.ralnoro.scheduler.model.XMLFactory;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SASJFSXMLFactory extends XMLFactory
{
	private SASJFSXMLFactory()
	{
	}

	/** The scheduler's settings as the attribute text of a Scheduler element. */
	public static String generateSchedulerInfoXML(SchedulerServerInfo ssi)
	{
		return schedulerAttributes(ssi);
	}

	/** The triggers found in a flow definition (or a TriggerEvents element). */
	public static List<TriggerEventInfo> getTriggersFromXML(String xml) throws SchedulerException
	{
		List<TriggerEventInfo> triggers = new ArrayList<TriggerEventInfo>();
		Element root = parse(xml);
		// A root that is itself a Trigger gives a one-element list. Otherwise every Trigger
		// element below the root is read, at any depth and in document order, and none gives an
		// empty list.
		if (root.getTagName().equals("Trigger"))
		{
			triggers.add(readTrigger(root));
			return triggers;
		}
		NodeList nl = root.getElementsByTagName("Trigger");
		for (int i = 0; i < nl.getLength(); i++)
			triggers.add(readTrigger((Element) nl.item(i)));
		return triggers;
	}

	public static SASJFSFlowHistory initSASJFSFlowHistoryFromRecord(String record) throws SchedulerException
	{
		// All parsing is left to the history's own initFromSerializedForm, and its exceptions pass
		// straight to the caller.
		SASJFSFlowHistory history = new SASJFSFlowHistory();
		history.initFromSerializedForm(record);
		return history;
	}
}
