/*
 * Builds a sortable Swing table of mining results gathered from projects, model repositories, or
 * both. Each constructor first collects rows. projectModel filters each project's results by
 * function, algorithm and name. modelRepoModel queries each repository with the same name/value
 * map. Both append TableMiningResult rows and add to numOfRows. init must run after collection,
 * because it derives the columns from the first collected row. Column 0 shows an icon for the
 * row's source, and every other column reads a result property by name. Header clicks in
 * ColumnListener and calls to sort reorder the results array in place through
 * MiningResultsComparator.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningResults;
import com.ralnoro.analytics.eminer.MiningServerException;
import com.ralnoro.analytics.eminer.ModelRepository;
import com.ralnoro.analytics.eminer.SortableTable;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.util.OMSQueryUtil;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

class MiningResultsTableModel extends AbstractTableModel implements
		SortableTable {
	/**
	 * Reacts to mouse clicks by mapping the click's x position to a model column through its
	 * table's column model, and updates the model's shared m_sortCol and m_sortAsc.
	 */
	class ColumnListener extends MouseAdapter {
		protected JTable m_table;

		public ColumnListener(JTable table) {
			m_table = table;
		}

		public void mouseClicked(MouseEvent e) {
			TableColumnModel colModel = m_table.getColumnModel();
			int columnModelIndex = colModel.getColumnIndexAtX(e.getX());
			if (columnModelIndex == -1)
				return;
			int modelIndex = colModel.getColumn(columnModelIndex)
					.getModelIndex();
			if (modelIndex < 0)
				return;
			// Clicking the current sort column flips m_sortAsc between 1 and -1. Clicking another
			// column only moves m_sortCol and keeps the previous direction, so a descending sort
			// stays descending on the new column.
			if (m_sortCol == modelIndex) {
				if (m_sortAsc == 1)
					m_sortAsc = -1;
				else if (m_sortAsc == -1)
					m_sortAsc = 1;
			} else
				m_sortCol = modelIndex;
			// Header labels are refreshed from getColumnName for each view column. This indexes
			// colModel by position up to columnNames.length, so it expects every model column to
			// be present in the view.
			for (int i = 0; i < columnNames.length; i++) {
				TableColumn column = colModel.getColumn(i);
				int columnIndex = column.getModelIndex();
				column.setHeaderValue(getColumnName(columnIndex));
			}
			m_table.getTableHeader().repaint();
			boolean ascending = true;
			if (m_sortAsc == -1)
				ascending = false;

			// modelIndex equals m_sortCol after the update above, so the rows are sorted by the
			// column just clicked.
			Arrays.sort(results, new MiningResultsComparator(modelIndex,
					ascending));

			// A TableModelEvent carrying only its source means all data changed, so the table
			// reloads every row in the new order.
			TableModelEvent event = new TableModelEvent(
					MiningResultsTableModel.this);
			m_table.tableChanged(event);
			m_table.repaint();
		}
	}

	/**
	 * Orders TableMiningResult rows by the string property named by columnNames[m_sortCol],
	 * compared with the default-locale Collator; a false m_sortAsc negates the result. Its fields
	 * shadow the model's fields of the same names.
	 */
	class MiningResultsComparator implements Comparator {
		protected boolean m_sortAsc;

		protected int m_sortCol;

		public MiningResultsComparator(int sortCol, boolean sortAsc) {
			m_sortCol = sortCol;
			m_sortAsc = sortAsc;
		}

		public int compare(Object o1, Object o2) {
			if ((o1 instanceof TableMiningResult)
					&& (o2 instanceof TableMiningResult)) {
				TableMiningResult result1 = (TableMiningResult) o1;
				TableMiningResult result2 = (TableMiningResult) o2;
				String value1, value2;
				Map properties = result1.getMiningResults().getProperties();
				value1 = (String) properties.get(columnNames[m_sortCol]);
				// A missing property falls back to the row's source name in column 0 and to the
				// empty string elsewhere, so rows without the property sort first when ascending.
				if (value1 == null) {
					if (m_sortCol == 0) {
						value1 = result1.getSource();
					} else {
						value1 = "";
					}
				}
				properties = result2.getMiningResults().getProperties();
				value2 = (String) properties.get(columnNames[m_sortCol]);
				if (value2 == null) {
					if (m_sortCol == 0) {
						value2 = result2.getSource();
					} else {
						value2 = "";
					}
				}

				Collator collator = Collator.getInstance();
				int result = collator.compare(value1, value2);
				if (!m_sortAsc)
					result = -result;
				return result;
			}
			// Any object that is not a TableMiningResult compares as equal to everything.
			return 0;
		}
	}

	private static final long serialVersionUID = -8925916471401417821L;

	private static ImageIcon MR_RES_ICON = new ImageIcon(
			com.ralnoro.analytics.spkviewer.visuals.ImageLoader.getIcon("EnterpriseMinerTransport.gif", 16));

	static final String MR_RESULT = "ModelRepository";

	private static ImageIcon PROJ_REGRES_ICON = new ImageIcon(
			com.ralnoro.analytics.spkviewer.visuals.ImageLoader.getIcon("EnterpriseMinerTransportFile.gif", 16));

	private static ImageIcon PROJ_RES_ICON = new ImageIcon(com.ralnoro.analytics.spkviewer.visuals.ImageLoader.getIcon(
			"MiningResults.gif", 16));

	static final String PROJECT_RESULT = "Project";

	private static String projName = RB
			.getString("names.common.project.txt");

	private static String repoName = RB
			.getString("names.common.repository.txt");

	/**
	 * Display labels returned by getColumnName. columnNames at the same index holds the property
	 * keys used to read cell values and to sort.
	 */
	private String[] columnDisplayNames;

	private String[] columnNames;

	/**
	 * 1 for ascending and -1 for descending; ColumnListener toggles it and getSortOrder returns
	 * it.
	 */
	protected int m_sortAsc = 1;

	protected int m_sortCol = 0;

	private ModelRepository[] modelRepo;

	/**
	 * Holds the repository result array that closeMiningResults walks to delete temporary files.
	 */
	private MiningResults[] mrResults = new MiningResults[0];

	private int numOfProjResult;

	private int numOfRows;

	private MiningProject[] project;

	private MiningResults[] projResults = new MiningResults[0];

	private PropertyDescriptor[] propertyDescriptors;

	/**
	 * Row data in display order; getValueAt and getMiningResults index it directly by row.
	 */
	private TableMiningResult[] results = new TableMiningResult[0];

	public MiningResultsTableModel(MiningProject project[]) {
		this.project = project;
		projectModel(project, null);
		init();
	}

	/**
	 * Project rows are appended before repository rows, so they come first until a sort.
	 */
	public MiningResultsTableModel(MiningProject project[],
			ModelRepository[] modelRepo, Map queryNameValues) {

		this.project = project;
		this.modelRepo = modelRepo;
		projectModel(project, queryNameValues);
		modelRepoModel(modelRepo, queryNameValues);
		init();
	}

	public MiningResultsTableModel(ModelRepository modelRepo[],
			Map queryNameValues) {
		this.modelRepo = modelRepo;
		modelRepoModel(modelRepo, queryNameValues);
		init();
	}

	/**
	 * Concatenates into a new array sized to both lengths, old rows first; numOfRows is tracked
	 * separately by the callers.
	 */
	private void appendResults(TableMiningResult queryResults[]) {
		if (results == null)
			results = queryResults;
		else {
			TableMiningResult tempResults[] = new TableMiningResult[results.length
					+ queryResults.length];
			for (int i = 0; i < results.length; i++)
				tempResults[i] = results[i];
			for (int i = 0; i < queryResults.length; i++) {
				tempResults[results.length + i] = queryResults[i];
			}
			results = tempResults;
		}
	}

	public void closeMiningResults() {
		for (int i = 0; i < mrResults.length; i++) {
			mrResults[i].deleteTempFiles();
		}
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int column) {
		String name = columnDisplayNames[column];
		return name;
	}

	/**
	 * Maps each given row index straight into results, so the indexes must be model rows in the
	 * current sorted order.
	 */
	public TableMiningResult[] getMiningResults(int[] selected) {
		TableMiningResult tmpResults[] = new TableMiningResult[selected.length];
		for (int i = 0; i < selected.length; i++) {
			tmpResults[i] = results[selected[i]];
		}
		return tmpResults;
	}

	public int getRowCount() {
		// The row count is the running total of rows appended from every project and repository.
		return numOfRows;
	}

	public String getSortedColumnId() {
		return getColumnName(m_sortCol);
	}

	public int getSortOrder() {
		return m_sortAsc;
	}

	public Object getValueAt(int nRow, int nCol) {

		// Column 0 returns IconData labelled projName or repoName. Project rows whose Repository
		// property is null or empty get MR_RES_ICON, other project rows get PROJ_REGRES_ICON, and
		// repository rows get PROJ_RES_ICON.
		if (nCol == 0) {

			if (results[nRow].isFromProject()) {

				String repo = (String) results[nRow].getMiningResults()
						.getProperties().get("Repository");

				if (repo == null || repo.equals(""))
					return new IconData(MR_RES_ICON, projName);
				else
					return new IconData(PROJ_REGRES_ICON, projName);
			} else {
				return new IconData(PROJ_RES_ICON, repoName);
			}
		} else {
			// Other columns return the raw property value, or null when the result lacks it.
			Map properties = results[nRow].getMiningResults().getProperties();
			return properties.get(columnNames[nCol]);
		}
	}

	private void init() {
		// Columns are fixed from the first row's property descriptors plus a leading source
		// column, so three descriptors give four columns. With no rows, columnNames becomes empty
		// and columnDisplayNames stays null. The null check keeps existing columns if init runs
		// again.
		if (results.length >= 1 && columnNames == null) {
			propertyDescriptors = results[0].getMiningResults()
					.getPropertyDescriptors();
			columnNames = new String[propertyDescriptors.length + 1];
			columnDisplayNames = new String[propertyDescriptors.length + 1];
			columnNames[0] = 
				RB.getString("properties.miningresults.sources.txt");
			columnDisplayNames[0] = 
				RB.getString("properties.miningresults.sources.desc.txt");

			for (int i = 1; i < propertyDescriptors.length + 1; i++) {
				columnNames[i] = propertyDescriptors[i - 1].getName();
				columnDisplayNames[i] = propertyDescriptors[i - 1]
						.getDisplayName();
			}
		} else if (columnNames == null)
			columnNames = new String[0];
	}

	private void modelRepoModel(ModelRepository[] modelRepo, Map queryNameValues) {

		if (modelRepo != null) {
			try {
				for (int i = 0; i < modelRepo.length; i++) {
					String queryStr = "";

					// Without a non-empty query map the method returns at once, so no repository
					// is queried at all.
					if (queryNameValues != null && queryNameValues.size() > 0) {
						queryStr = OMSQueryUtil.generateTemplateQuery(queryNameValues);
					} else {
						return;
					}
					MiningResults tempResults[] = modelRepo[i].getMiningResults(queryNameValues);
					if (tempResults != null) {
						// Each repository's array replaces mrResults, so it ends up holding the
						// last non-null array.
						mrResults = tempResults;
						TableMiningResult temp[] = new TableMiningResult[tempResults.length];
						for (int j = 0; j < tempResults.length; j++) {
							temp[j] = new TableMiningResult(modelRepo[i].getName(),
									tempResults[j], false);
						}
						appendResults(temp);
						numOfRows += tempResults.length;

					}
				}
			} catch (Exception e) {
				// An exception prints its trace and skips the remaining repositories, keeping the
				// rows already appended.
				e.printStackTrace();
			}
		}
	}

	private void projectModel(MiningProject[] project, Map queryNameValues) {

		if (project != null) {
			try {
				// Each closed project is opened first; a MiningServerException from open is
				// ignored and the project is still read.
				for (int i = 0; i < project.length; i++) {
					try {
						if (!project[i].isOpen()) {
							project[i].open(null);
						}
					} catch (MiningServerException e) {
						// do nothing
					}

					MiningResults tempResults[] = project[i].getMiningResults();

					String miningFunc = "";
					String miningAlg = "";
					String name = "";
					// A null map or the allChoice value leaves a filter as the empty string, which
					// matches every result. Function and algorithm must equal the choice ignoring
					// case, while the name filter is a lower-cased substring test: a filter of
					// "Tree" matches a result named "DecisionTree1".
					if (queryNameValues != null) {
						miningFunc = (String) queryNameValues.get(OMSQueryUtil.MINING_FUNCTION);
						if (miningFunc == null
								|| miningFunc.equals(MRQuerySelection.allChoice)) {
							miningFunc = "";
						}

						miningAlg = (String) queryNameValues.get(OMSQueryUtil.MINING_ALGORITHM);
						if (miningAlg == null
								|| miningAlg.equals(MRQuerySelection.allChoice)) {
							miningAlg = "";
						}

						name = (String) queryNameValues.get(OMSQueryUtil.MINING_NAME);
						if (name == null) {
							name = "";
						}
						name = name.toLowerCase();
					}

					if (tempResults != null) {
						projResults = tempResults;
						ArrayList tempArray = new ArrayList();
						for (int j = 0; j < tempResults.length; j++) {
							if ((miningFunc.equals("") || tempResults[j]
									.getMiningFunction().equalsIgnoreCase(
											miningFunc))
									&& (miningAlg.equals("") || tempResults[j]
											.getMiningAlgorithm()
											.equalsIgnoreCase(miningAlg))
									&& (name.equals("") || tempResults[j]
											.getName().toLowerCase().indexOf(
													name) != -1)) {
								tempArray.add(new TableMiningResult(
										project[i].getName(), tempResults[j],
										true));
							}
						}
						
						appendResults((TableMiningResult[])tempArray.toArray(new TableMiningResult[0]));
						
						
						// numOfRows accumulates over all projects, while numOfProjResult holds
						// only the kept count of the last project processed.
						numOfRows += tempArray.size();
						numOfProjResult = tempArray.size();
					}
				}
			} catch (Exception e) { // stop processing the remaining projects
			}
		}
	}

	/**
	 * An unknown columnId falls back to column 0. The desc flag is inverted to give the
	 * comparator's ascending flag.
	 */
	public void sort(String columnId, boolean desc) throws Throwable {
		// When several columns share columnId, the last one wins because the loop does not stop at
		// a match. The results array is reordered in place, and m_sortCol and m_sortAsc are left
		// unchanged.
		int modelIndex = 0;
		for (int i = 0; i < columnNames.length; i++) {
			if (columnId.equals(columnNames[i])) {
				modelIndex = i;
			}
		}
		Arrays.sort(results, new MiningResultsComparator(modelIndex, !desc));
	}
}
