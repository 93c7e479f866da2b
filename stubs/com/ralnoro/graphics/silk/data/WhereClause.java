// Stand-in for the platform's WHERE clause: parses a WHERE clause (comparisons, IN, LIKE, AND/OR/NOT) and tests rows against it.
package com.ralnoro.graphics.silk.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class WhereClause {

	/** Gives the value of a variable in the row being tested. */
	interface Row {
		Object get(String variable);
	}

	private interface Node {
		Object eval(Row row);
	}

	private final List<String> tokens = new ArrayList<String>();
	private int pos;
	private final Node root;

	WhereClause(String text) {
		tokenize(text);
		root = or();
		if (pos < tokens.size())
			throw new IllegalArgumentException("unexpected '" + tokens.get(pos) + "' in WHERE clause: " + text);
	}

	boolean matches(Row row) {
		return truth(root.eval(row));
	}

	private void tokenize(String s) {
		int i = 0;
		while (i < s.length()) {
			char c = s.charAt(i);
			if (Character.isWhitespace(c)) {
				i++;
			} else if (c == '\'' || c == '"') {
				StringBuilder sb = new StringBuilder();
				int j = i + 1;
				while (j < s.length()) {
					if (s.charAt(j) == c) {
						if (j + 1 < s.length() && s.charAt(j + 1) == c) {
							sb.append(c);
							j += 2;
							continue;
						}
						break;
					}
					sb.append(s.charAt(j++));
				}
				tokens.add("\u0000" + sb);
				i = j + 1;
			} else if ("<>=^~!".indexOf(c) >= 0) {
				int j = i + 1;
				if (j < s.length() && s.charAt(j) == '=')
					j++;
				else if (c == '<' && j < s.length() && s.charAt(j) == '>')
					j++;
				tokens.add(s.substring(i, j));
				i = j;
			} else if ("(),".indexOf(c) >= 0) {
				tokens.add(String.valueOf(c));
				i++;
			} else {
				int j = i;
				while (j < s.length() && !Character.isWhitespace(s.charAt(j)) && "<>=^~!(),'\"".indexOf(s.charAt(j)) < 0)
					j++;
				tokens.add(s.substring(i, j));
				i = j;
			}
		}
	}

	private String peek() {
		return pos < tokens.size() ? tokens.get(pos) : null;
	}

	private boolean accept(String word) {
		String t = peek();
		if (t != null && t.equalsIgnoreCase(word)) {
			pos++;
			return true;
		}
		return false;
	}

	private Node or() {
		Node left = and();
		while (accept("or") || accept("|")) {
			final Node l = left, r = and();
			left = new Node() {
				public Object eval(Row row) {
					return Boolean.valueOf(truth(l.eval(row)) || truth(r.eval(row)));
				}
			};
		}
		return left;
	}

	private Node and() {
		Node left = not();
		while (accept("and") || accept("&")) {
			final Node l = left, r = not();
			left = new Node() {
				public Object eval(Row row) {
					return Boolean.valueOf(truth(l.eval(row)) && truth(r.eval(row)));
				}
			};
		}
		return left;
	}

	private Node not() {
		if (accept("not") || accept("^") || accept("~")) {
			final Node n = not();
			return new Node() {
				public Object eval(Row row) {
					return Boolean.valueOf(!truth(n.eval(row)));
				}
			};
		}
		return comparison();
	}

	private Node comparison() {
		final Node left = operand();
		String t = peek();
		if (t == null)
			return left;
		String op = t.toLowerCase(Locale.ENGLISH);
		boolean negate = false;
		if (op.equals("not") && pos + 1 < tokens.size()
				&& (tokens.get(pos + 1).equalsIgnoreCase("in") || tokens.get(pos + 1).equalsIgnoreCase("like"))) {
			negate = true;
			pos++;
			op = peek().toLowerCase(Locale.ENGLISH);
		}
		if (op.equals("in")) {
			pos++;
			expect("(");
			final List<Node> items = new ArrayList<Node>();
			if (!accept(")")) {
				do
					items.add(operand());
				while (accept(","));
				expect(")");
			}
			final boolean neg = negate;
			return new Node() {
				public Object eval(Row row) {
					Object v = left.eval(row);
					boolean found = false;
					for (Node n : items)
						if (compare(v, n.eval(row)) == 0)
							found = true;
					return Boolean.valueOf(found != neg);
				}
			};
		}
		if (op.equals("like")) {
			pos++;
			final Node pattern = operand();
			final boolean neg = negate;
			return new Node() {
				public Object eval(Row row) {
					Object v = left.eval(row);
					String p = String.valueOf(pattern.eval(row));
					String regex = java.util.regex.Pattern.quote(p).replace("%", "\\E.*\\Q").replace("_", "\\E.\\Q");
					return Boolean.valueOf((v != null && String.valueOf(v).trim().matches(regex)) != neg);
				}
			};
		}
		final int kind;
		if (op.equals("=") || op.equals("eq"))
			kind = 0;
		else if (op.equals("^=") || op.equals("~=") || op.equals("!=") || op.equals("<>") || op.equals("ne"))
			kind = 1;
		else if (op.equals("<") || op.equals("lt"))
			kind = 2;
		else if (op.equals("<=") || op.equals("le"))
			kind = 3;
		else if (op.equals(">") || op.equals("gt"))
			kind = 4;
		else if (op.equals(">=") || op.equals("ge"))
			kind = 5;
		else
			return left;
		pos++;
		final Node right = operand();
		return new Node() {
			public Object eval(Row row) {
				int c = compare(left.eval(row), right.eval(row));
				switch (kind) {
				case 0:
					return Boolean.valueOf(c == 0);
				case 1:
					return Boolean.valueOf(c != 0);
				case 2:
					return Boolean.valueOf(c < 0);
				case 3:
					return Boolean.valueOf(c <= 0);
				case 4:
					return Boolean.valueOf(c > 0);
				default:
					return Boolean.valueOf(c >= 0);
				}
			}
		};
	}

	private void expect(String t) {
		if (!accept(t))
			throw new IllegalArgumentException("expected '" + t + "' in WHERE clause");
	}

	private Node operand() {
		if (accept("(")) {
			Node n = or();
			expect(")");
			return n;
		}
		final String t = peek();
		if (t == null)
			throw new IllegalArgumentException("WHERE clause ends too early");
		pos++;
		if (t.startsWith("\u0000")) {
			final String s = t.substring(1);
			return new Node() {
				public Object eval(Row row) {
					return s;
				}
			};
		}
		if (t.equals(".")) {
			return new Node() {
				public Object eval(Row row) {
					return Double.valueOf(Double.NaN);
				}
			};
		}
		try {
			final Double d = Double.valueOf(t);
			return new Node() {
				public Object eval(Row row) {
					return d;
				}
			};
		} catch (NumberFormatException e) {
			return new Node() {
				public Object eval(Row row) {
					return row.get(t);
				}
			};
		}
	}

	static boolean truth(Object o) {
		if (o instanceof Boolean)
			return ((Boolean) o).booleanValue();
		if (o instanceof Number)
			return ((Number) o).doubleValue() != 0 && !Double.isNaN(((Number) o).doubleValue());
		return o != null && o.toString().trim().length() > 0;
	}

	/** Numbers compare as numbers (missing lowest), anything else as trimmed text. */
	static int compare(Object a, Object b) {
		Double x = number(a), y = number(b);
		if (x != null && y != null) {
			boolean mx = x.isNaN(), my = y.isNaN();
			if (mx || my)
				return mx && my ? 0 : mx ? -1 : 1;
			return Double.compare(x.doubleValue(), y.doubleValue());
		}
		String s = a == null ? "" : a.toString().trim();
		String t = b == null ? "" : b.toString().trim();
		return s.compareTo(t);
	}

	private static Double number(Object o) {
		if (o instanceof Number)
			return Double.valueOf(((Number) o).doubleValue());
		if (o == null)
			return null;
		try {
			return Double.valueOf(o.toString().trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
