package com.ralnoro.analytics.eminer;

import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControl;
import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControlSeqHolder;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineType;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineTypeSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;

import java.io.BufferedReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds a SAS log, either as plain text or as lines with their line types
 * and carriage controls. It can also be populated from a reader to work
 * with SAS error messages.
 */
public class LogList implements Serializable {

	// /////////////////////////////////////////////////////////////////////////
	//
	//  Static data
	//

	static final long serialVersionUID = -2969032742607513303L;
	
	//constants for attribute types
	static final Integer LINE_TYPE_NORMAL = 0;
	/**
	 * These values match the codes used by LineType and CarriageControl conversion, and by
	 * getLineWithAttribute; changing one breaks the round trip.
	 */
	static final Integer LINE_TYPE_NOTE = 8;
	static final Integer LINE_TYPE_ERROR = 6;
	static final Integer LINE_TYPE_WARNING = 7;
	static final Integer LINE_TYPE_HILIGHTED = 1;
	static final Integer LINE_TYPE_SOURCE = 2;
	static final Integer LINE_TYPE_TITLE = 3;
	static final Integer LINE_TYPE_BYLINE = 4;
	static final Integer LINE_TYPE_FOOTNOTE = 5;
	static final Integer LINE_TYPE_MESSAGE = 9;

	// /////////////////////////////////////////////////////////////////////////
	//
	//  Instance data
	//

	private String[] m_strings = new String[0];
	/**
	 * The arrays are index-aligned with m_strings: element i describes line i.
	 */
	private int[] m_lineTypes = new int[0];
	private int[] m_carriageControls = new int[0];
	private String logText = "";

	// /////////////////////////////////////////////////////////////////////////
	//
	//  Constructors
	//

	public LogList() {}

	/**
	 * Constructs a default log list with the supplied text.
	 *
	 * @param log Standard log text.
	 */
	public LogList(String log) {logText = log;}

	/**
	 * Copies the numeric values of the carriage-control and line-type sequences; the string array
	 * itself is kept by reference. logText stays "", so getLogText does not rebuild it from these
	 * lines.
	 */
	public LogList(CarriageControlSeqHolder ccs, LineTypeSeqHolder lts, StringSeqHolder strs) {

		CarriageControl[] c = ccs.value;
		m_carriageControls = new int[c.length];

		for (int i = 0; i < c.length; i++) {
			m_carriageControls[i] = c[i].value();
		}

		LineType[] l = lts.value;
		m_lineTypes = new int[l.length];

		for (int i = 0; i < l.length; i++) {
			m_lineTypes[i] = l[i].value();
		}

		m_strings = strs.value;
	}

	// Initialize log object by tokenizing the text from the given buffered reader.
	// Each line starts with a carriage control character followed by a line type character.
	public LogList(BufferedReader in) {

		// A null reader yields an empty log with no lines.
		if (in == null) {
			logText = "";
			return;
		}

		// The reader is closed in every case, including after a read failure.
		try {

			List<String> newLines = new ArrayList<>();
			List<Integer> types = new ArrayList<>();
			List<Integer> carriageControls = new ArrayList<>();

			try {

				while (true) {

					String s = in.readLine();
					if (s == null) {
						break;
					}

					// lines shorter than the two prefix characters are ignored
					if(s.length() < 2) {
						continue;
					}
					char cc = s.charAt(0);
					char type = s.charAt(1);
					// For example "1eERROR: x" keeps "ERROR: x", types it as 6 and stores carriage
					// control as the char value of '1'.
					newLines.add(s.substring(2));
					types.add(getAttributeType(type));
					carriageControls.add((int)cc);
				}

				m_strings = newLines.toArray(new String[newLines.size()]);
				m_lineTypes = convertIntegerArrayToIntArray(types);
				m_carriageControls = convertIntegerArrayToIntArray(carriageControls);
				// Null makes getLogText rebuild the text from the parsed lines on first call.
				logText = null;
				return;

			} catch (Exception ex) {
				// A read failure is only printed; the fields keep their empty defaults, so the log
				// looks empty rather than failing.
				ex.printStackTrace();
				return;
			}
		} finally {
			try {in.close();} catch (Exception ex) {}
		}
	}

	/**
	 * Throws NullPointerException if the list holds a null element, from unboxing.
	 */
	public static int[] convertIntegerArrayToIntArray(List<Integer> intValues) {

		int typesSize = intValues.size();
		int[] intArray = new int[typesSize];

		for (int i = 0; i < typesSize; i++) {
			intArray[i] = intValues.get(i);
		}

		return intArray;
	}

	/**
	 * Constructs a log list from log text, its lines and their line types.
	 *
	 * @param log        Log text
	 * @param lines      Log text tokenized by lines.
	 * @param lineTypes  Log line categories mapping with each tokenized line.
	 */
	public LogList(String log, String[] lines, int[] lineTypes) {

		// Arrays are kept by reference; carriage controls stay empty for logs built this way.
		this.logText = log;
		this.m_strings = lines;
		this.m_lineTypes = lineTypes;
	}

