/*
 * Converts FlowInfo trees to and from an XML text form. Writing appends to one StringBuilder
 * passed down through writeFlow, writeTrigger and writeEvent, with attr and escape adding each
 * attribute. Reading parses with DOM and rebuilds the objects through readFlow, readTrigger,
 * readEvent and readRecurrence, whose tag and attribute names mirror those of the writers.
 * Subflows and grouping events recurse on both sides. Scheduler settings travel by reflection over
 * paired getXxxDataBinding and setXxxDataBinding methods.
 */
package com.ralnoro.scheduler.model;

import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class XMLFactory
{
	/**
	 * There are no instances except through subclasses: every member is static, and the protected
	 * helpers are open to subclasses and the package.
	 */
	protected XMLFactory()
	{
	}

	/**
	 * Shorthand that includes dependencies and triggers, leaving only the jobs optional.
	 */
	public static String generateXML(FlowInfo flow, boolean withJobs)
	{
		return generateXML(flow, withJobs, true, true);
	}

	/**
	 * The flow as a FlowDef element in an xmlFlowDef element (the mark the scheduling server lists
	 * stored flow definitions by); withJobs adds its jobs and subflows, withDependencies its
	 * dependencies and withTriggers its triggers (TriggerEvents). The scheduler is always written,
	 * with its Id (empty when it has none), which the server reads.
	 */
	public static String generateXML(FlowInfo flow, boolean withJobs, boolean withDependencies, boolean withTriggers)
	{
		StringBuilder sb = new StringBuilder("<xmlFlowDef>");
		writeFlow(sb, flow, withJobs, withDependencies, withTriggers);
		return sb.append("</xmlFlowDef>").toString();
	}

	private static void writeFlow(StringBuilder sb, FlowInfo flow, boolean withJobs, boolean withDependencies, boolean withTriggers)
	{
		// attr leaves out null values, so readFlow restores null for them; ScheduleDefinitionId
		// and TriggerType start as "" and are written as empty attributes.
		sb.append("<FlowDef");
		attr(sb, "Name", flow.getName());
		attr(sb, "Id", flow.getId());
		attr(sb, "FlowDefinitionId", flow.getFlowDefinitionIdDataBinding());
		attr(sb, "ScheduleDefinitionId", flow.getScheduleDefinitionId());
		attr(sb, "ScheduledUser", flow.getScheduledUser());
		attr(sb, "ScheduledUserId", flow.getScheduledUserIdDataBinding());
		attr(sb, "TriggerType", flow.getTriggerType());
		attr(sb, "TriggerId", flow.getTriggerId());
		attr(sb, "Submitted", String.valueOf(flow.isFlowSubmitted()));
		sb.append('>');
		// The Scheduler is written ahead of Jobs, and readFlow relies on that order to let
		// subflows inherit it.
		if (flow.getScheduler() != null)
		{
			sb.append("<Scheduler ").append(schedulerAttributes(flow.getScheduler()));
			// An empty Id is added only when getId() is null, because schedulerAttributes omits
			// null values.
			if (flow.getScheduler().getId() == null)
				sb.append(" Id=\"\"");
			sb.append("/>");
		}
		if (withJobs)
		{
			sb.append("<Jobs>");
			for (DisplayInfo item : flow.getJobs())
			{
				// Nested flows recurse with jobs on and triggers off, while the caller's
				// dependency flag carries down. Items that are neither FlowInfo nor JobInfo are
				// skipped.
				if (item instanceof FlowInfo)
				{
					writeFlow(sb, (FlowInfo) item, true, withDependencies, false);
				}
				else if (item instanceof JobInfo)
				{
					JobInfo job = (JobInfo) item;
					sb.append("<Job");
					attr(sb, "Name", job.getName());
					attr(sb, "Id", job.getId());
					// CommandLine is omitted when null; JobInfo has no setter for it, so readFlow
					// passes it to the constructor.
					attr(sb, "CommandLine", job.getCommandLine());
					attr(sb, "Subflow", String.valueOf(job.isSubflow()));
					sb.append("/>");
				}
			}
			sb.append("</Jobs>");
		}
		if (withDependencies)
		{
			sb.append("<Dependencies>");
			for (JobDependency dep : flow.getJobDependenciesDataBinding())
			{
				sb.append("<Dependency");
				attr(sb, "NodeId", dep.getNodeId());
				sb.append('>');
				// A null event leaves the Dependency empty, which readFlow reads back as a null
				// event.
				writeEvent(sb, dep.getEvent());
				sb.append("</Dependency>");
			}
			sb.append("</Dependencies>");
		}
		if (withTriggers)
		{
			sb.append("<TriggerEvents>");
			for (TriggerEventInfo t : flow.getTriggers())
				writeTrigger(sb, t);
			sb.append("</TriggerEvents>");
		}
		sb.append("</FlowDef>");
	}

	protected static void writeTrigger(StringBuilder sb, TriggerEventInfo t)
	{
		sb.append("<Trigger");
		attr(sb, "Name", t.getName());
		// always written: the server fills the trigger id the task scheduler gives in after Id="
		attr(sb, "Id", t.getId() != null ? t.getId() : "");
		sb.append('>');
		writeEvent(sb, t.getEvent());
		sb.append("</Trigger>");
	}

	/**
	 * Writes one element chosen by the event's runtime type, checked as job, time, file and then
	 * grouping. A null event, or any other subtype, writes nothing.
	 */
	private static void writeEvent(StringBuilder sb, AbstractEventInfo e)
	{
		if (e == null)
			return;
		if (e instanceof JobEventInfo)
		{
			JobEventInfo j = (JobEventInfo) e;
			sb.append("<JobEvent");
			common(sb, e);
			// readEvent rebuilds a JobInfo only when JobName is present, and the command line is
			// not carried.
			if (j.getJobInfo() != null)
			{
				attr(sb, "JobName", j.getJobInfo().getName());
				attr(sb, "JobId", j.getJobInfo().getId());
				attr(sb, "JobSubflow", String.valueOf(j.getJobInfo().isSubflow()));
			}
			attr(sb, "EventType", String.valueOf(j.getEventType()));
			attr(sb, "Operator", String.valueOf(j.getOperator()));
			attr(sb, "Value", String.valueOf(j.getValue()));
			sb.append("/>");
		}
		else if (e instanceof TimeEventInfo)
		{
			TimeEventInfo t = (TimeEventInfo) e;
			sb.append("<TimeEvent");
			common(sb, e);
			attr(sb, "Hours", t.getHours());
			attr(sb, "Minutes", t.getMinutes());
			sb.append('>');
			// DateList is written with a StartDate attribute and one Date child per run, each
			// value in epoch milliseconds, because readRecurrence reads dates only from Date
			// children. For example, skip 1 and one date at 1000 gives <DateList
			// SkipCount="1"><Date Time="1000"/></DateList>.
			if (t.getRecurrence() instanceof DateList)
			{
				DateList dl = (DateList) t.getRecurrence();
				sb.append("<DateList SkipCount=\"").append(dl.getSkipCount()).append('"');
				if (dl.getStartDate() != null)
					sb.append(" StartDate=\"").append(dl.getStartDate().getTimeInMillis()).append('"');
				sb.append('>');
				for (Calendar c : dl.getDatesToRun())
					sb.append("<Date Time=\"").append(c.getTimeInMillis()).append("\"/>");
				sb.append("</DateList>");
			}
			else if (t.getRecurrence() != null)
			{
				// Other kinds write their own element, e.g. <Weekly SkipCount="2" DayOfWeek="5"/>,
				// matching the tags readRecurrence accepts.
				sb.append(t.getRecurrence().toXML());
			}
			sb.append("</TimeEvent>");
		}
		else if (e instanceof FileEventInfo)
		{
			FileEventInfo f = (FileEventInfo) e;
			sb.append("<FileEvent");
			common(sb, e);
			attr(sb, "FileName", f.getFileName());
			attr(sb, "Condition", String.valueOf(f.getCondition()));
			sb.append("/>");
		}
		else if (e instanceof GroupingEventInfo)
		{
			GroupingEventInfo g = (GroupingEventInfo) e;
			sb.append("<GroupingEvent");
			common(sb, e);
			attr(sb, "Condition", String.valueOf(g.getConditionDataBinding()));
			// The target is optional and travels only as its name and id.
			if (g.getTargetDataBinding() != null)
			{
				attr(sb, "TargetName", g.getTargetDataBinding().getNameDataBinding());
				attr(sb, "TargetId", g.getTargetDataBinding().getIdDataBinding());
			}
			sb.append('>');
			for (AbstractEventInfo sub : g.getEvents())
				writeEvent(sb, sub);
			sb.append("</GroupingEvent>");
		}
	}

	private static void common(StringBuilder sb, DisplayInfo d)
	{
		attr(sb, "Name", d.getNameDataBinding());
		attr(sb, "Id", d.getIdDataBinding());
	}

	/** The scheduler's text settings (each getXxxDataBinding with a setter) as attributes Xxx="...". */
	protected static String schedulerAttributes(SchedulerServerInfo ssi)
	{
		StringBuilder sb = new StringBuilder();
		// getMethods includes inherited public methods and returns them in no set order, so
		// attribute order may differ between runs.
		for (Method m : ssi.getClass().getMethods())
		{
			String n = m.getName();
			if (!n.startsWith("get") || !n.endsWith("DataBinding") || m.getParameterTypes().length != 0
				|| m.getReturnType() != String.class)
				continue;
			// Strips the leading get and the trailing DataBinding, so getPortDataBinding becomes
			// Port.
			String prop = n.substring(3, n.length() - "DataBinding".length());
			try
			{
				// A missing String setter throws NoSuchMethodException, which the catch turns into
				// skipping the getter; null values are skipped too.
				ssi.getClass().getMethod("set" + prop + "DataBinding", String.class);
				Object v = m.invoke(ssi);
				if (v != null)
				{
					if (sb.length() > 0)
						sb.append(' ');
					sb.append(prop).append("=\"").append(escape(v.toString())).append('"');
				}
			}
			catch (Exception e)
			{
				// no setter: not a stored setting
			}
		}
		return sb.toString();
	}

	/**
	 * Inverse of schedulerAttributes: each attribute N goes to setNDataBinding(String) on a new
	 * object, so Port="8080" calls setPortDataBinding("8080"). An attribute with no such setter,
	 * or whose setter throws, is ignored.
	 */
	protected static SchedulerServerInfo readScheduler(Element e)
	{
		SchedulerServerInfo ssi = new SchedulerServerInfo();
		for (int i = 0; i < e.getAttributes().getLength(); i++)
		{
			Node a = e.getAttributes().item(i);
			try
			{
				ssi.getClass().getMethod("set" + a.getNodeName() + "DataBinding", String.class).invoke(ssi, a.getNodeValue());
			}
			catch (Exception ex)
			{
				// unknown setting: skipped
			}
		}
		return ssi;
	}

	protected static void attr(StringBuilder sb, String name, String value)
	{
		// A null value writes no attribute, which value() later reads back as null rather than "".
		if (value == null)
			return;
		sb.append(' ').append(name).append("=\"").append(escape(value)).append('"');
	}

	protected static String escape(String s)
	{
		// & is replaced first so the ampersands of later entities are not escaped again. CR and LF
		// become character references because an XML parser turns literal line breaks in attribute
		// values into spaces. For example, a"<b becomes a&quot;&lt;b.
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;")
			.replace("\r", "&#13;").replace("\n", "&#10;");
	}

	protected static Element parse(String xml) throws SchedulerException
	{
		try
		{
			// Doctype declarations are rejected and entity references left unexpanded. Any
			// failure, including a parser lacking this feature, becomes a SchedulerException
			// carrying the cause.
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setExpandEntityReferences(false);
			f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			return f.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
		}
		catch (Exception e)
		{
			throw new SchedulerException("Cannot read scheduling XML: " + e.getMessage(), e);
		}
	}

	public static FlowInfo initFlowInfoFromXML(String xml) throws SchedulerException
	{
		if (xml == null || xml.trim().length() == 0)
			throw new SchedulerException("No flow XML");
		Element root = parse(xml);
		// Accepts a bare FlowDef root or a wrapper such as xmlFlowDef; first searches in document
		// order, so the outermost FlowDef is taken.
		Element flow = root.getTagName().equals("FlowDef") ? root : first(root, "FlowDef");
		if (flow == null)
			throw new SchedulerException("No FlowDef element in flow XML");
		return readFlow(flow);
	}

	private static FlowInfo readFlow(Element e)
	{
		FlowInfo flow = new FlowInfo(value(e, "Name"), value(e, "Id"));
		flow.setFlowDefinitionIdDataBinding(value(e, "FlowDefinitionId"));
		flow.setScheduleDefinitionId(e.hasAttribute("ScheduleDefinitionId") ? e.getAttribute("ScheduleDefinitionId") : "");
		flow.setScheduledUser(value(e, "ScheduledUser"));
		flow.setScheduledUserIdDataBinding(value(e, "ScheduledUserId"));
		flow.setTriggerType(e.hasAttribute("TriggerType") ? e.getAttribute("TriggerType") : "");
		flow.setTriggerId(value(e, "TriggerId"));
		// A missing Submitted reads as "", and parseBoolean turns that into false; only "true" in
		// any case sets the flag.
		flow.setFlowSubmitted(Boolean.parseBoolean(e.getAttribute("Submitted")));
		for (Element child : children(e))
		{
			String tag = child.getTagName();
			if (tag.equals("Scheduler"))
			{
				flow.setScheduler(readScheduler(child));
			}
			else if (tag.equals("Jobs"))
			{
				for (Element item : children(child))
				{
					if (item.getTagName().equals("FlowDef"))
					{
						FlowInfo sub = readFlow(item);
						// The subflow shares the parent's scheduler object as set at this point; a
						// Scheduler element placed after Jobs is not inherited.
						if (sub.getScheduler() == null)
							sub.setScheduler(flow.getScheduler());
						flow.getJobs().add(sub);
					}
					else if (item.getTagName().equals("Job"))
					{
						JobInfo job = new JobInfo(value(item, "Name"), value(item, "Id"), value(item, "CommandLine"));
						job.setSubflow(Boolean.parseBoolean(item.getAttribute("Subflow")));
						flow.getJobs().add(job);
					}
				}
			}
			else if (tag.equals("Dependencies"))
			{
				for (Element d : children(child))
				{
					List<Element> ev = children(d);
					// Only the first child element is the event; none, or an unknown tag, gives a
					// null event.
					flow.getJobDependenciesDataBinding().add(new JobDependency(value(d, "NodeId"), ev.isEmpty() ? null : readEvent(ev.get(0))));
				}
			}
			else if (tag.equals("TriggerEvents"))
			{
				for (Element t : children(child))
					flow.getTriggers().add(readTrigger(t));
			}
		}
		return flow;
	}

	/**
	 * Reads the first child element as the event, then the Name and Id attributes, which stay null
	 * when absent.
	 */
	protected static TriggerEventInfo readTrigger(Element t)
	{
		List<Element> ev = children(t);
		TriggerEventInfo trigger = new TriggerEventInfo(ev.isEmpty() ? null : readEvent(ev.get(0)));
		trigger.setName(value(t, "Name"));
		trigger.setId(value(t, "Id"));
		return trigger;
	}

	/**
	 * Returns null for an unrecognised tag; for known tags, Name and Id are applied last through
	 * the DataBinding setters.
	 */
	private static AbstractEventInfo readEvent(Element e)
	{
		String tag = e.getTagName();
		AbstractEventInfo event;
		if (tag.equals("JobEvent"))
		{
			JobEventInfo j = new JobEventInfo();
			// A JobId without a JobName is ignored, and the rebuilt job's command line is null.
			if (e.hasAttribute("JobName"))
			{
				JobInfo job = new JobInfo(value(e, "JobName"), value(e, "JobId"), null);
				job.setSubflow(Boolean.parseBoolean(e.getAttribute("JobSubflow")));
				j.setJobInfo(job);
			}
			j.setEventType(intValue(e, "EventType", 0));
			// A missing or non-numeric Operator gives -1, matching JobEventInfo's initial value;
			// the other numbers default to 0.
			j.setOperator(intValue(e, "Operator", -1));
			j.setValue(intValue(e, "Value", 0));
			event = j;
		}
		else if (tag.equals("TimeEvent"))
		{
			TimeEventInfo t = new TimeEventInfo();
			t.setHours(value(e, "Hours"));
			t.setMinutes(value(e, "Minutes"));
			List<Element> rec = children(e);
			if (!rec.isEmpty())
				t.setRecurrence(readRecurrence(rec.get(0)));
			event = t;
		}
		else if (tag.equals("FileEvent"))
		{
			FileEventInfo f = new FileEventInfo();
			f.setFileName(value(e, "FileName"));
			f.setCondition(intValue(e, "Condition", 0));
			event = f;
		}
		else if (tag.equals("GroupingEvent"))
		{
			GroupingEventInfo g = new GroupingEventInfo();
			g.setConditionDataBinding(intValue(e, "Condition", 0));
			if (e.hasAttribute("TargetName") || e.hasAttribute("TargetId"))
				g.setTargetDataBinding(new DisplayInfo(value(e, "TargetName"), value(e, "TargetId"), null));
			List<AbstractEventInfo> events = new ArrayList<AbstractEventInfo>();
			// Every child element becomes a sub-event, and an unknown tag adds a null entry.
			for (Element sub : children(e))
				events.add(readEvent(sub));
			g.setEvents(events);
			event = g;
		}
		else
		{
			return null;
		}
		event.setNameDataBinding(value(e, "Name"));
		event.setIdDataBinding(value(e, "Id"));
		return event;
	}

	private static IRecurrenceInfo readRecurrence(Element e)
	{
		String tag = e.getTagName();
		BaseRecurrence r;
		if (tag.equals("Daily"))
		{
			DailyRecurrence d = new DailyRecurrence();
			d.setWeekDays(Boolean.parseBoolean(e.getAttribute("WeekDays")));
			r = d;
		}
		else if (tag.equals("Weekly"))
		{
			WeeklyRecurrence w = new WeeklyRecurrence();
			w.setDayOfWeekDataBinding(intValue(e, "DayOfWeek", 0));
			r = w;
		}
		else if (tag.equals("Monthly"))
		{
			MonthlyRecurrence m = new MonthlyRecurrence();
			m.setDayOfMonth(intValue(e, "DayOfMonth", 0));
			m.setDayOfWeek(intValue(e, "DayOfWeek", 0));
			m.setWhichWeek(intValue(e, "WhichWeek", 0));
			r = m;
		}
		else if (tag.equals("Yearly"))
		{
			YearlyRecurrence y = new YearlyRecurrence();
			y.setMonth(intValue(e, "Month", 0));
			y.setDayOfMonthDataBinding(intValue(e, "DayOfMonth", 0));
			y.setDayOfWeek(intValue(e, "DayOfWeek", 0));
			y.setWhichWeek(intValue(e, "WhichWeek", 0));
			r = y;
		}
		else if (tag.equals("DateList"))
		{
			DateList dl = new DateList();
			// Values must be decimal epoch milliseconds. A Date without Time yields "", and
			// Long.parseLong then throws NumberFormatException, which is not wrapped in
			// SchedulerException.
			if (e.hasAttribute("StartDate"))
				dl.setStartDate(calendar(e.getAttribute("StartDate")));
			for (Element d : children(e))
				dl.getDatesToRun().add(calendar(d.getAttribute("Time")));
			r = dl;
		}
		else
		{
			return null;
		}
		// A missing or non-numeric SkipCount gives 1, matching BaseRecurrence's initial value.
		r.setSkipCount(intValue(e, "SkipCount", 1));
		return r;
	}

	private static Calendar calendar(String millis)
	{
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(Long.parseLong(millis));
		return c;
	}

	protected static List<Element> children(Element e)
	{
		// Keeps only direct element children, dropping whitespace text, comments and other node
		// types.
		List<Element> list = new ArrayList<Element>();
		NodeList nl = e.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++)
		{
			if (nl.item(i) instanceof Element)
				list.add((Element) nl.item(i));
		}
		return list;
	}

	protected static Element first(Element e, String tag)
	{
		// getElementsByTagName searches all descendants in document order, not only direct
		// children.
		NodeList nl = e.getElementsByTagName(tag);
		return nl.getLength() > 0 ? (Element) nl.item(0) : null;
	}

	protected static String value(Element e, String name)
	{
		// DOM getAttribute returns "" for a missing attribute, so hasAttribute is checked first to
		// give null and keep absent apart from empty.
		return e.hasAttribute(name) ? e.getAttribute(name) : null;
	}

	private static int intValue(Element e, String name, int dflt)
	{
		try
		{
			// Whitespace is trimmed first: Operator=" 3 " gives 3, while "x" or an out-of-range
			// number falls back to dflt.
			return e.hasAttribute(name) ? Integer.parseInt(e.getAttribute(name).trim()) : dflt;
		}
		catch (NumberFormatException ex)
		{
			return dflt;
		}
	}
}
