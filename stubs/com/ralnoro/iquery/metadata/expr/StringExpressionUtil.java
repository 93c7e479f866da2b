// Stand-in for the platform's StringExpressionUtil: turns expressions into text (query text or readable text) and text into expressions.
package com.ralnoro.iquery.metadata.expr;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.text.SASFormat;

public class StringExpressionUtil {
	private static final StringExpressionUtil INSTANCE = new StringExpressionUtil();

	private Locale m_formatLocale = Locale.getDefault();

	public static StringExpressionUtil getInstance() {
		return INSTANCE;
	}

	public Locale getFormatLocale() {
		return m_formatLocale;
	}

	public void setFormatLocale(Locale locale) {
		m_formatLocale = locale == null ? Locale.getDefault() : locale;
	}

	/** The text of the expression with labels for the items it names. */
	public String getReadableText(ExpressionInterface expression) throws MetadataException {
		if (expression == null) {
			throw new MetadataException("No expression given.");
		}
		return AbstractExpression.textOf(expression, true);
	}

	/** The readable text, with a literal value written in the given format. */
	public String getReadableText(ExpressionInterface expression, String sasFormatText) throws MetadataException {
		if (sasFormatText != null && sasFormatText.length() > 0) {
			Object value = null;
			if (expression instanceof AbstractTimeValueExpression) {
				value = ((AbstractTimeValueExpression) expression).getValue();
			} else if (expression instanceof ConstantExpression && ((ConstantExpression) expression).getExpressionType() == ExpressionInterface.TYPE_NUMERIC) {
				try {
					value = Double.valueOf(((ConstantExpression) expression).getValue());
				} catch (NumberFormatException e) {
					value = null;
				}
			}
			if (value != null) {
				return getSASFormat(sasFormatText, m_formatLocale).format(value);
			}
		}
		return getReadableText(expression);
	}

	/** The query text of the expression; items are named by their IDs. */
	public String getText(ExpressionInterface expression, ResourceScope scope, BusinessModel model) throws MetadataException {
		if (expression == null) {
			throw new MetadataException("No expression given.");
		}
		return AbstractExpression.textOf(expression, false);
	}

	public String getText(ExpressionInterface expression) throws MetadataException {
		return getText(expression, ResourceScope.BUSINESS_SCOPE, null);
	}

	/** An expression of the given type from its text, whose <<ID>> references must name items of the model. */
	public ExpressionInterface newExpression(BusinessModel model, String text, int type, ResourceScope scope) throws MetadataException {
		if (text == null || text.trim().length() == 0) {
			throw new ParseExpressionException("The expression text is empty.");
		}
		return ResourceAwareStringExpression.parse(model, text, type);
	}

	/** The format that shows values of the given expression type by default. */
	public static String getDefaultSASFormatText(int expressionType) {
		switch (expressionType) {
		case ExpressionInterface.TYPE_NUMERIC:
			return "BEST12.";
		case ExpressionInterface.TYPE_DATE:
			return "DATE9.";
		case ExpressionInterface.TYPE_TIME:
			return "TIME8.";
		case ExpressionInterface.TYPE_TIMESTAMP:
			return "DATETIME18.";
		default:
			return "$CHAR.";
		}
	}

	public static SASFormat getSASFormat(String sasFormatText, Locale locale) {
		return SASFormat.getInstance(sasFormatText, locale);
	}

	/** Reads a date written in the given format (DATE, TIME or DATETIME). */
	public static Date parseDateFromString(String text, String sasFormatText, Locale locale, TimeZone timeZone) throws ParseException {
		String format = sasFormatText == null ? "" : sasFormatText.toUpperCase(Locale.US);
		String pattern;
		if (format.startsWith("DATETIME")) {
			pattern = "ddMMMyyyy:HH:mm:ss";
		} else if (format.startsWith("TIME")) {
			pattern = "HH:mm:ss";
		} else if (format.startsWith("DATE")) {
			pattern = "ddMMMyyyy";
		} else {
			Object value = getSASFormat(sasFormatText, locale).parseObject(text);
			if (value instanceof Date) {
				return (Date) value;
			}
			throw new ParseException("Not a date in the format " + sasFormatText + ": " + text, 0);
		}
		SimpleDateFormat parser = new SimpleDateFormat(pattern, Locale.US);
		return parseDateFromString(text, parser, timeZone);
	}

	public static Date parseDateFromString(String text, DateFormat format, TimeZone timeZone) throws ParseException {
		DateFormat parser = (DateFormat) format.clone();
		if (timeZone != null) {
			parser.setTimeZone(timeZone);
		}
		parser.setLenient(false);
		return parser.parse(text.trim());
	}
}
