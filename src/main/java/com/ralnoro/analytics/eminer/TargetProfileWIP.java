package com.ralnoro.analytics.eminer;

import com.ralnoro.analytics.eminer.midtier.api.SASWorkspaceWIP;
import com.ralnoro.analytics.eminer.midtier.api.exception.EMWIPException;
import com.ralnoro.analytics.eminer.midtier.client.common.DataRows;
import com.ralnoro.analytics.eminer.midtier.client.common.DataTable;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.util.Objects;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The {@code TargetProfileWIP} class primarily encapsulates information related to a target profile
 * matrix, including decision information. <code>TargetLevel</code> information related to the target profile,
 * such as the unadjusted prior probabilities of the levels within the training data may also be stored
 * in the {@code TargetMatrixWIP} class. The specific encapsulated target matrix rows are indicated for
 * each of the modeling methods contained in the {@code com.ralnoro.analytics.eminer} package.
 * 
 * <p>Each target matrix row contains one or more column values corresponding to information such as
 * the following:
 * <ul>
 * <li>Estimated probability targeted prior value</li>
 * <li>Target values</li>
 * <li>Target frequency counts within training data</li>
 * <li>Raw prior probabilities within training data</li>
 * <li>Some decision variables</li>
 * </ul>
 */
public class TargetProfileWIP implements Serializable, TargetProfileInterface {
	/**
	 * Fixed so serialized instances stay readable; clone relies on serialization.
	 */
	private static final long serialVersionUID = 4030858291115955326L;
	private boolean m_adjustedPriorUsed = false;
	private boolean m_decisionUsed = true;
	private String m_decData = "";
	private ArrayList m_decisions = new ArrayList();
	private String m_decMeta = "";
	private int m_id = -1;
	private ArrayList m_levels = new ArrayList();
	private TargetWIP m_target;
	private String m_type = "";
	private boolean m_use = true;
	private boolean m_valid = false;
    /**
     * Nothing in this class assigns it, so getEventLevel always returns the empty string; the
     * parsed TARGET row updates the target instead.
     */
    private String m_eventLevel = "";

			
	/**
	 * Creates a new target profile for the given <code>TargetWIP</code>.
	 * 
	 * @param target
	 *            the <code>TargetWIP</code> on which to create a new empty target
	 *            profile
	 */
	public TargetProfileWIP(TargetWIP target) {
		m_target = target;
	}
			
