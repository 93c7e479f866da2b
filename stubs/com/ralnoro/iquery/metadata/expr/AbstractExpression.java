// Stand-in for the platform's expression base: an expression holds its operands, finds the resources they refer to and renders its text.
package com.ralnoro.iquery.metadata.expr;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.ralnoro.iquery.metadata.business.BusinessItem;
import com.ralnoro.iquery.metadata.business.BusinessModelResourceReferencer;
import com.ralnoro.iquery.metadata.physical.Column;
import com.ralnoro.iquery.metadata.physical.OlapItem;

public abstract class AbstractExpression implements ExpressionInterface, Cloneable {
	/** The operands (expressions, lists of expressions, values) of this expression. */
	protected abstract Object[] getOperands();

	/** The text of the expression; readable text shows labels where the query text shows IDs. */
	protected abstract String render(boolean readable);

	public <T> List<T> getResources(Class<T> type, int flags) {
		List<T> result = new ArrayList<T>();
		for (Object operand : getOperands()) {
			collect(operand, type, flags, result);
		}
		return result;
	}

	/** Adds the operand, and what it refers to, to the resources of the given kind. */
	public static <T> void collect(Object operand, Class<T> type, int flags, List<T> into) {
		if (operand == null) {
			return;
		}
		if (operand instanceof Collection) {
			for (Object element : (Collection<?>) operand) {
				collect(element, type, flags, into);
			}
			return;
		}
		if (operand instanceof Object[]) {
			for (Object element : (Object[]) operand) {
				collect(element, type, flags, into);
			}
			return;
		}
		if (type.isInstance(operand) && !into.contains(operand)) {
			into.add(type.cast(operand));
		}
		if (operand instanceof BusinessItem && (flags & BusinessModelResourceReferencer.FOLLOW_ITEM_REFERENCES) == 0) {
			return;
		}
		if (operand instanceof BusinessModelResourceReferencer) {
			for (T resource : ((BusinessModelResourceReferencer) operand).getResources(type, flags)) {
				if (!into.contains(resource)) {
					into.add(resource);
				}
			}
		}
	}

	/** The text of an operand: items by ID (or label when readable), expressions by their own text. */
	public static String textOf(Object operand, boolean readable) {
		if (operand == null) {
			return "";
		}
		if (operand instanceof BusinessItem) {
			BusinessItem item = (BusinessItem) operand;
			return readable && item.getLabel() != null ? item.getLabel() : "<<" + item.getIntraModelID() + ">>";
		}
		if (operand instanceof AbstractExpression) {
			return ((AbstractExpression) operand).render(readable);
		}
		if (operand instanceof OlapItem) {
			return operand.toString();
		}
		if (operand instanceof Column) {
			return ((Column) operand).getName();
		}
		if (operand instanceof Collection) {
			StringBuilder text = new StringBuilder();
			for (Object element : (Collection<?>) operand) {
				text.append(text.length() == 0 ? "" : ", ").append(textOf(element, readable));
			}
			return text.toString();
		}
		return operand.toString();
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public String toString() {
		return render(false);
	}
}
