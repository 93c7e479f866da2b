package com.ralnoro.analytics.eminer;

import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.util.Objects;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * The <code>TargetProfile</code> class primarily encapsulates information 
 * related to a 
 * target profile matrix, including decision information. 
 * <code>TargetLevel</code> information related to the target profile,
 * such as the unadjusted prior probabilities of the levels within the training
 * data may also be stored in the <code>TargetMatrix</code> class.
 * The specific encapsulated target matrix rows are indicated for
 * each of the modeling methods contained in the 
 * <code>com.ralnoro.analytics.eminer</code>
 * package.
 * 
 * <p>Each target matrix row contains one or more column values corresponding
 * to information such as the following:
 * <ul>
 *  <li>Estimated probability targeted prior value</li>
 *  <li>Target values</li>
 *  <li>Target frequency counts within training data</li>
 *  <li>Raw prior probabilities within training data</li>
 *  <li>Some decision variables</li>
 * </ul>
 */
public class TargetProfile implements Serializable, TargetProfileInterface {
	/**
	 * Fixed so serialized profiles stay readable; cloneByDeepCopy depends on serialization too.
	 */
	static final long serialVersionUID = 1412679698602789573L;
	private boolean m_adjustedPriorUsed = false;
	/**
	 * Never changed by any code here, yet it still takes part in equals and hashCode.
	 */
	private boolean m_decisionUsed = true;
	private String m_decData = "";
	private ArrayList<Decision> m_decisions = new ArrayList<Decision>();
	private String m_decMeta = "";
	private int m_id = -1;
	private ArrayList<TargetLevel> m_levels = new ArrayList<TargetLevel>();
	private Target m_target;
	private String m_type = "";
	private boolean m_use = true;
	private boolean m_valid = false;

			
	/**
	 * Creates a new target profile for the given <code>Target</code>.
	 * 
	 * @param target
	 *            the <code>Target</code> on which to create a new empty target
	 *            profile
	 */
	public TargetProfile(Target target) {
		m_target = target;
	}
			
