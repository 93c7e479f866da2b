// Stand-in for the platform's CompoundStep: steps joined by one condition (AND, OR), possibly negated.
package com.ralnoro.iquery.metadata.business.step;

import java.util.ArrayList;
import java.util.List;

public class CompoundStep implements StepInterface {
	private final List<StepInterface> m_steps = new ArrayList<StepInterface>();

	private String m_conditionType = "AND";

	private boolean m_negated;

	public void addStep(StepInterface step) {
		m_steps.add(step);
	}

	public List<StepInterface> getSteps() {
		return m_steps;
	}

	/** The condition that joins the steps. */
	public void setConditionType(String conditionType) {
		m_conditionType = conditionType;
	}

	/** The condition between each step and the next one. */
	public List<String> getStepsConditions() {
		List<String> conditions = new ArrayList<String>();
		for (int i = 1; i < m_steps.size(); i++) {
			conditions.add(m_conditionType);
		}
		return conditions;
	}

	public boolean isNegated() {
		return m_negated;
	}

	public void setNegated(boolean negated) {
		m_negated = negated;
	}
}