	public CarriageControlSeqHolder getCarriageControls() {

		CarriageControl[] cs = new CarriageControl[m_carriageControls.length];

		for (int i = 0; i < m_carriageControls.length; i++) {
			// Each stored int must be a valid CarriageControl code for from_int.
			CarriageControl c = CarriageControl.from_int(m_carriageControls[i]);
			cs[i] = c;
		}

		return new CarriageControlSeqHolder(cs);
	}

	/**
	 * Gets the content of the log text as a series of lines.
	 *
	 * @return  Array of strings.
	 */
	public String[] getLogLines() {return m_strings;}

	public StringSeqHolder getLines() {return new StringSeqHolder(m_strings);}

	/**
	 * Gets the standard log text.
	 *
	 * @return  The log text.
	 */
	public String getLogText() {

		// Lazily joins the lines, each followed by '\n', and caches the result; for lines "a","b"
		// this gives "a\nb\n".
		if ((logText == null) && (m_strings != null)) {

			StringBuffer sb = new StringBuffer();

			for (int i = 0; i < m_strings.length; i++) {
				sb.append(m_strings[i]).append('\n');
			}

			logText = sb.toString();
		}

		return logText;
	}

	/**
	 * Gets an array of categories describing each log line.
	 * <br>
	 * <table  border="1" cellpadding="5">
	 * <tr>
	 * <td>LINE_TYPE_NORMAL</td>
	 * <td>0</td>
	 * <td>Line is a normal (non-source) line.</td>
	 * </tr>
	 * <tr>
	 * <td>LINE_TYPE_HILIGHTED</td>
	 * <td>1</td>
	 * <td>Line is a highlighted line.</td>
	 * </tr>
	 * <tr>
	 * <td>LINE_TYPE_SOURCE</td>
	 * <td>2</td>
	 * <td>Line is a source line.</td>
	 * </tr>
	 * <tr>
	 * <td>LINE_TYPE_TITLE</td>
	 * <td>3</td>
	 * <td>Line is a title line.</td>
	 * </tr>
	 * <tr>
	 * <td>LINE_TYPE_BYLINE</td>
	 * <td>4</td>
	 * <td>Line is a byline.</td>
	 * </tr>
	 * <tr>
	 * <td>LINE_TYPE_FOOTNOTE</td>
	 * <td>5</td>
	 * <td>Line is a footnote.</td>
	 * </tr>
	 * <tr>
	 * <td>LINE_TYPE_ERROR</td>
	 * <td>6</td>
	 * <td>Line is an error.</td>
	 * </tr>
	 * <tr>
	 * <td>LINE_TYPE_WARNING</td>
	 * <td>7</td>
	 * <td>Line is a warning.</td>
	 * </tr>
	 * <tr>
	 * <td>LINE_TYPE_NOTE</td>
	 * <td>8</td>
	 * <td>Line is a note.</td>
	 * </tr>
	 * <tr>
	 * <td>LINE_TYPE_MESSAGE</td>
	 * <td>9</td>
	 * <td>Line is a message.</td>
	 * </tr>
	 * </table>
	 *
	 * @return Category types for each log line. The number of structure elements
	 *         returned will match the number of lines specified in the structure 
	 *         returned by the getLogLines() method.
	 */
	public int[] getLogLineTypes() {return m_lineTypes;}

	/**
	 * Gets the categories describing each log line.
	 * @return An array of log line categories.
	 * 
	 */
	public LineTypeSeqHolder getLineTypes() {

		LineType[] lt = new LineType[m_lineTypes.length];

		for (int i = 0; i < m_lineTypes.length; i++) {
			// Each stored int must be a valid LineType code for from_int.
			LineType l = LineType.from_int(m_lineTypes[i]);
			lt[i] = l;
		}

		return new LineTypeSeqHolder(lt);
	}

	/**
	 * Merge the log content of another LogList object.
	 *
	 * @param log  Second log list object.
	 */
	public void append(LogList log) {

		// Concatenates text first; if either side has no lines, line data is dropped entirely and
		// only text remains. Carriage controls are not merged.
		this.logText = this.getLogText() + log.getLogText();

		if (this.m_strings == null || log.getLogLines() == null) {

			this.m_strings = null;
			this.m_lineTypes = null;

		} else {

			String[] s = new String[m_strings.length + log.getLogLines().length];
			System.arraycopy(m_strings, 0, s, 0, m_strings.length);
			System.arraycopy(log.getLogLines(), 0, s, m_strings.length, log.getLogLines().length);
			this.m_strings = s;

			// Assumes both line-type arrays are non-null whenever both line arrays are.
			int[] i = new int[m_lineTypes.length + log.getLogLineTypes().length];

			System.arraycopy(m_lineTypes, 0, i, 0, m_lineTypes.length);
			System.arraycopy(log.getLogLineTypes(), 0, i, m_lineTypes.length, log.getLogLineTypes().length);

			this.m_lineTypes = i;
		}
	}

