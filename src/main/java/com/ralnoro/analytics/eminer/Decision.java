package com.ralnoro.analytics.eminer;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Advanced: This class provides on-demand access to information describing a data set decision.
 */
public class Decision implements Serializable {
    static final long serialVersionUID = 476614562110295153L;

    /**
     * Zero means not yet computed; the value is cached, so changing fields after the first
     * hashCode call leaves it stale.
     */
    private int _hashCode = 0;

    private double m_cost;
    private String m_costVariable;
    private String m_label;
    private boolean m_useCost = true;
    private String m_variable;
    private Map<TargetLevel, Double> m_weights = new HashMap<TargetLevel, Double>();

    /** Creates a new instance of Decision */
    public Decision(String variable) {
        m_variable = variable;
    }

    /**
     * pre-condition: do not call if isCostEnabled returns false
     * 
     * @return Number that is the unit cost for this decision
     */
    public double getCost() {
        return m_cost;
    }

    public String getCostVariable() {
        return m_costVariable;
    }

    public String getLabel() {
        return m_label;
    }

    /**
     * Gets the name of the decision. This method is equivalent to <code>getVariable</code>.
     * 
     * @return The decision name.
     */
    public String getName() {
        return m_variable;
    }

    /**
     * Sets the decision name.
     * 
     * @param s
     *            The new name.
     */
    public void setName(String s) {
        this.m_variable = s;
    }

    public String getVariable() {
        return m_variable;
    }

    public double getWeight(TargetLevel level) {
        if (m_weights.containsKey(level)) {
            Double d = m_weights.get(level);
            return d.doubleValue();
        }
        // NaN marks a level with no weight set, so compare with Double.isNaN, never with ==.
        return Double.NaN;
    }

    public boolean isCostEnabled() {
        return m_useCost;
    }

    // Setter methods
    public void setCost(double d) {
        m_cost = d;
    }

    public void setCostEnabled(String s) {
        // Only "Y" (any case, surrounding spaces ignored) enables cost; a null argument throws.
        m_useCost = s.toUpperCase(Locale.ENGLISH).trim().equals("Y");
    }

    public void setCostVariable(String s) {
        m_costVariable = s;
    }

    public void setLabel(String s) {
        m_label = s;
    }

    public void setWeight(TargetLevel level, double weight) {
        m_weights.put(level, new Double(weight));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Decision))
            return false;
        Decision obj = (Decision) o;
        // The cost variable, label and variable must be non-null, or this throws
        // NullPointerException.
        return ((m_useCost == obj.m_useCost) && (m_cost == obj.m_cost) && (m_costVariable.equals(obj.m_costVariable))
                && (m_label.equals(obj.m_label)) && (m_variable.equals(obj.m_variable)) && (m_weights.equals(obj.m_weights)));
    }

    @Override
    public int hashCode() {
        if (_hashCode == 0)
            _hashCode = Boolean.toString(m_useCost).hashCode() + Double.toString(m_cost).hashCode() + m_costVariable.hashCode()
                    + m_label.hashCode() + m_variable.hashCode();
        return _hashCode;
    }

}
