/*
 * Table model over the remote scorecard table that keeps typed score changes in memory and sends
 * them to the workspace only when closed with save. newInstance asks the node for the table name
 * and updates the node once if the table is missing. It then asks again and fails if the table is
 * still absent. Edits to column 3 are kept per row and shown instead of the stored value until
 * reset clears them.
 */
package com.ralnoro.analytics.eminer.visuals.scorecard;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.Utility;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.util.XML;
import com.ralnoro.analytics.eminer.visuals.RemoteJDBCTableModel;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class ScoreCardEditingModel extends RemoteJDBCTableModel {

	private String _node;
	private transient MiningWorkspace _ws;
	/**
	 * Maps row index to a map with value, variable and group. A TreeMap makes the save list rows
	 * in ascending order.
	 */
	private SortedMap _userEdits = new TreeMap();
	private int VARIABLE_COLUMN = 0;
	private int GROUP_COLUMN = 1;
	private int EDIT_COLUMN = 3;
	/**
	 * Set when close starts, so getValueAt then returns empty strings instead of reading the
	 * remote table.
	 */
	private boolean _closing = false;
	
	private static String getScoreCardTableName(String node, MiningWorkspace ws) throws ScoreCardModelException
	{
		String xml = null;
		Document doc = null;
		try
		{
			StringBuffer buf = new StringBuffer();
			buf.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
			buf.append("<_ROOT_>");
			buf.append("<ARGS />");
			buf.append("</_ROOT_>");
			// The request carries an empty ARGS element, and any request or parse failure is
			// wrapped in ScoreCardModelException.
			xml = ws.doRequest(node, "getScoreCardTableName", buf.toString());			
			doc = XML.parse(xml);
		} catch (Throwable t)
		{
			throw new ScoreCardModelException(t);
		}
		
		if (xml == null)
			throw new ScoreCardModelException(RB.getString("gettingtablename.txt"));
		
		Node root = doc.getDocumentElement();
		NamedNodeMap attrs = root.getAttributes();
		String dataset = Utility.getAttribute(attrs, "ScoreCardTableName");		
		
		return dataset;
	}
	
	private static boolean isTableValid(String dataset, MiningWorkspace ws) 
	{
		// A name counts only if it is non-null, not blank and the table exists.
		return (dataset != null && dataset.trim().length() > 0 && ws.doesTableExist(dataset));
	}

	// Escapes characters that are not allowed literally in an XML attribute value
	private static String escapeAttribute(String s)
	{
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
	
	public static ScoreCardEditingModel newInstance(String node, MiningWorkspace ws) throws ScoreCardModelException
	{
		String dataset = getScoreCardTableName(node, ws);
		
		if (!isTableValid(dataset, ws))
		{			
			try
			{
                // run update node to make sure scorecard is created
				ws.updateNode(node);				
			} catch (Throwable t)
			{
				throw new ScoreCardModelException(t.getMessage());
			}
		}
		
		// The name is read again after the update, and a table that is still invalid ends creation
		// with an error.
		dataset = getScoreCardTableName(node, ws);
		if (!isTableValid(dataset, ws))
		{
			throw new ScoreCardModelException(RB.getString("needpredrun.txt"));
		}		
		
		try
		{
			return new ScoreCardEditingModel(dataset, node, ws);
		} catch (Throwable t)
		{
			throw new ScoreCardModelException(t.getLocalizedMessage());
		}
	}
	
	private ScoreCardEditingModel(String dataset, String node, MiningWorkspace ws) throws PlatformException, SQLException
	{
		super(dataset, ws);
		
		_ws = ws;
		_node = node;
	}
	
	@Override
	public boolean isCellEditable(int row, int col)
	{
		if (col == EDIT_COLUMN)
			return true;
		else
			return false;
	}
	
	@Override
	public Object getValueAt(int row, int col) 
	{
		if (_closing)
			return "";
		
		if (col == EDIT_COLUMN)
		{
			Integer key = row;
			
			if (_userEdits.containsKey(key))
			{
				Map valueObject = (Map)_userEdits.get(key);				
				return valueObject.get("value");
			}
		}
	
		Object o = super.getValueAt(row, col);
		
		// The group arrives as a Double and is shown truncated, so 3.0 shows as 3.
		if (col == GROUP_COLUMN)
		{
			double d = ((Double)o).doubleValue();
			int i = (int)d;
			o = Integer.valueOf(i);
		}
		
		return o;
	}

	@Override
	public void setValueAt(Object value, int row, int col) 
	{		
		if (value == null)
			return;
		
		String s = value.toString();
		
		try
		{
			// Text that does not parse as a number is dropped, and the refresh shows the cell's
			// previous value again.
			Double.parseDouble(s);
		} catch (Throwable t)
		{
			this.fireTableCellUpdated(row, col);
			return;
		}
		
		Object o = super.getValueAt(row, col);
		
		// Typing the stored text again removes any pending edit for that row instead of recording
		// one.
		if (o != null && o.toString().equals(s))
		{
			Integer key = (Integer)row;
			
			if (_userEdits.containsKey(key))
				_userEdits.remove(key);
			
			this.fireTableCellUpdated(row, col);
			return;
		}
		
		Map valueObject = new HashMap();
		valueObject.put("value", s);
		// Variable and group are captured now, so the save needs no reads after _closing is set.
		valueObject.put("variable", getValueAt(row, this.VARIABLE_COLUMN).toString().trim());
		valueObject.put("group", getValueAt(row, this.GROUP_COLUMN));
		
		_userEdits.put((Integer)row, valueObject);
		
		this.fireTableCellUpdated(row, col);
	}
	
	public void reset()
	{
		_userEdits.clear();
		this.fireTableDataChanged();
	}
	
	@Override
	public void close()
	{
		try
		{
			close(false);
		} catch (ScoreCardModelException e)
		{
			e.printStackTrace();
		}
	}
	
	public void close(boolean save) throws ScoreCardModelException
	{
		// From here on reads return "", so the table shows blanks during and after the save.
		_closing = true;
		super.close();
		
		if (save)
		{
			Iterator iter = _userEdits.keySet().iterator();
			StringBuffer buf = new StringBuffer();
			buf.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
			buf.append("<_ROOT_>");
			buf.append("<ARGS>");
			
			while (iter.hasNext())
			{
				Integer key = (Integer)iter.next();
				Map valueObject = (Map)_userEdits.get(key);				
				// Each edit becomes one Row element, and the variable name goes through
				// escapeAttribute.
				buf.append("<Row variable=\"").append(escapeAttribute(valueObject.get("variable").toString())).append("\"");
				buf.append(" group=\"").append(valueObject.get("group").toString()).append("\"");
				buf.append(" value=\"").append(valueObject.get("value").toString()).append("\" />\n");				
			}
			
			buf.append("</ARGS>");
			buf.append("</_ROOT_>");
			
			try
			{
				// A failed update is wrapped, and by then the model is already closed.
				_ws.doRequest(_node, "updateScoreCard", buf.toString());
			} catch (Throwable t)
			{
				throw new ScoreCardModelException(t);
			}
		}
	}
}