	/**
	 * Creates a new target profile for the given <code>target</code> and
	 * initializes the values contained within the target profile using the
	 * contents of the given <code>decdataDS</code> and
	 * <code>decmetaDS</code>.
	 * 
	 * @param target
	 *            the <code>TargetWIP</code> to which the target profile will belong
	 * @param decdataDS
	 *            the name of the {@code DATA} set that contains the
	 *            decision D_<i>target</i> values
	 * @param decmetaDS
	 *            the name of the <code>META</code> set that contains the
	 *            decision metadata for the target profile
	 * @param costVariables
	 *            and array of variable names that can be used as decision costs
	 *            in the decision matrix
	 * @param sas
	 *            the <code>SASWorkspaceWIP</code> to use to retrieve the contents of
	 *            the <code>DATA</code> and <code>META</code> sets
	 * @throws SQLException
	 *             if an exception occurs during the execution of a query
	 *             processed by <code>SASWorkspaceWIP</code>
	 * @throws EMWIPException
	 *             if an error occurs during the execution of the task
	 */
	public TargetProfileWIP(TargetWIP target, String decdataDS, String decmetaDS, String[] costVariables, SASWorkspaceWIP sas) 
			throws SQLException, EMWIPException {
		m_target = target;
		m_decData = decdataDS;
		m_decMeta = decmetaDS;
		DataTable decdata = null;
		DataTable decmeta = null;
		try {
			// get the target profile matrix from decdata
			decdata = sas.getDataTableSQL("SELECT * FROM " + m_decData);
			// get the target matrix meta data for the specified decdata
			decmeta = sas.getDataTableSQL("SELECT * FROM " + m_decMeta + " WHERE _TYPE_ in " + "('TARGET', 'MATRIX', 'DECISION','DECPRIOR')");

			List<DataRows> dataRows = decmeta.getTableRows();
			for (DataRows row : dataRows) {
				List<NameValuePair> nvs = row.getDataRow();
				NameValuePair nv = nvs.get(0);				
				// The first column is _TYPE_. Columns are addressed by position, with the same
				// layout as the result-set reader but indexed from zero.
				String type = nv.getValue().trim();
				// Find matrix property values
				if (type.equals("MATRIX")) {
					m_type = nvs.get(3).getValue().trim();
					String use = nvs.get(9).getValue().trim().toUpperCase();
					m_use = use.equals("Y");
				// Find target property values
				} else if (type.equals("TARGET")) {
					m_target.setEventLevel(nvs.get(4).getValue());
				// Find decision property values
				} else if (type.equals("DECISION")) {
					String variable = nvs.get(1).getValue().trim();
					Decision decision = new Decision(variable);
					decision.setLabel(nvs.get(2).getValue().trim());
					// determine the cost type for the decision
					String cost = nvs.get(8).getValue().trim();
					if (cost.equals("") || cost.equals("_NONE_")) {
						decision.setCostVariable(Target.NONELOCAL);
					} else {
						// case for a constant cost or a cost variable
						try {
							double d = Double.parseDouble(cost);
							decision.setCost(d);
							decision.setCostVariable(Target.CONSTANTLOCAL);
						} catch (Exception nfe) {
							boolean validCostVar = false;
							for (int i = 0; i < costVariables.length && !validCostVar; i++) {
								validCostVar = cost.equals(costVariables[i].trim());
								if (validCostVar) cost = costVariables[i].trim();
							}
							if (validCostVar) 
								decision.setCostVariable(cost);
							else 
								decision.setCostVariable(Target.NONELOCAL);
						}
					}
					// determine whether cost has been enabled
				    decision.setCostEnabled(nvs.get(9).getValue().trim());
					// Decisions keep the metadata row order, and that order fixes which data
					// column each one reads below.
					m_decisions.add(decision);
				// use adjusted prior if available
				} else if (type.equals("DECPRIOR")) {
					m_adjustedPriorUsed =
						nvs.get(9).getValue().trim().toUpperCase().equals("Y");
				}
			}
		
			// build target levels found in the decdata target matrix 
			dataRows = decdata.getTableRows();
			for (DataRows row : dataRows) {
				List<NameValuePair> nvs = row.getDataRow();
								
				// The value is trimmed here, unlike the result-set version of this reader.
				String value = nvs.get(0).getValue().trim();
				TargetLevel level = new TargetLevel(value);		
				String doubleNumber = null;
				// Only a null cell value is caught and defaults the count to 0; non-numeric text
				// still throws NumberFormatException.
				try {
					doubleNumber = nvs.get(1).getValue();
					level.setCount((int) Double.parseDouble(doubleNumber));				
				} catch (NullPointerException e) {
					level.setCount(0);
				} 
				try {
				doubleNumber= nvs.get(2).getValue();
				level.setDataPrior(Double.parseDouble(doubleNumber));
				} catch (NullPointerException e) {
					// A null data prior is stored as NaN. round() formats NaN into text that may
					// not parse back, and in that case the unrounded NaN is kept.
					level.setDataPrior(Double.NaN);
				}
				
				try {
					doubleNumber= nvs.get(3).getValue();
					level.setTrainPrior(Double.parseDouble(doubleNumber));
				} catch (NullPointerException e) {
					level.setTrainPrior(Double.NaN);
				}
				
				try {
					doubleNumber =nvs.get(4).getValue();
					level.setAdjustedPrior(Double.parseDouble(doubleNumber));
				} catch(NullPointerException e) {
					level.setAdjustedPrior(Double.NaN);
				}
	
				m_levels.add(level);
							
				// Add level-specific weight values for each decision
				for (int i = 0; i < m_decisions.size(); i++) {
					Decision decision = (Decision) m_decisions.get(i);
					String variable = decision.getVariable();
					System.out.println("decision variable : "+variable);
					// Weights are taken by position: the decision at index i reads column 5+i, so
					// the data set must list decision columns right after the four prior columns,
					// in metadata order.
					doubleNumber = nvs.get(5 + i).getValue();
					decision.setWeight(level, Double.parseDouble(doubleNumber));
				}
			}	

		}  finally {
		}
	}
			
	/**
	 * Adds the given <code>decision</code> to this {@code TargetProfileWIP}. If it is
	 * already contained within this target profile, then nothing is done.
	 * 
	 * @param decision
	 *            the decision to be added to this target profile
	 */
	public void add(Decision decision) {
		if (!m_decisions.contains(decision))
			m_decisions.add(decision);
	}
			
