/*
 * A record of one flow run that turns into a single line of attribute text and back. The record
 * holds ids, names, owner, invoker, start and finish times, state, error code and the suspended
 * flag. toSerializedForm writes each non-null field as an escaped attribute, and parse reads the
 * attributes back with ATTR and undoes the escaping. initFromSerializedForm logs a bad record
 * through the log4j logger when one was given. GetHistoriesOfFlow reads such lines from a reader
 * and warns of bad ones through a ClientLogger.
 */
package com.ralnoro.scheduler.api.servers.sasjfs;

import com.ralnoro.scheduler.api.servers.FlowHistory;
import com.ralnoro.scheduler.api.servers.sasjfs.engine.ClientLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class SASJFSFlowHistory implements FlowHistory
{
    /**
     * A value may not hold a double quote, which is why attr escapes quotes as &quot; before
     * writing.
     */
    private static final Pattern ATTR = Pattern.compile("(\\w+)=\"([^\"]*)\"");

    private Logger m_logger;
    private Long m_id;
    private String m_flowID;
    private String m_flowName;
    private String m_owner;
    private String m_invoker;
    /**
     * A new record starts at the time it is created; parse sets it to null when the record has no
     * StartTime.
     */
    private Date m_startTime = new Date();
    private Date m_finishTime;
    private int m_state;
    private int m_errorCode;
    private boolean m_suspended;

    /**
     * Without a logger, initFromSerializedForm drops parse problems silently.
     */
    public SASJFSFlowHistory()
    {
    }

    public SASJFSFlowHistory(Logger logger)
    {
        m_logger = logger;
    }

    public Long getID()
    {
        return m_id;
    }

    public void setID(Long id)
    {
        m_id = id;
    }

    public String getFlowID()
    {
        return m_flowID;
    }

    public void setFlowID(String flowID)
    {
        m_flowID = flowID;
    }

    public String getFlowName()
    {
        return m_flowName;
    }

    public void setFlowName(String flowName)
    {
        m_flowName = flowName;
    }

    public String getOwner()
    {
        return m_owner;
    }

    public void setOwner(String owner)
    {
        m_owner = owner;
    }

    public String getInvoker()
    {
        return m_invoker;
    }

    public Date getStartTime()
    {
        return m_startTime;
    }

    public void setStartTime(Date startTime)
    {
        m_startTime = startTime;
    }

    public Date getFinishTime()
    {
        return m_finishTime;
    }

    public void setFinishTime(Date finishTime)
    {
        m_finishTime = finishTime;
    }

    public int getState()
    {
        return m_state;
    }

    public int getErrorCode()
    {
        return m_errorCode;
    }

    public void setErrorCode(int errorCode)
    {
        m_errorCode = errorCode;
    }

    public boolean isSuspended()
    {
        return m_suspended;
    }

    public void setSuspended(boolean suspended)
    {
        m_suspended = suspended;
    }

    /** One line, free of the request separators "_;_" and "_:_": a FlowHistory element with one attribute per field. */
    public String toSerializedForm()
    {
        StringBuilder sb = new StringBuilder("<FlowHistory");
        attr(sb, "ID", m_id);
        attr(sb, "FlowID", m_flowID);
        attr(sb, "FlowName", m_flowName);
        attr(sb, "Owner", m_owner);
        attr(sb, "Invoker", m_invoker);
        // Times are written as milliseconds since the epoch.
        attr(sb, "StartTime", m_startTime != null ? Long.valueOf(m_startTime.getTime()) : null);
        attr(sb, "FinishTime", m_finishTime != null ? Long.valueOf(m_finishTime.getTime()) : null);
        // The primitive fields are always written, even 0 or false.
        attr(sb, "State", Integer.valueOf(m_state));
        attr(sb, "ErrorCode", Integer.valueOf(m_errorCode));
        attr(sb, "Suspended", Boolean.valueOf(m_suspended));
        sb.append("/>");
        return sb.toString();
    }

    private static void attr(StringBuilder sb, String name, Object value)
    {
        // A null field is left out, and parse restores it as null, or 0 for numbers.
        if (value == null)
            return;
        // & is escaped first so the & of the entities added after it is not escaped again: a"b
        // becomes a&quot;b, and x_;_y becomes x_&#59;_y, so no request separator is left in the
        // line. A newline becomes a space and stays a space after parsing.
        String text = value.toString().replace("&", "&amp;").replace("\"", "&quot;").replace("\n", " ")
            .replace("_;_", "_&#59;_").replace("_:_", "_&#58;_");
        sb.append(' ').append(name).append("=\"").append(text).append('"');
    }

    /** Reads the fields from a record of serialize(); a line that is no flow history record is logged and leaves them as they are. */
    public void initFromSerializedForm(String record)
    {
        String problem = parse(record);
        if (problem != null && m_logger != null)
            m_logger.error(problem);
    }

    /** Reads the fields from a record; null when it was read, else what is wrong with it. */
    private String parse(String record)
    {
        // A line without the marker is refused before any field is touched.
        if (record == null || record.indexOf("<FlowHistory") < 0)
            return "Not a flow history record: " + record;
        Map<String, String> values = new LinkedHashMap<String, String>();
        Matcher m = ATTR.matcher(record);
        // If an attribute appears twice, the later value replaces the earlier one.
        while (m.find())
        {
            // The escaping is undone in reverse order, with &amp; last, so a value written as
            // &amp;quot; comes back as &quot; and not as a quote.
            values.put(m.group(1), m.group(2).replace("_&#59;_", "_;_").replace("_&#58;_", "_:_")
                .replace("&quot;", "\"").replace("&amp;", "&"));
        }
        // The fields are assigned in order, so a bad number stops at that field: the fields before
        // it already hold new values and the fields after it keep their old ones.
        try
        {
            m_id = values.containsKey("ID") ? Long.valueOf(values.get("ID")) : null;
            m_flowID = values.get("FlowID");
            m_flowName = values.get("FlowName");
            m_owner = values.get("Owner");
            m_invoker = values.get("Invoker");
            m_startTime = values.containsKey("StartTime") ? new Date(Long.parseLong(values.get("StartTime"))) : null;
            m_finishTime = values.containsKey("FinishTime") ? new Date(Long.parseLong(values.get("FinishTime"))) : null;
            m_state = values.containsKey("State") ? Integer.parseInt(values.get("State")) : 0;
            m_errorCode = values.containsKey("ErrorCode") ? Integer.parseInt(values.get("ErrorCode")) : 0;
            // A missing attribute gives false; only "true", in any case, gives true.
            m_suspended = Boolean.parseBoolean(values.get("Suspended"));
        }
        catch (NumberFormatException e)
        {
            return "Bad flow history record: " + record;
        }
        return null;
    }

    /** Reads the history records of a flow's history file, newest first; count 0 reads them all. */
    public static List<SASJFSFlowHistory> GetHistoriesOfFlow(BufferedReader reader, String flow, int count, ClientLogger logger) throws IOException
    {
        List<SASJFSFlowHistory> list = new ArrayList<SASJFSFlowHistory>();
        String line;
        // readLine runs before the count test, so once count records are found, one more line is
        // taken from the reader. A count of 0 or less reads to the end.
        while ((line = reader.readLine()) != null && (count <= 0 || list.size() < count))
        {
            // Lines without the marker are skipped without a warning.
            if (line.indexOf("<FlowHistory") < 0)
                continue;
            SASJFSFlowHistory h = new SASJFSFlowHistory();
            // Calls parse directly instead of initFromSerializedForm, so problems go to the
            // ClientLogger at WARNING.
            String problem = h.parse(line);
            if (problem == null)
                list.add(h);
            else if (logger != null)
                logger.logMessage(Level.WARNING, problem);
        }
        return list;
    }

    public String toString()
    {
        return toSerializedForm();
    }
}
