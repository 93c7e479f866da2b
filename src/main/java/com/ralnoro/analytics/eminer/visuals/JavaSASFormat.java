package com.ralnoro.analytics.eminer.visuals;

/**
 * One range row of a user-defined format, as read from a format control data set (one row
 * per range, all columns as text): the format name and type, the range bounds and their
 * exclusion flags, the label, and the picture, width and national options.
 */
public class JavaSASFormat
{
	private String fmtname;

	private String start;

	private String end;

	private String label;

	private String min;

	private String max;

	private String defaultValue;

	private String length;

	private String fuzz;

	private String prefix;

	private String mult;

	private String fill;

	private String noedit;

	private String type;

	private String sexcl;

	private String eexcl;

	private String hlo;

	private String decsep;

	private String dig3sep;

	private String datatype;

	private String language;

	public String getFmtname()
	{
		return fmtname;
	}

	public void setFmtname(String fmtname)
	{
		this.fmtname = fmtname;
	}

	public String getStart()
	{
		return start;
	}

	public void setStart(String start)
	{
		this.start = start;
	}

	public String getEnd()
	{
		return end;
	}

	public void setEnd(String end)
	{
		this.end = end;
	}

	public String getLabel()
	{
		return label;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public String getMin()
	{
		return min;
	}

	public void setMin(String min)
	{
		this.min = min;
	}

	public String getMax()
	{
		return max;
	}

	public void setMax(String max)
	{
		this.max = max;
	}

	public String getDefaultValue()
	{
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue)
	{
		this.defaultValue = defaultValue;
	}

	public String getLength()
	{
		return length;
	}

	public void setLength(String length)
	{
		this.length = length;
	}

	public String getFuzz()
	{
		return fuzz;
	}

	public void setFuzz(String fuzz)
	{
		this.fuzz = fuzz;
	}

	public String getPrefix()
	{
		return prefix;
	}

	public void setPrefix(String prefix)
	{
		this.prefix = prefix;
	}

	public String getMult()
	{
		return mult;
	}

	public void setMult(String mult)
	{
		this.mult = mult;
	}

	public String getFill()
	{
		return fill;
	}

	public void setFill(String fill)
	{
		this.fill = fill;
	}

	public String getNoedit()
	{
		return noedit;
	}

	public void setNoedit(String noedit)
	{
		this.noedit = noedit;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String getSexcl()
	{
		return sexcl;
	}

	public void setSexcl(String sexcl)
	{
		this.sexcl = sexcl;
	}

	public String getEexcl()
	{
		return eexcl;
	}

	public void setEexcl(String eexcl)
	{
		this.eexcl = eexcl;
	}

	public String getHlo()
	{
		return hlo;
	}

	public void setHlo(String hlo)
	{
		this.hlo = hlo;
	}

	public String getDecsep()
	{
		return decsep;
	}

	public void setDecsep(String decsep)
	{
		this.decsep = decsep;
	}

	public String getDig3sep()
	{
		return dig3sep;
	}

	public void setDig3sep(String dig3sep)
	{
		this.dig3sep = dig3sep;
	}

	public String getDatatype()
	{
		return datatype;
	}

	public void setDatatype(String datatype)
	{
		this.datatype = datatype;
	}

	public String getLanguage()
	{
		return language;
	}

	public void setLanguage(String language)
	{
		this.language = language;
	}
}
