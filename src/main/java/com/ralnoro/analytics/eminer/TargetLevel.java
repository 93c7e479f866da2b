package com.ralnoro.analytics.eminer;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.ParseException;

/**
 * The <code>TargetLevel</code> class contains information
 * related to a target value (level), such as the 
 * frequency count of the value within the training data
 * and the various targeted prior probabilities of the values
 * within the training data.
 */
public class TargetLevel implements Serializable {
    /**
     * Fixed so serialized instances stay readable while the serializable fields are unchanged;
     * altering the field set without revising this breaks deserialization of stored copies.
     */
    static final long serialVersionUID = -2138414044769061297L;

	/**
	 * Starts as NaN, so until an adjusted prior is set getAdjustedPrior falls back to the data
	 * prior.
	 */
	private double m_adjustedPrior = Double.NaN;
	private int m_count;
	private double m_dataPrior;
	private double m_trainPrior;
	private Object m_value;
    /**
     * Serialized with the level; it is the four-decimal pattern used by round.
     */
    DecimalFormat precisionFour = new DecimalFormat("0.0000");


	/**
	 * Creates a new default level for the given <code>value</code>. The value is
	 * not normalized.
	 * 
	 * @param value the value for the target level
	 */
	public TargetLevel(Object value) {
		m_value = value;
	}
			
	/**
	 * Returns the stored value for the adjusted prior. If the adjusted prior
	 * is NaN, the rounded data prior is returned instead.
	 * 
	 * @return the stored value for the adjusted prior
	 */
	public double getAdjustedPrior(){
		// default value for adjusted prior is the rounded data prior
		if (Double.isNaN(m_adjustedPrior)){
			// NaN marks "no adjusted prior"; the fallback is the data prior, which setDataPrior
			// has already rounded.
			return round(m_dataPrior);
		} 
		return m_adjustedPrior;
	}
		
	/**
	 * Returns the training data frequency count for values corresponding to the
	 * target level.
	 * 
	 * @return the training data frequency count for values corresponding to the
	 *         target level
	 */
	public int getCount() {
		return m_count;
	}		
	/**
	 * Returns the data prior for the target level within the raw
	 * <code>TargetProfile</code>.
	 * 
	 * @return the data prior for the target level within the raw
	 *         <code>TargetProfile</code>
	 */
	public double getDataPrior() {
		return m_dataPrior;
	}
				
	/**
	 * Returns the stored value for the training data prior.
	 * 
	 * @return the value for the training data prior
	 */
	public double getTrainPrior() {
		return m_trainPrior;
	}
		
	/**
	 * Returns the value for the target level. 
	 * <code>getValue().toString()</code> may be used
	 * to obtain the appropriate label for display.
	 * 
	 * @return the value for the target level
	 */
	public Object getValue() {
		return m_value;
	}

	/**
	 * Rounds by formatting to four decimals and parsing back, e.g. 0.123456 gives "0.1235" and
	 * then 0.1235. On a parse failure the value comes back unrounded.
	 */
	private double round(double value){
		try{
			// DecimalFormat uses the default locale's symbols for both format and parse, so the
			// text always round-trips in the same locale.
			Number returningNumber = precisionFour.parse(precisionFour.format(value));
			return returningNumber.doubleValue();
		}catch (ParseException e){
			e.printStackTrace();
			return value;
		}
	}


	/**
	 * Sets the value of the adjusted prior to the given <code>value</code>.
	 * 
	 * @param value the value of the adjusted prior
	 */
	public void setAdjustedPrior(double value) {
		// NaN is stored as is so getAdjustedPrior can detect it and fall back; every other value
		// is rounded to four decimals.
		if(Double.isNaN(value)){
			m_adjustedPrior = value;
		}
		else {
		m_adjustedPrior = round(value);
		}
	}
		
	/**
	 * Sets the training data frequency count for values corresponding to the
	 * target level to the given <code>value</code>.
	 * 
	 * @param value
	 *            the training data frequency count for values corresponding to
	 *            the target level
	 */
	protected void setCount(int value) {
		m_count = value;
	}
		
	/**
	 * Sets the data prior for the target level to the given
	 * <code>value</code>. The data prior for a target level is generally a
	 * prior determined within the raw training data used in training.
	 * 
	 * @param value
	 *            the data prior for the target level within the raw
	 *            <code>TargetProfile</code>
	 */
	public void setDataPrior(double value) {
		// Data priors are always stored rounded, unlike train priors, which setTrainPrior stores
		// exactly.
		m_dataPrior = round(value);
	}
		
	/**
	 * Sets the value for the training data prior to the given
	 * <code>value</code>.
	 * 
	 * @param value
	 *            the value for the training data prior
	 */
	public void setTrainPrior(double value) {
		m_trainPrior = value;
	}
		
	/**
	 * Returns <code>true</code> if the given <code>obj</code> is an
	 * instance of <code>TargetLevel</code> and has equivalent values for all
	 * of its properties; returns <code>false</code> otherwise.
	 * 
	 * @param obj
	 *            the reference Object with which to compare
	 * @return <code>true</code> if the given <code>obj</code> is an
	 *         instance of <code>TargetLevel</code> and has equivalent values for all
	 *         of its properties; returns <code>false</code> otherwise
	 */
	@Override
	public boolean equals(Object obj) {
		boolean equals = false;
		if (obj instanceof TargetLevel) {
			TargetLevel level = (TargetLevel) obj;
			// Compares doubles with ==, except that two NaN adjusted priors count as equal. m_value
			// must not be null.
			equals = (m_adjustedPrior == level.m_adjustedPrior
					|| (Double.isNaN(m_adjustedPrior) && Double.isNaN(level.m_adjustedPrior)))
					&& (m_dataPrior == level.m_dataPrior)
					&& (m_count == level.m_count)
					&& (m_trainPrior == level.m_trainPrior
							&& (m_value.equals(level.m_value)));
		}
		return equals;
	}
			
	/**
	 * Cache for quicker hashcode calculation.
	 */
	private int _hashCode;

	/**
	 * Calculates and returns the hash code for this object.
	 * 
	 * @return the hash code for this object
	 *
	 */
	@Override
	public int hashCode() {
		// The hash is computed once and cached, so changing a field after the first call leaves a
		// stale hash; a sum that comes out as 0 is recomputed on every call.
		if (_hashCode == 0){
			// Summing the string hashes of the fields keeps the hash consistent with the
			// field-by-field equals.
			_hashCode =  Double.toString(m_adjustedPrior).hashCode()
				   			+ Double.toString(m_dataPrior).hashCode()
				   			+ Integer.toString(m_count).hashCode()
				   			+ Double.toString(m_trainPrior).hashCode()
				   			+ m_value.hashCode();
		}
		return _hashCode;
	}

}