	/**
	 * Creates a new target profile for the given <code>target</code> and
	 * initializes the values contained within the target profile using the
	 * contents of the given <code>decdataDS</code> and
	 * <code>decmetaDS</code>.
	 * 
	 * @param target
	 *            the <code>Target</code> to which the target profile will belong
	 * @param decdataDS
	 *            the name of the <code>DATA</code> set that contains the
	 *            decision D_<i>target</i> values
	 * @param decmetaDS
	 *            the name of the <code>META</code> set that contains the
	 *            decision metadata for the target profile
	 * @param costVariables
	 *            and array of variable names that can be used as decision costs
	 *            in the decision matrix
	 * @param sas
	 *            the <code>SASService</code> to use to retrieve the contents of
	 *            the <code>DATA</code> and <code>META</code> sets
	 * @throws SQLException
	 *             if an exception occurs during the execution of a query
	 *             processed by <code>SASService</code>
	 * @throws PlatformException
	 *             if server-side support has not been configured or otherwise
	 *             unavailable
	 * @throws MiningServerException
	 *             if an error occurs while submitting the query to the mining
	 *             server
	 */
	public TargetProfile(Target target, String decdataDS, String decmetaDS, String[] costVariables, String[] costnewVariables, SASService sas) 
			throws SQLException, PlatformException, MiningServerException {
		m_target = target;
		m_decData = decdataDS;
		m_decMeta = decmetaDS;
		ResultSet decdata = null;
		ResultSet decmeta = null;
		try {
			// get the target profile matrix from decdata
			decdata = sas.submitSQLQuery("SELECT * FROM " + m_decData);
			// get the target matrix meta data for the specified decdata
			decmeta = sas.submitSQLQuery("SELECT * FROM " + m_decMeta
					+ " WHERE _TYPE_ in " + "('TARGET', 'MATRIX', 'DECISION','DECPRIOR')");
				// Metadata is read first because the DECISION rows must already be in m_decisions
				// before the data rows below assign per-level weights.
				while (decmeta.next()) {
				// Column 1 is _TYPE_; any row that matches none of the four types is ignored.
				String type = decmeta.getString(1).trim();
				// Find matrix property values
				if (type.equals("MATRIX")) {
					m_type = decmeta.getString(4).trim();
					String use = decmeta.getString(10).trim().toUpperCase();
					// Only a trimmed, case-insensitive "Y" enables the profile; any other text
					// disables it.
					m_use = use.equals("Y");
				// Find target property values
				} else if (type.equals("TARGET")) {
					m_target.setEventLevel(decmeta.getString(5));
				// Find decision property values
				} else if (type.equals("DECISION")) {
					Decision decision = getDecision(decmeta, costVariables);
					m_decisions.add(decision);
				// use adjusted prior if available
				} else if (type.equals("DECPRIOR")) {
					m_adjustedPriorUsed =
						decmeta.getString(10).trim().toUpperCase().equals("Y");
				}
			}
			// build target levels found in the decdata target matrix 
			while (decdata.next()) {
				// Column 1 is the target value, kept as its string form. A null value throws here.
				String value = decdata.getObject(1).toString();
				TargetLevel level = new TargetLevel(value);		
				// The count is read as a double and truncated toward zero, e.g. 12.9 becomes 12.
				level.setCount((int) decdata.getDouble(2));
				level.setDataPrior(decdata.getDouble(3));
				level.setTrainPrior(decdata.getDouble(4));
				// Some data sets have no fifth column; any failure to read it leaves the adjusted
				// prior as NaN, so getAdjustedPrior falls back to the data prior.
				try {
					level.setAdjustedPrior(decdata.getDouble(5));
				} catch (Exception ex) {
					level.setAdjustedPrior(Double.NaN);
				}
	
				m_levels.add(level);
				
				// Add level-specific weight values for each decision
				for (int i = 0; i < m_decisions.size(); i++) {
					Decision decision = m_decisions.get(i);
					String variable = decision.getVariable();
					// Each decision's weight is read by the decision's variable name, so that
					// column must exist in the DECDATA set.
					double value1 = decdata.getDouble(variable);
					decision.setWeight(level, value1);
				}
			}
		} catch (ApplicationException ex) {
			throw new MiningServerException(ex.getMessage());
		} finally {
			// Both result sets are closed even when a query or row read fails. If the first close
			// throws, the second is skipped.
			if (decdata != null) decdata.close();
			if (decmeta != null) decmeta.close();
		}
	}
	/**
	 * Retrieve a decision from the decision metadata for a given target matrix.
	 *
	 * @param decmeta
	 *            The <code>ResultSet</code> containing metadata for a decision
	 * @param costVariables
	 *            An array of Strings for cost variables.
	 * @return
	 * 	        The set of properties relevant for a decision 
	 * @throws SQLException
	 *            if an exception occurs during the execution of a query
	 */
	Decision getDecision (ResultSet decmeta, String[] costVariables) throws SQLException {
	
	
		// The column positions are 2 for the variable, 3 for the label, 9 for the cost and 10 for
		// the cost-enabled flag.
		String variable = decmeta.getString(2).trim();
		Decision decision = new Decision(variable);
		decision.setLabel(decmeta.getString(3).trim());
		// determine the cost type for the decision
		String cost = decmeta.getString(9).trim();
		// A blank cost or _NONE_ means no cost. Any numeric text is a constant cost; other text
		// must name one of costVariables.
		if (cost.equals("") || cost.equals("_NONE_")) {
			decision.setCostVariable(Target.NONELOCAL);
		} else {
			// case for a constant cost or a cost variable
			try {
				double d =
					Double.parseDouble(cost);
				decision.setCost(d);
				decision.setCostVariable(Target.CONSTANTLOCAL);
			} catch (Exception nfe) {
				boolean validCostVar = false;
				// The match is case-sensitive against trimmed names, and the loop stops at the
				// first match. An unmatched name falls back to no cost.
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
		decision.setCostEnabled(decmeta.getString(10).trim());
		return decision;
	}

			
	/**
	 * Adds the given <code>decision</code> to this target profile. If it is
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
	 * @return a copy of the target profile
	 */
	public Object cloneByDeepCopy() {
		// The target is detached before the deep copy so it is not serialized and duplicated; the
		// finally-less restore assumes deepCopy does not throw.
		Target target = m_target;
		m_target = null;
	
		TargetProfile profile = (TargetProfile) Objects.deepCopy(this);
		// Target references are maintained as shallow copies
		m_target = target;
		// Original and copy both point to the same Target.
		profile.m_target = m_target;
		return profile;
	}
			
	/**
	 * Returns the name of the <code>DATA</code> set used to source the target
	 * profile. The <code>DATA</code> set identifies the decision probabilities
	 * by variable for each target value.
	 * 
	 * @return the name of the <code>DATA</code> set source for the target
	 *         profile
	 */
	public String getDecDataDS() {
		return m_decData;
	}
	
		/**
	 * Sets the name of the <code>DATA</code> set used to source the target
	 * profile decision matrix.
	 * 
	 * @param ddName the name of the <code>DATA</code> set
	 */
	public void setDecDataDS (String ddName) {
		m_decData = ddName;
	}

			
	/**
	 * Returns an array of decisions used within the target profile.
	 * 
	 * @return an array of decisions used within the target profile
	 */
	public Decision[] getDecisions() {
		return m_decisions.toArray(new Decision[0]);
	}
			
	/**
	 * Returns the name of the <code>META</code> set used to source target
	 * profile metadata.
	 * 
	 * @return the name of the <code>META</code> set
	 */
	public String getDecMetaDS() {
		return m_decMeta;
	}

		/**
	 * Sets the name of the <code>META</code> set used to source target
	 * profile metadata.
	 * 
	 * @param dmName the name of the <code>META</code> set
	 */
	public void setDecMetaDS(String dmName) {
		m_decMeta = dmName;
	}

			
	/**
	 * Returns the integer identifier for the target profile.
	 * 
	 * @return the integer identifier for the target profile
	 */
	protected int getID() {
		return m_id;
	}
			
	/**
	 * Returns an array of target levels used within the target profile.
	 * 
	 * @return an array of target levels used within the target profile
	 */
	@Override
	public TargetLevel[] getLevels() {
		return m_levels.toArray(new TargetLevel[0]);
	}
			
	/**
	 * Returns the target from which this target profile was built.
	 * 
	 * @return the target from which this target profile was built
	 */
	public Target getTarget() {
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
	 * @return <code>true</code> if the profit values are to be maximized;
	 *         returns <code>false</code> if the profit values are to be
	 *         minimized
	 */
	public boolean isMaximumProfitUsed() {
		// A null type counts as maximizing profit, and so does an empty string? No: an empty
		// string, the initial value, does not equal "PROFIT" and yields false.
		return m_type==null || m_type.equals("PROFIT");
	}

	
	/**
	 * Returns <code>true</code> if the target profile is used within decision
	 * processing; otherwise returns <code>false</code>.
	 * 
	 * @return <code>true</code> if the target profile is used within decision
	 *         processing; otherwise returns <code>false</code>
	 */
	public boolean isUsed() {
		return m_use;
	}
	
	/**
	 * Removes the given <code>decision</code> from this target profile. If it
	 * is not contained within this target profile, then nothing is done.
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
	 *            <code>true</code> if the target profile contains adjusted
	 *            prior probability values; <code>false</code> otherwise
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
	 * Sets the maximum profit state of the target profile. The maximum
	 * profit state is <code>true</code> if the decision profit values within
	 * the target profile are to be maximized for prediction or assessment;
	 * otherwise returns <code>false</code> if they are to be minimized.
	 * 
	 * @param maximumProfitUsed
	 */
	public void setMaximumProfitUsed(boolean maximumProfitUsed) {
 		// Anything other than "PROFIT", including "LOSS", is treated as minimizing.
 		m_type = maximumProfitUsed ? "PROFIT" : "LOSS";
	}
	/**
	 * Sets whether the <code>TargetProfile</code> is used within decision processing, based on the given
	 * <code>use</code> value
	 * 
	 * @param use the flag indicating whether the profile is used
	 */
	public void setUsed(boolean use) {
		m_use = use;
	}
	/**
	 * Sets whether the <code>TargetProfile</code> values of a profile are valid 
	 * based on the given <code>valid</code> value.
	 * 
	 * @param valid <code>true</code> if the target profile contains valid
	 * target values; <code>false</code> otherwise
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
	 * instance of <code>TargetProfile</code> and has equivalent values for all
	 * of its properties; returns <code>false</code> otherwise.
	 * 
	 * @param obj
	 *            the reference Object with which to compare
	 * @return <code>true</code> if the given <code>obj</code> is an
	 *         instance of <code>TargetProfile</code> and has equivalent values for all
	 *         of its properties; returns <code>false</code> otherwise
	 */
	@Override
	public boolean equals(Object obj) {
		boolean isIdentical = false;
		if (obj instanceof TargetProfile) {
			TargetProfile profile =	(TargetProfile) obj;
	
			// Check that the target profiles have identical properties
			isIdentical =
				(m_adjustedPriorUsed == profile.m_adjustedPriorUsed)
				&& (m_decisionUsed == profile.m_decisionUsed)
				&& m_decisions.equals(profile.m_decisions)
				&& m_levels.equals(profile.m_levels)
				// Check references for matching targets
				&& (m_target.equals(profile.m_target))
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
		// Recalculated on every call, so later mutation of decisions, levels or flags is
		// reflected. m_adjustedPriorUsed is left out of the sum.
		{
			_hashCode =
			   (Boolean.toString(m_decisionUsed).hashCode())
			   + m_decisions.hashCode()
			   + m_levels.hashCode()
			   + m_target.hashCode()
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
