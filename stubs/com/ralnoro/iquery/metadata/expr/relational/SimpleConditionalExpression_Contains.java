// Stand-in for the platform's SimpleConditionalExpression_Contains: what CONTAINS text.
package com.ralnoro.iquery.metadata.expr.relational;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.serverprop.FunctionNameID;

/**
 * The constructor looks up the CONTAINS function in the model's server properties and keeps no
 * result.
 */
public class SimpleConditionalExpression_Contains extends SimpleConditionalExpression {
	private ExpressionInterface m_whatToContain;

	/** A CONTAINS condition for a model whose server must offer the CONTAINS function. */
	public SimpleConditionalExpression_Contains(BusinessModel model) throws MetadataException {
		model.getServerProperties().getFunctionByNameID(FunctionNameID.CONTAINS);
	}

	public ExpressionInterface getWhatToContain() {
		return m_whatToContain;
	}

	public void setWhatToContain(ExpressionInterface expression) {
		m_whatToContain = expression;
	}

	protected Object[] getOperands() {
		return new Object[] { getWhatToCompare(), m_whatToContain };
	}

	protected String render(boolean readable) {
		return negate(subject(readable) + " CONTAINS " + textOf(m_whatToContain, readable));
	}
}
