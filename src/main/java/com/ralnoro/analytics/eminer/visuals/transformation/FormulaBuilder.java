package com.ralnoro.analytics.eminer.visuals.transformation;

import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.visuals.EMDialog;

/**
 * The formula builder of the Transform Variables node: the dialog in which new variables are
 * defined by formulas over the node's input variables and tried on a sample of the scored data.
 * The dialogs it opens (the transformation property dialog, the sample properties panel) read
 * its tables and sample settings from it.
 */
public class FormulaBuilder extends EMDialog
{
	private static final long serialVersionUID = 1L;

	/** The component info of the Transform Variables tool; its properties describe a transformation. */
	public static ComponentInfo transformCompInfo;

	/** The table of the input variables' metadata. */
	protected String m_columnMetaDS;

	/** The table the formulas are kept in. */
	protected String m_formulaTable;

	/** The table of the scored sample. */
	protected String m_scoredSampleTable;

	/** The number of rows fetched into the sample. */
	protected int m_fetchedRowSize;

	/** Whether the sample settings changed since the sample was last fetched. */
	protected boolean m_samplePropertiesChanged;

	/**
	 * Returns the name of the table, not its data.
	 */
	public String getColumnMetaDS()
	{
		return m_columnMetaDS;
	}

	public String getFormulaTableName()
	{
		return m_formulaTable;
	}

	public String getScoredSampleTable()
	{
		return m_scoredSampleTable;
	}

	/**
	 * This is the number of rows fetched, which can differ from the size asked for in the sample
	 * settings.
	 */
	public int getFetchedRowSize()
	{
		return m_fetchedRowSize;
	}

	/** Notes that the sample settings were edited, so the sample is fetched again with them. */
	public void setSamplePropertiesData()
	{
		// This only marks the change. The sample itself is not fetched here.
		m_samplePropertiesChanged = true;
	}
}
