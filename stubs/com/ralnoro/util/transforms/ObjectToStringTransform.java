// Stand-in for the platform's object-to-string transform: shows a value as text, numbers and dates in a locale.
package com.ralnoro.util.transforms;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;

public class ObjectToStringTransform implements TransformInterface {

	/** transform for the default locale */
	public static final ObjectToStringTransform defaultInstance = new ObjectToStringTransform(Locale.getDefault());

	private final Locale locale;

	public ObjectToStringTransform(Locale locale) {
		this.locale = locale == null ? Locale.getDefault() : locale;
	}

	public Object transform(Object o) {
		if (o == null)
			return "";
		if (o instanceof Double || o instanceof Float) {
			double d = ((Number) o).doubleValue();
			if (Double.isNaN(d))
				return ".";
			NumberFormat nf = NumberFormat.getNumberInstance(locale);
			nf.setGroupingUsed(false);
			nf.setMaximumFractionDigits(12);
			return nf.format(d);
		}
		if (o instanceof Number)
			return NumberFormat.getIntegerInstance(locale).format(o);
		if (o instanceof Date)
			return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, locale).format((Date) o);
		return o.toString();
	}
}