	/**
	 * Returns a copy of the target profile by deep copying the target profile
	 * with the exception of the target which is instead maintained as a linked
	 * copy.
	 * 
	 * @return
	 * 			A copy of the target profile
	 */
	@Override
	public Object clone() {
		// The result of super.clone() is discarded. Because this class is not Cloneable it always
		// throws, and that exception is ignored.
		try {
			super.clone();
		} catch (CloneNotSupportedException ex) {
			// ignored; the copy is made by the deep copy below
		}
		TargetWIP target = m_target;
		// The target is detached so the serialization-based copy does not duplicate it. It is
		// reattached to both the original and the copy.
		m_target = null;
	
		TargetProfileWIP profile = (TargetProfileWIP) Objects.deepCopy(this);
		// Target references are maintained as shallow copies
		m_target = target;
		profile.m_target = m_target;
		return profile;
	}
			
	/**
	 * Returns the name of the <code>DATA</code> set used to source the target
	 * profile. The {@code DATA} set identifies the decision probabilities by variable for each target value.
	 * 
	 * @return the name of the <code>DATA</code> set source for the target profile
	 */
	public String getDecDataDS() {
		return m_decData;
	}
	
		/**
	 * Sets the name of the <code>DATA</code> set used to source the target
	 * profile decision matrix.
	 * 
	 * @param ddName
	 * 			the name of the <code>DATA</code> set
	 */
	public void setDecDataDS (String ddName) {
		m_decData = ddName;
	}

			
	/**
	 * Returns an array of decision objects used within the target profile.
	 * 
	 * @return
	 * 			an array of decision objects used within the target profile
	 */
	public Decision[] getDecisions() {
		return (Decision[]) m_decisions.toArray(new Decision[0]);
	}
			
	/**
	 * Returns the name of the <code>META</code> set used to source target
	 * profile metadata.
	 * 
	 * @return
	 * 			the name of the <code>META</code> set
	 */
	public String getDecMetaDS() {
		return m_decMeta;
	}

		/**
	 * Sets the name of the {@code META} set used to source target profile metadata.
	 * 
	 * @param dmName
	 * 			the name of the <code>META</code> set
	 */
	public void setDecMetaDS(String dmName) {
		m_decMeta = dmName;
	}

			
	/**
	 * Returns the integer identifier for the target profile.
	 * 
	 * @return
	 * 			the integer identifier for the target profile
	 */
	protected int getID() {
		return m_id;
	}
			
	/**
	 * Returns an array of target levels used within the {@code TargetProfileWIP}.
	 * 
	 * @return
	 * 			an array of target levels used within the target profile
	 */
	@Override
	public TargetLevel[] getLevels() {
		return (TargetLevel[]) m_levels.toArray(new TargetLevel[0]);
	}
	
	/**
	 * 
	 * Returns the {@code String} value of the event level used within the {@code TargetProfileWIP}
	 * 
	 * @return
	 * 			the {@code String} value of the event level used within the {@code TargetProfileWIP}
	 * 
	 */
	public String getEventLevel(){
		return m_eventLevel;
	}
			
	/**
	 * Returns the {@code TargetWIP} from which this <code>TargetProfile</code> was built.
	 * 
	 * @return
	 * 			the target from which this target profile was built
	 */
	public TargetWIP getTarget() {
		return m_target;
	}
	
	/**
	 * Returns <code>true</code> if the target profile contains adjusted
	 * prior probability values; returns <code>false</code> otherwise.
	 * 
	 * @return <code>true</code> if the target profile contains adjusted
	 *         prior probability values; returns <code>false</code>
	 *         otherwise
	 */
	@Override
	public boolean isAdjustedPriorUsed() {
		return m_adjustedPriorUsed;
	}

	/**
	 * Returns the maximum profit state of the target profile. The maximum
	 * profit state is <code>true</code> if the decision profit values within
	 * the target profile are to be maximized for prediction or assessment;
	 * otherwise returns <code>false</code> if they are to be minimized.
	 * 
	 * @return
	 * 			<code>true</code> if the profit values are to be maximized
	 *         	returns <code>false</code> if the profit values are to be minimized
	 */
	public boolean isMaximumProfitUsed() {
		return m_type==null || m_type.equals("PROFIT");
	}

	
	/**
	 * Returns <code>true</code> if the target profile is used within decision  processing; 
	 * otherwise returns <code>false</code>.
	 * 
	 * @return
	 * 			<code>true</code> if the target profile is used within decision processing; 
	 *         otherwise returns <code>false</code>
	 */
	public boolean isUsed() {
		return m_use;
	}
	
