// Stand-in for the platform's expression factory: builds expression trees, writes them as text and parses such text back.
package com.ralnoro.rpf.expr;

import com.ralnoro.rpf.data.Level;
import com.ralnoro.rpf.exception.ParseException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Expression text: comparisons "a == b", "!=", ">", ">=", "<", "<=" joined by "&&" (binding tighter)
 * and "||", with parentheses. Leaves are numbers, "text" in double quotes (a quote written twice), the
 * missing value "." and variables $name or $"any name", optionally followed by their levels as
 * {[Dimension].[Hierarchy].[Level],...} (a closing bracket inside a name written twice).
 */
public final class ExpressionBuilderFactory {
	public static final int TYPE_EXPRESSION = 1;

	public static final int TYPE_NUMBER = 2;

	public static final int TYPE_CHARACTER = 3;

	public static final int TYPE_MISSING = 4;

	public static final int TYPE_VARIABLE = 18;

	private static final ExpressionBuilderInterface BUILDER = new Builder();

	private static final ExpressionUtilInterface UTIL = new Util();

	private ExpressionBuilderFactory() {
	}

	public static ExpressionBuilderInterface getExpressionBuilder() {
		return BUILDER;
	}

	public static ExpressionUtilInterface getExpressionUtil() {
		return UTIL;
	}

	public static ExpressionInterface createExpression(String text) throws ParseException {
		if (text == null) {
			throw new ParseException("No expression text.");
		}
		Parser parser = new Parser(text);
		ExpressionElementInterface element = parser.or();
		parser.skipBlanks();
		if (parser.pos < text.length()) {
			throw new ParseException("Unexpected text at " + parser.pos + " in: " + text);
		}
		if (!(element instanceof ExpressionInterface)) {
			throw new ParseException("Not an expression: " + text);
		}
		return (ExpressionInterface) element;
	}

	private static int precedence(String operator) {
		if (operator == "||") {
			return 1;
		}
		if (operator == "&&") {
			return 2;
		}
		return operator == "(" ? 4 : 3;
	}

	private static final class Node implements ExpressionInterface {
		private final String operator;

		private final ExpressionElementInterface left;

		private final ExpressionElementInterface right;

		Node(String operator, ExpressionElementInterface left, ExpressionElementInterface right) {
			this.operator = operator;
			this.left = left;
			this.right = right;
		}

		public String getOperator() {
			return operator;
		}

		public ExpressionElementInterface getLeftExpression() {
			return left;
		}

		public ExpressionElementInterface getRightExpression() {
			return right;
		}

		public int getType() {
			return TYPE_EXPRESSION;
		}

		public boolean hasChildren() {
			return true;
		}

		public String getExpressionString() throws SerializationException {
			if (left == null || (operator != "(" && right == null)) {
				throw new SerializationException("The expression " + operator + " lacks an operand.");
			}
			if (operator == "(") {
				return "(" + left.getExpressionString() + ")";
			}
			return operand(left, false) + " " + operator + " " + operand(right, true);
		}

		private String operand(ExpressionElementInterface element, boolean rightSide) throws SerializationException {
			String text = element.getExpressionString();
			if (element instanceof Node) {
				int inner = precedence(((Node) element).operator);
				int outer = precedence(operator);
				if (inner < outer || (rightSide && inner == outer)) {
					return "(" + text + ")";
				}
			}
			return text;
		}
	}

	private static final class Leaf implements PrimitiveInterface {
		private final int type;

		private final Object value;

		Leaf(int type, Object value) {
			this.type = type;
			this.value = value;
		}

		public int getType() {
			return type;
		}

		public boolean hasChildren() {
			return false;
		}

		public String getExpressionString() throws SerializationException {
			if (type == TYPE_MISSING) {
				return ".";
			}
			if (type == TYPE_NUMBER) {
				Double d = (Double) value;
				if (d == null || d.isNaN() || d.isInfinite()) {
					throw new SerializationException("The number " + d + " cannot be written.");
				}
				return new BigDecimal(d.toString()).stripTrailingZeros().toPlainString();
			}
			return quote((String) value, '"', '"');
		}
	}

