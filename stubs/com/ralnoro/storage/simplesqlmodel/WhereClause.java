// Stand-in for the platform's simple SQL where clause: the condition rows must meet, and the resources (prompts) it refers to.
package com.ralnoro.storage.simplesqlmodel;

import com.ralnoro.prompts.simplesqlmodel.PromptValueOperand;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WhereClause implements Serializable {
	private static final long serialVersionUID = 1L;

	private final OperandInterface condition;

	public WhereClause(OperandInterface condition) {
		this.condition = condition;
	}

	public OperandInterface getCondition() {
		return condition;
	}

	/** The resources of the given type the prompt value operands of the condition refer to. */
	public List getReferencedResources(Class type, boolean recursive) {
		List resources = new ArrayList();
		collect(condition, type, recursive, resources);
		return resources;
	}

	private static void collect(Object operand, Class type, boolean recursive, List resources) {
		if (operand instanceof Expression) {
			for (Iterator i = ((Expression) operand).getOperands().iterator(); i.hasNext();) {
				collect(i.next(), type, recursive, resources);
			}
		}
		else if (operand instanceof PromptValueOperand) {
			List refs = ((PromptValueOperand) operand).getReferencedResources(type, recursive);
			if (refs != null) {
				resources.addAll(refs);
			}
		}
	}
}