	/**
	 * Removes the given <code>decision</code> from this target profile. If it is not contained within 
	 * this target profile, then nothing is done.
	 * 
	 * @param decision
	 *            the decision to be removed from this target profile
	 */
	public void remove(Decision decision) {
		if (m_decisions.contains(decision))
			m_decisions.remove(decision);
	}
	/**
	 * Sets whether the given target profile contains adjusted prior
	 * probability values based on the given <code>value</code>.
	 * 
	 * @param adjustedPriorUsed
	 *            {@code true} if the target profile contains adjusted prior probability values; 
	 *            {@code false} otherwise
	 */
	@Override
	public void setAdjustedPriorUsed(boolean adjustedPriorUsed) {
		m_adjustedPriorUsed = adjustedPriorUsed;
	}
	/**
	 * Sets the integer identifier for the target profile.
	 * 
	 * @param id the integer identifier for the target profile
	 */
	public void setID(int id) {
		m_id = id;
	}
	/**
	 * 
	 * Sets the maximum profit state of the target profile. The maximum
	 * profit state is <code>true</code> if the decision profit values within
	 * the target profile are to be maximized for prediction or assessment;
	 * otherwise returns <code>false</code> if they are to be minimized.
	 * 
	 * @param maximumProfitUsed
	 * 
	 */
	public void setMaximumProfitUsed(boolean maximumProfitUsed) {
 		m_type = maximumProfitUsed ? "PROFIT" : "LOSS";
	}
	/**
	 * 
	 * Sets whether the <code>TargetProfileWIP</code> is used within decision processing, 
	 * based on the given <code>use</code> value
	 * 
	 * @param use
	 * 			the flag indicating whether the profile is used
	 * 
	 */
	public void setUsed(boolean use) {
		m_use = use;
	}
	/**
	 * Sets whether the <code>TargetProfileWIP</code> values of a profile are valid 
	 * based on the given <code>valid</code> value.
	 * 
	 * @param valid
	 * 		  <code>true</code> if the target profile contains valid
	 * 		  target values; <code>false</code> otherwise.
	 */
	public void setValid(boolean valid) {
		m_valid = valid;
	}

	/**
	 * Returns <code>true</code> if the target profile contains valid
	 * target values for all of the target levels contained
	 * within the target; returns <code>false</code> otherwise.
	 * 
	 * @return <code>true</code> if the target profile target values
	 *         contain valid values for all of the target levels;
	 *         <code>false</code> otherwise
	 */
	@Override
	public boolean isValid() {
		return m_valid;
	}

			
	/**
	 * Returns <code>true</code> if the given <code>obj</code> is an
	 * instance of <code>TargetProfileWIP</code> and has equivalent values for all
	 * of its properties other than the target; returns <code>false</code> otherwise.
	 * 
	 * @param obj
	 *            the reference Object with which to compare
	 * @return <code>true</code> if the given <code>obj</code> is an
	 *         instance of <code>TargetProfileWIP</code> and has equivalent values for all
	 *         of its properties other than the target; returns <code>false</code> otherwise
	 */
	@Override
	public boolean equals(Object obj) {
		boolean isIdentical = false;
		if (obj instanceof TargetProfileWIP) {
			TargetProfileWIP profile =	(TargetProfileWIP) obj;
	
			// Check that the target profiles have identical properties
			isIdentical =
				(m_adjustedPriorUsed == profile.m_adjustedPriorUsed)
				&& (m_decisionUsed == profile.m_decisionUsed)
				&& m_decisions.equals(profile.m_decisions)
				&& m_levels.equals(profile.m_levels)
				&& (m_type.equals(profile.m_type))
				&& (m_use == profile.m_use)
				&& (m_valid == profile.m_valid)
				&& (m_id == profile.m_id)
				&& (m_decMeta.equals(profile.m_decMeta))
				&& (m_decData.equals(profile.m_decData));
		}
		return isIdentical;
	}
	/**
	 * Holds the most recently calculated hash code.
	 */
	private int _hashCode;

	/**
	 * Calculates and returns the hash code for this object.
	 * 
	 * @return the hash code for this object
	 */
	@Override
	public int hashCode() {
		// The hash is recomputed on every call so it follows mutations. The target is
		// excluded, matching equals.
		{
			_hashCode =
			   (Boolean.toString(m_decisionUsed).hashCode())
			   + m_decisions.hashCode()
			   + m_levels.hashCode()
			   + (m_type.hashCode())
			   + (Boolean.toString(m_use).hashCode())
			   + (Boolean.toString(m_valid).hashCode())
			   + (Integer.toString(m_id).hashCode())
			   + (m_decMeta.hashCode())
			   + (m_decData.hashCode());
		}
		return _hashCode;
	}

}