	private static final class Variable implements VariableInterface {
		private final String name;

		private final List levels;

		Variable(String name, List levels) {
			this.name = name;
			this.levels = levels == null ? Collections.EMPTY_LIST : Collections.unmodifiableList(new ArrayList(levels));
		}

		public String getName() {
			return name;
		}

		public List getLevels() {
			return levels;
		}

		public int getType() {
			return TYPE_VARIABLE;
		}

		public boolean hasChildren() {
			return false;
		}

		public String getExpressionString() throws SerializationException {
			if (name == null || name.length() == 0) {
				throw new SerializationException("A variable has no name.");
			}
			StringBuffer text = new StringBuffer("$");
			text.append(isIdentifier(name) ? name : quote(name, '"', '"'));
			if (!levels.isEmpty()) {
				text.append('{');
				for (int i = 0; i < levels.size(); i++) {
					Level level = (Level) levels.get(i);
					if (i > 0) {
						text.append(',');
					}
					text.append(quote(level.getDimension(), '[', ']')).append('.');
					text.append(quote(level.getHierarchy(), '[', ']')).append('.');
					text.append(quote(level.getLevel(), '[', ']'));
				}
				text.append('}');
			}
			return text.toString();
		}
	}

	private static boolean isIdentifier(String name) {
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (!(Character.isLetterOrDigit(c) || c == '_')) {
				return false;
			}
		}
		return true;
	}

	private static String quote(String text, char open, char close) {
		StringBuffer b = new StringBuffer().append(open);
		String s = text == null ? "" : text;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			b.append(c);
			if (c == close) {
				b.append(c);
			}
		}
		return b.append(close).toString();
	}

	private static final class Builder implements ExpressionBuilderInterface {
		public ExpressionInterface eq(PrimitiveInterface left, PrimitiveInterface right) {
			return new Node("==", left, right);
		}

		public ExpressionInterface ne(PrimitiveInterface left, PrimitiveInterface right) {
			return new Node("!=", left, right);
		}

		public ExpressionInterface gt(PrimitiveInterface left, PrimitiveInterface right) {
			return new Node(">", left, right);
		}

		public ExpressionInterface ge(PrimitiveInterface left, PrimitiveInterface right) {
			return new Node(">=", left, right);
		}

		public ExpressionInterface lt(PrimitiveInterface left, PrimitiveInterface right) {
			return new Node("<", left, right);
		}

		public ExpressionInterface le(PrimitiveInterface left, PrimitiveInterface right) {
			return new Node("<=", left, right);
		}

		public ExpressionInterface and(ExpressionInterface left, ExpressionInterface right) {
			return new Node("&&", left, right);
		}

		public ExpressionInterface or(ExpressionInterface left, ExpressionInterface right) {
			return new Node("||", left, right);
		}

		public ExpressionInterface paren(ExpressionInterface inner) {
			return new Node("(", inner, null);
		}

		public PrimitiveInterface newVariable(String name, ArrayList levels) {
			return new Variable(name, levels);
		}

		public PrimitiveInterface newNumber(Double value) {
			return new Leaf(TYPE_NUMBER, value);
		}

		public PrimitiveInterface newCharacter(String value) {
			return new Leaf(TYPE_CHARACTER, value);
		}

		public PrimitiveInterface newMissing() {
			return new Leaf(TYPE_MISSING, null);
		}
	}

	private static final class Util implements ExpressionUtilInterface {
		public VariableInterface getVariable(ExpressionElementInterface element) {
			return element instanceof VariableInterface ? (VariableInterface) element : null;
		}

		public List getLevels(ExpressionElementInterface element) {
			return element instanceof VariableInterface ? ((VariableInterface) element).getLevels() : Collections.EMPTY_LIST;
		}
	}

	private static final class Parser {
		private static final String[] COMPARISONS = { "==", "!=", ">=", "<=", ">", "<" };

		private final String text;

		int pos;

		Parser(String text) {
			this.text = text;
		}

		void skipBlanks() {
			while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
				pos++;
			}
		}

		private boolean take(String token) {
			skipBlanks();
			if (text.startsWith(token, pos)) {
				pos += token.length();
				return true;
			}
			return false;
		}

		ExpressionElementInterface or() throws ParseException {
			ExpressionElementInterface left = and();
			while (take("||")) {
				left = new Node("||", left, and());
			}
			return left;
		}

		private ExpressionElementInterface and() throws ParseException {
			ExpressionElementInterface left = comparison();
			while (take("&&")) {
				left = new Node("&&", left, comparison());
			}
			return left;
		}

		private ExpressionElementInterface comparison() throws ParseException {
			ExpressionElementInterface left = primary();
			for (int i = 0; i < COMPARISONS.length; i++) {
				if (take(COMPARISONS[i])) {
					return new Node(COMPARISONS[i], left, primary());
				}
			}
			return left;
		}

		private ExpressionElementInterface primary() throws ParseException {
			skipBlanks();
			if (pos >= text.length()) {
				throw new ParseException("The expression ends too early: " + text);
			}
			char c = text.charAt(pos);
			if (c == '(') {
				pos++;
				ExpressionElementInterface inner = or();
				if (!take(")")) {
					throw new ParseException("A closing parenthesis is missing at " + pos + " in: " + text);
				}
				return new Node("(", inner, null);
			}
			if (c == '"') {
				return new Leaf(TYPE_CHARACTER, quoted('"'));
			}
			if (c == '$') {
				pos++;
				String name;
				if (pos < text.length() && text.charAt(pos) == '"') {
					name = quoted('"');
				}
				else {
					int start = pos;
					while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '_')) {
						pos++;
					}
					name = text.substring(start, pos);
				}
				if (name.length() == 0) {
					throw new ParseException("A variable has no name at " + pos + " in: " + text);
				}
				List levels = new ArrayList();
				if (pos < text.length() && text.charAt(pos) == '{') {
					pos++;
					do {
						String dimension = bracketed();
						expect('.');
						String hierarchy = bracketed();
						expect('.');
						levels.add(new Level(dimension, hierarchy, bracketed()));
					}
					while (take(","));
					if (!take("}")) {
						throw new ParseException("A closing brace is missing at " + pos + " in: " + text);
					}
				}
				return new Variable(name, levels);
			}
			if (c == '.' && (pos + 1 >= text.length() || !Character.isDigit(text.charAt(pos + 1)))) {
				pos++;
				return new Leaf(TYPE_MISSING, null);
			}
			int start = pos;
			if (c == '-' || c == '+') {
				pos++;
			}
			while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || ".eE".indexOf(text.charAt(pos)) >= 0
					|| ((text.charAt(pos) == '-' || text.charAt(pos) == '+') && "eE".indexOf(text.charAt(pos - 1)) >= 0))) {
				pos++;
			}
			try {
				return new Leaf(TYPE_NUMBER, Double.valueOf(text.substring(start, pos)));
			}
			catch (NumberFormatException e) {
				throw new ParseException("A value is expected at " + start + " in: " + text);
			}
		}

		private void expect(char c) throws ParseException {
			if (pos >= text.length() || text.charAt(pos) != c) {
				throw new ParseException("'" + c + "' is expected at " + pos + " in: " + text);
			}
			pos++;
		}

		private String bracketed() throws ParseException {
			skipBlanks();
			if (pos >= text.length() || text.charAt(pos) != '[') {
				throw new ParseException("'[' is expected at " + pos + " in: " + text);
			}
			pos++;
			return until(']');
		}

		private String quoted(char quote) throws ParseException {
			pos++;
			return until(quote);
		}

		private String until(char close) throws ParseException {
			StringBuffer b = new StringBuffer();
			while (pos < text.length()) {
				char c = text.charAt(pos++);
				if (c == close) {
					if (pos < text.length() && text.charAt(pos) == close) {
						pos++;
					}
					else {
						return b.toString();
					}
				}
				b.append(c);
			}
			throw new ParseException("'" + close + "' is missing in: " + text);
		}
	}
}