	/**
	 * Determines whether error lines are present.
	 * @return Returns true if error lines are present, or false othewise.
	 */
	public boolean containsErrors() {

		boolean sasErrors = false;
		int[] types = this.getLogLineTypes();

		if (types == null) {
			return sasErrors;
		}

		int n = LINE_TYPE_ERROR;

		for (int i = 0; i < types.length; i++) {
			if (types[i] == n) {
				sasErrors = true;
				break;
			}
		}

		return sasErrors;
	}

	/**
	 * Determines whether warning lines are present.
	 * @return Returns true if warning lines are present, or false othewise.
	 */
	public boolean containsWarnings() {

		boolean sasWarnings = false;
		int[] types = this.getLogLineTypes();

		if (types == null) {
			return sasWarnings;
		}

		int n = LINE_TYPE_WARNING;

		for (int i = 0; i < types.length; i++) {
			if (types[i] == n) {
				sasWarnings = true;
				break;
			}
		}

		return sasWarnings;
	}

	/**
	 * Gets the error message from a log list
	 *
	 * @return String containing the error message
	 */
	public String getErrorText() {

		String errorText = null;
		int[] types = this.getLogLineTypes();

		if (types == null) {
			return errorText;
		}

		int n = LINE_TYPE_ERROR;

		for (int i = 0; i < types.length; i++) {
			if (types[i] == n) {
				// Only the first error line is returned; null when there is none.
				errorText = m_strings[i];
				break;
			}
		}

		return errorText;
	}

	// Displays each line prefixed with its attribute type.
	public String toString() {

		// Falls back to the plain text only when there are no lines.
		String buffer = logText;

		if (m_strings != null) {

			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < m_strings.length; i++) {
				int type = 0; //let's assume normal if we have logText but no line types.
				// Lines with no type array are shown as normal.
				if (m_lineTypes != null) {
					type = m_lineTypes[i];
				}
				sb.append(getLineWithAttribute(type, m_strings[i])).append('\n');
			}
			buffer = sb.toString();
		}

		return buffer;
	}

	/**
	 * Return a string based on its attribute type.
	 */
	public static String getLineWithAttribute(int n, String line) {


		StringBuffer sb = new StringBuffer();
		// Output format is a blank, a type letter, then the text; unknown types print as 'd'.
		sb.append(' ');

		switch (n) {
			case 0:
				sb.append('d');
				break;
			case 1:
				sb.append('h');
				break;
			case 2:
				sb.append('s');
				break;
			case 3:
				sb.append('t');
				break;
			case 4:
				sb.append('b');
				break;
			case 5:
				sb.append('f');
				break;
			case 6:
				sb.append('e');
				break;
			case 7:
				sb.append('w');
				break;
			case 8:
				sb.append('n');
				break;
			case 9:
				sb.append('m');
				break;
			default:
				sb.append('d');
		}

		sb.append(line);

		return sb.toString();
	}

	@SuppressWarnings("UnusedReturnValue")
	public static Integer getAttributeType(char c) {

		Integer type;

		switch (c) {
			case 'f':
				type = LINE_TYPE_FOOTNOTE;
				break;
			case 't':
				type = LINE_TYPE_TITLE;
				break;
			case 'b':
				type = LINE_TYPE_BYLINE;
				break;
			case 'n':
				type = LINE_TYPE_NOTE;
				break;
			case 'e':
				type = LINE_TYPE_ERROR;
				break;
			case 'w':
				type = LINE_TYPE_WARNING;
				break;
			case 'm':
				type = LINE_TYPE_MESSAGE;
				break;
			case 'h':
				type = LINE_TYPE_HILIGHTED;
				break;
			case 's':
				type = LINE_TYPE_SOURCE;
				break;
			// Unknown letters, including 'd', map to normal.
			default:
				type = LINE_TYPE_NORMAL;
		}

		return type;
	}

	@SuppressWarnings("UnusedReturnValue")
	public static Integer getAttributeType(int i) {

		Integer type = LINE_TYPE_NORMAL;

		// Unknown integer codes map to normal.
		if (i == LINE_TYPE_NORMAL) {
			type = LINE_TYPE_NORMAL;
		} else if (i == LINE_TYPE_HILIGHTED) {
			type = LINE_TYPE_HILIGHTED;
		} else if (i == LINE_TYPE_SOURCE) {
			type = LINE_TYPE_SOURCE;
		} else if (i == LINE_TYPE_TITLE) {
			type = LINE_TYPE_TITLE;
		} else if (i == LINE_TYPE_BYLINE) {
			type = LINE_TYPE_BYLINE;
		} else if (i == LINE_TYPE_FOOTNOTE) {
			type = LINE_TYPE_FOOTNOTE;
		} else if (i == LINE_TYPE_ERROR) {
			type = LINE_TYPE_ERROR;
		} else if (i == LINE_TYPE_WARNING) {
			type = LINE_TYPE_WARNING;
		} else if (i == LINE_TYPE_NOTE) {
			type = LINE_TYPE_NOTE;
		} else if (i == LINE_TYPE_MESSAGE) {
			type = LINE_TYPE_MESSAGE;
		}

		return type;
	}
}
