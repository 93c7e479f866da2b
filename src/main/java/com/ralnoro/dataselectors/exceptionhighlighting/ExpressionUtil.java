/*
 * Builds rpf filter expressions for single and between conditions, and reads the measure,
 * operator, values and levels back out of their string form. A "$name" operand becomes a variable
 * and any other operand becomes a number or character literal. When unique level names are given,
 * getLevelMap groups them by dimension and hierarchy and generateCombinations takes their cross
 * product; one condition is built per combination and the conditions are OR'ed into a left-deep
 * chain. The readers parse the string, use simplifyExpression to cut such a chain down to its
 * leftmost condition, then pick parts out of the tree. main prints sample expressions through the
 * readers.
 */
package com.ralnoro.dataselectors.exceptionhighlighting;

import com.ralnoro.rpf.data.Level;
import com.ralnoro.rpf.exception.ParseException;
import com.ralnoro.rpf.expr.ExpressionBuilderFactory;
import com.ralnoro.rpf.expr.ExpressionBuilderInterface;
import com.ralnoro.rpf.expr.ExpressionElementInterface;
import com.ralnoro.rpf.expr.ExpressionInterface;
import com.ralnoro.rpf.expr.ExpressionUtilInterface;
import com.ralnoro.rpf.expr.PrimitiveInterface;
import com.ralnoro.rpf.expr.SerializationException;
import com.ralnoro.util.log.LoggerRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ExpressionUtil {

	/**
	 * Prints the output of each builder through printExpression, then exits the JVM with status 1.
	 */
	public static void main(String[] args) {

		ArrayList levels = new ArrayList();
		levels.add("[D].[H].[L]");
		levels.add("[D].[H].[L2]");
		levels.add("[D2].[H2].[L2]");
		levels.add("[D3].[H].[L1]");
		levels.add("[D3].[H].[L2]");
		levels.add("[D3].[H].[L3]");
		levels.add("[D4].[H].[L1]");

		ArrayList simpleLevels = new ArrayList();
		simpleLevels.add("[D].[H].[L]");
		simpleLevels.add("[D2].[H2].[L]");

		ExpressionInterface simple = ExpressionUtil.simpleExpression("$w", "<=", "555");
		printExpression(simple);

		ExpressionInterface simpleWithSimpleLevels = ExpressionUtil.simpleExpression("$w", "<=", "40", simpleLevels);
		printExpression(simpleWithSimpleLevels);

		ExpressionInterface simpleWithLevels = ExpressionUtil.simpleExpression("$w", "<=", "40", levels);
		printExpression(simpleWithLevels);

		ExpressionInterface between = ExpressionUtil.betweenExpression("$w", "10", "555");
		printExpression(between);

		ExpressionInterface betweenWithLevels = ExpressionUtil.betweenExpression("$w", "10", "555", levels);
		printExpression(betweenWithLevels);
		System.exit(1);

	}

	/**
	 * Parse and serialization failures are logged and not thrown, so main goes on to the next
	 * sample.
	 */
	private static void printExpression(ExpressionInterface expression) {
		try {
			String expressionString = null;
			expressionString = expression.getExpressionString();
			System.out.println("");
			System.out.println("---------------------------------------");
			System.out.println("Expression=" + expressionString);
			System.out.println("SimplifiedExpression=" + simplifyExpression(expressionString));
			System.out.println("Measure=" + getMeasure(expressionString));
			if (isBetweenCondition(expressionString)) {
				System.out.println("Condition=Between");
				System.out.println("MinValue=" + getMinValue(expressionString));
				System.out.println("MaxValue=" + getMaxValue(expressionString));
			} else {
				System.out.println("Condition=" + getCondition(expressionString));
				System.out.println("Value=" + getValue(expressionString));
			}
			System.out.println("Levels=" + getLevels(expressionString));
			System.out.println("---------------------------------------");
			System.out.println("");
		} catch (SerializationException e) {
			LoggerRepository.getLogger(ExpressionUtil.class.getName(), null).error(e.getMessage(),e);
		} catch (ParseException e) {
			LoggerRepository.getLogger(ExpressionUtil.class.getName(), null).error(e.getMessage(),e);
		}
	}

	public static ExpressionInterface betweenExpression(String varName, String minValue, String maxValue) {
		return ExpressionUtil.betweenExpression(varName, minValue, maxValue, null);
	}

	/**
	 * With the levels in main, getLevelMap gives D_H=[L,L2], D2_H2=[L2], D3_H=[L1,L2,L3] and
	 * D4_H=[L1]. That is 2*1*3*1 = 6 combinations of four levels each, so six parenthesised
	 * between pairs are OR'ed.
	 */
	public static ExpressionInterface betweenExpression(String varName, String minValue, String maxValue, List levels) {
		ExpressionInterface expression = null;
		ExpressionBuilderInterface expressionBuilder = ExpressionBuilderFactory.getExpressionBuilder();
		int i = 0;
		// expression(w between minValue and maxValue)
		List levelCombinations = new ArrayList();
		// Null or empty levels leave the combination list empty, so the single-condition branch
		// runs with levelCombo null and the variables carry no levels.
		if (levels != null && levels.size() > 0) {
			Map levelMap = getLevelMap(levels);
			levelCombinations = generateCombinations(levelMap);
		}
		ArrayList levelCombo = null;

		// if we need levels
		if (levelCombinations.size() > 1) {
			Iterator levelComboIterator = levelCombinations.iterator();
			ExpressionInterface[] initialExpressions = new ExpressionInterface[2];
			while (levelComboIterator.hasNext()) {
				// initialize the levels in the left and right vars to the same combo
				i++;
				levelCombo = (ArrayList) levelComboIterator.next();
				// Each half of the pair gets its own variable object, built with the same
				// combination so that both halves refer to the same levels.
				PrimitiveInterface leftVar1 = expressionBuilder.newVariable(getVarName(varName), levelCombo);
				PrimitiveInterface leftVar2 = expressionBuilder.newVariable(getVarName(varName), levelCombo);
				PrimitiveInterface minVal = null;
				// A "$" prefix makes the bound a variable on the same combination. Otherwise the
				// bound must parse as a double, or new Double throws NumberFormatException; an
				// empty string also throws.
				if (getVarName(minValue) != null)
					minVal = expressionBuilder.newVariable(getVarName(minValue), levelCombo);
				else
					minVal = expressionBuilder.newNumber(new Double(minValue));
				PrimitiveInterface maxVal = null;
				if (getVarName(maxValue) != null)
					maxVal = expressionBuilder.newVariable(getVarName(maxValue), levelCombo);
				else
					maxVal = expressionBuilder.newNumber(new Double(maxValue));

				// The and-pair is wrapped in a paren node, and getLevels and simplifyExpression
				// step through that "(" node to reach the pair.
				ExpressionInterface tempExpression = expressionBuilder.paren(expressionBuilder.and(simpleExpression(leftVar1, ">=", minVal), simpleExpression(leftVar2,
						"<=", maxVal)));
				// add temporary expressions to initialExpressions array we need to OR the first 2
				if (i == 1 || i == 2) {
					initialExpressions[i - 1] = tempExpression;
				}
				// for the first 2 expressions we OR them
				if (i == 2) {
					expression = expressionBuilder.or(initialExpressions[0], initialExpressions[1]);
				}
				// for the remaining expressions OR them with previous
				if (i > 2) {
					expression = expressionBuilder.or(expression, tempExpression);
				}
			}
			// if we don't need levels
		} else {
			// A single combination still puts its levels on the variables, but builds no OR and no
			// paren.
			if (levelCombinations.size() == 1) {
				levelCombo = (ArrayList) levelCombinations.get(0);
			}
			PrimitiveInterface leftVar1 = expressionBuilder.newVariable(getVarName(varName), levelCombo);
			PrimitiveInterface leftVar2 = expressionBuilder.newVariable(getVarName(varName), levelCombo);
			PrimitiveInterface minVal = null;
			if (getVarName(minValue) != null)
				minVal = expressionBuilder.newVariable(getVarName(minValue), levelCombo);
			else
				minVal = expressionBuilder.newNumber(new Double(minValue));
			PrimitiveInterface maxVal = null;
			if (getVarName(maxValue) != null)
				maxVal = expressionBuilder.newVariable(getVarName(maxValue), levelCombo);
			else
				maxVal = expressionBuilder.newNumber(new Double(maxValue));

			expression = expressionBuilder.and(simpleExpression(leftVar1, ">=", minVal), simpleExpression(leftVar2, "<=", maxVal));
		}
		return expression;
	}

	public static ExpressionInterface simpleExpression(String leftVarName, String condition, String rightVarName) {
		return ExpressionUtil.simpleExpression(leftVarName, condition, rightVarName, null);
	}

	public static ExpressionInterface simpleExpression(String leftVarName, String condition, String rightVarName, List levels) {
		return ExpressionUtil.simpleExpression(leftVarName, condition, rightVarName, levels, true);
	}

	/**
	 * isMeasure only decides how a right operand without "$" is built: true gives a number, false
	 * gives a character literal. The three- and four-argument overloads pass true.
	 */
	public static ExpressionInterface simpleExpression(String leftVarName, String condition, String rightVarName, List levels, boolean isMeasure) {
		ExpressionInterface expression = null;
		ExpressionBuilderInterface expressionBuilder = ExpressionBuilderFactory.getExpressionBuilder();
		int i = 0;
		// expression("leftVarName condition rightVarName")
		List levelCombinations = new ArrayList();
		if (levels != null && levels.size() > 0) {
			Map levelMap = getLevelMap(levels);
			levelCombinations = generateCombinations(levelMap);
		}
		ArrayList levelCombo = null;
		// if we need levels
		if (levelCombinations.size() > 1) {
			Iterator levelComboIterator = levelCombinations.iterator();
			ExpressionInterface[] initialExpressions = new ExpressionInterface[2];
			while (levelComboIterator.hasNext()) {
				// initialize the levels in the left and right vars to the same combo
				i++;
				levelCombo = (ArrayList) levelComboIterator.next();
				PrimitiveInterface leftVar = expressionBuilder.newVariable(getVarName(leftVarName), levelCombo);
				PrimitiveInterface rightVar = null;
				// the right side stays null for the missing check
				if (!condition.equals("==missing")) {
					if (getVarName(rightVarName) != null)
						rightVar = expressionBuilder.newVariable(getVarName(rightVarName), levelCombo);
					else if (isMeasure)
						rightVar = expressionBuilder.newNumber(new Double(rightVarName));
					else
						rightVar = expressionBuilder.newCharacter(rightVarName);

				}
				// For "==missing" rightVar is still null here, and the primitive overload
				// substitutes a missing value.
				ExpressionInterface tempExpression = simpleExpression(leftVar, condition, rightVar);

				// add temporary expressions to initialExpressions array we need to OR the first 2
				if (i == 1 || i == 2) {
					initialExpressions[i - 1] = tempExpression;
				}
				// for the first 2 expressions we OR them
				if (i == 2) {
					expression = expressionBuilder.or(initialExpressions[0], initialExpressions[1]);
				}
				// for the remaining expressions OR them with previous
				if (i > 2) {
					expression = expressionBuilder.or(expression, tempExpression);
				}
			}
			// if we don't need levels
		} else {
			if (levelCombinations.size() == 1) {
				levelCombo = (ArrayList) levelCombinations.get(0);
			}
			PrimitiveInterface leftVar = expressionBuilder.newVariable(getVarName(leftVarName), levelCombo);
			PrimitiveInterface rightVar = null;
			// the right side stays null for the missing check
			if (!condition.equals("==missing")) {
				if (getVarName(rightVarName) != null)
					rightVar = expressionBuilder.newVariable(getVarName(rightVarName), levelCombo);
				else if (isMeasure)
					rightVar = expressionBuilder.newNumber(new Double(rightVarName));
				else
					rightVar = expressionBuilder.newCharacter(rightVarName);

			}
			expression = simpleExpression(leftVar, condition, rightVar);
		}
		return expression;
	}

	/**
	 * Maps the operator text to the matching builder call. "==missing" ignores right and compares
	 * left with a missing value. Any other text leaves the result null.
	 */
	public static ExpressionInterface simpleExpression(PrimitiveInterface left, String condition, PrimitiveInterface right) {
		ExpressionInterface expression = null;
		ExpressionBuilderInterface expressionBuilder = ExpressionBuilderFactory.getExpressionBuilder();

		if (condition.equals("=="))
			expression = expressionBuilder.eq(left, right);
		else if (condition.equals(">"))
			expression = expressionBuilder.gt(left, right);
		else if (condition.equals(">="))
			expression = expressionBuilder.ge(left, right);
		else if (condition.equals("<"))
			expression = expressionBuilder.lt(left, right);
		else if (condition.equals("<="))
			expression = expressionBuilder.le(left, right);
		else if (condition.equals("!="))
			expression = expressionBuilder.ne(left, right);
		else if (condition.equals("==missing"))
			expression = expressionBuilder.eq(left, expressionBuilder.newMissing());

		return expression;
	}

	/**
	 * Returns the text after a leading "$", so "$w" gives "w". An empty or unprefixed string gives
	 * null, which callers treat as a literal.
	 */
	private static String getVarName(String varName) {
		if (varName.length() > 0 && varName.charAt(0) == '$')
			return varName.substring(1);
		else
			return null;
	}

	/**
	 * The map must be non-empty; callers only call this with at least one level, so that holds.
	 * Each level in the first map value seeds a prefix, and the recursive overload fills the later
	 * positions in map order.
	 */
	private static List generateCombinations(Map levelMap) {
		Object[] levelLists = levelMap.values().toArray();
		List result = new ArrayList();
		List levels = (List) levelLists[0];
		for (int i = 0; i < levels.size(); i++) {
			Level level = (Level) levels.get(i);
			List prefix = new ArrayList();
			prefix.add(level);
			generateCombinations(1, levelLists, prefix, result);
		}
		return result;
	}

	/**
	 * i is the index of the next list to draw from. Each result is a new list copied from the
	 * prefix. With a single list every one-element prefix becomes a result, so one key holding
	 * [L1,L2] gives [[L1],[L2]].
	 */
	private static void generateCombinations(int i, Object[] levelLists, List prefix, List result) {

		if (levelLists.length == 1) {
			result.add(prefix);
			// last index
		} else if (i == (levelLists.length - 1)) {
			List levels = (List) levelLists[i];

			for (int levelIdx = 0; levelIdx < levels.size(); levelIdx++) {
				List current = new ArrayList(prefix);
				current.add(levels.get(levelIdx));
				result.add(current);
			}
		} else { // recursive call
			List levels = (List) levelLists[i];

			for (int levelIdx = 0; levelIdx < levels.size(); levelIdx++) {
				Level level = (Level) levels.get(levelIdx);

				List current = new ArrayList(prefix);
				current.add(level);
				generateCombinations(i + 1, levelLists, current, result);
			}
		}
	}

	/**
	 * Groups the parsed levels under "dimension_hierarchy" keys, in the order each key is first
	 * seen. A repeated unique name is added twice, so its combinations repeat as well.
	 */
	public static Map getLevelMap(List levels) {
		Map levelMap = new LinkedHashMap();
		Iterator levelIterator = levels.iterator();
		String uniqueLevelName, dimensionName, hierarchyName, levelName;
		while (levelIterator.hasNext()) {
			uniqueLevelName = (String) levelIterator.next();
			dimensionName = ExceptionHighlightingUtil.getDimensionName(uniqueLevelName);
			hierarchyName = ExceptionHighlightingUtil.getHierarchyName(uniqueLevelName);
			levelName = ExceptionHighlightingUtil.getLevelName(uniqueLevelName);
			Level level = new Level(dimensionName, hierarchyName, levelName);

			java.lang.Object key = dimensionName + "_" + hierarchyName;
			List levelsInMap = (List) levelMap.get(key);
			if (levelsInMap == null) {
				levelsInMap = new ArrayList();
				levelMap.put(key, levelsInMap);
			}
			levelsInMap.add(level);
		}
		return levelMap;
	}

	/**
	 * After simplification a between condition is "x >= min && x <= max", whose left side is a
	 * comparison with children. A single condition's left side is the variable, so the result is
	 * false for it.
	 */
	public static boolean isBetweenCondition(String exprString) throws ParseException {
		String expressionStr = simplifyExpression(exprString);
		ExpressionInterface expression = ExpressionBuilderFactory.createExpression(expressionStr);
		return expression.getLeftExpression().hasChildren();
	}

	/**
	 * For a between condition this returns "&&", the operator joining the pair, not a comparison
	 * operator.
	 */
	public static String getCondition(String exprString) throws ParseException {
		String expressionStr = simplifyExpression(exprString);
		ExpressionInterface expression = ExpressionBuilderFactory.createExpression(expressionStr);
		return expression.getOperator();
	}

	/**
	 * For a between pair the measure is the left operand of the ">=" half.
	 */
	public static String getMeasure(String exprString) throws ParseException {
		String expressionStr = simplifyExpression(exprString);
		ExpressionInterface expression = ExpressionBuilderFactory.createExpression(expressionStr);
		ExpressionElementInterface expressionElt = expression.getLeftExpression();
		if (expressionElt.hasChildren()) {
			expressionElt = ((ExpressionInterface) expressionElt).getLeftExpression();
		}
		return getElementValue(expressionElt);
	}

	/**
	 * For a between condition this yields the lower bound, the same value getMinValue returns.
	 */
	public static String getValue(String exprString) throws ParseException {
		String expressionStr = simplifyExpression(exprString);
		ExpressionInterface expression = ExpressionBuilderFactory.createExpression(expressionStr);
		ExpressionElementInterface expressionElt = expression.getLeftExpression();
		if (expressionElt.hasChildren()) {
			expressionElt = ((ExpressionInterface) expressionElt).getRightExpression();
		} else {
			expressionElt = expression.getRightExpression();
		}
		return getElementValue(expressionElt);
	}

	/**
	 * Expects a between condition, as isBetweenCondition reports. The lower bound is the right
	 * operand of the ">=" half, and getMaxValue takes the right operand of the "<=" half.
	 */
	public static String getMinValue(String exprString) throws ParseException {
		String expressionStr = simplifyExpression(exprString);
		ExpressionInterface expression = ExpressionBuilderFactory.createExpression(expressionStr);
		ExpressionElementInterface expressionElt = expression.getLeftExpression();
		expressionElt = ((ExpressionInterface) expressionElt).getRightExpression();
		return getElementValue(expressionElt);
	}

	public static String getMaxValue(String exprString) throws ParseException {
		String expressionStr = simplifyExpression(exprString);
		ExpressionInterface expression = ExpressionBuilderFactory.createExpression(expressionStr);
		ExpressionElementInterface expressionElt = expression.getRightExpression();
		expressionElt = ((ExpressionInterface) expressionElt).getRightExpression();
		return getElementValue(expressionElt);
	}

	/**
	 * The full string is parsed here, not the simplified one, so in the OR case every combination
	 * is visited.
	 */
	public static List getLevels(String exprString) throws ParseException {
		List levels = new ArrayList();
		ExpressionInterface expression = ExpressionBuilderFactory.createExpression(exprString);

		// if exprString is unchanged by simplification there are no OR's, so read the levels of the single expression
		if (exprString.equals(simplifyExpression(exprString))) {
			ExpressionElementInterface expressionElt = expression.getLeftExpression();
			if (expressionElt.hasChildren()) {
				expressionElt = ((ExpressionInterface) expressionElt).getLeftExpression();
			}
			Iterator levelIterator = ExpressionBuilderFactory.getExpressionUtil().getLevels(expressionElt).iterator();
			while (levelIterator.hasNext()) {
				Level lev = (Level) levelIterator.next();
				levels.add("[" + lev.getDimension() + "].[" + lev.getHierarchy() + "].[" + lev.getLevel() + "]");
			}
			// else we have an OR operator, collect the distinct levels of all sub-expressions
		} else {
			// Keys are the unique level names, so a level shared by several combinations is listed
			// once. The HashMap does not keep the order in which the levels were built.
			HashMap levelMap = new HashMap();
			getLevels(expression, levelMap);
			levels.addAll(levelMap.values());
		}
		return levels;
	}

	/**
	 * Steps into the only child of a "(" node and into both sides of a "||" node. Any other node
	 * is a condition, and the levels of its variable are added; for a between pair they come from
	 * the ">=" half.
	 */
	private static void getLevels(ExpressionInterface expression, Map levels) {
		if (expression.getOperator().equals("(")) {
			getLevels((ExpressionInterface) expression.getLeftExpression(), levels);
		} else if (expression.getOperator().equals("||")) {
			getLevels((ExpressionInterface) expression.getLeftExpression(), levels);
			getLevels((ExpressionInterface) expression.getRightExpression(), levels);
		} else {
			ExpressionElementInterface expressionElt = expression.getLeftExpression();
			if (expressionElt.hasChildren()) {
				expressionElt = ((ExpressionInterface) expressionElt).getLeftExpression();
			}
			Iterator levelIterator = ExpressionBuilderFactory.getExpressionUtil().getLevels(expressionElt).iterator();
			java.lang.String uniqueLevelName;
			Level lev;
			while (levelIterator.hasNext()) {
				lev = (Level) levelIterator.next();
				uniqueLevelName = "[" + lev.getDimension() + "].[" + lev.getHierarchy() + "].[" + lev.getLevel() + "]";
				levels.put(uniqueLevelName, uniqueLevelName);
			}
		}

	}

	/**
	 * On a serialization failure the error is logged and null is returned.
	 */
	public static String getElementValue(ExpressionElementInterface expressionElt) {
		String value = null;
		ExpressionUtilInterface expressionUtil = ExpressionBuilderFactory.getExpressionUtil();
		// type 18 is a variable reference, returned as "$" plus its name
		if (expressionElt.getType() == 18) {
			value = "$" + expressionUtil.getVariable(expressionElt).getName();
		} else {
			try {
				value = expressionElt.getExpressionString();
			} catch (SerializationException e) {
				LoggerRepository.getLogger(ExpressionUtil.class.getName(), null).error(e.getMessage(),e);
			}
		}
		return value;
	}

	// Expressions built per level combination are OR'ed together, with the first combination
	// in the leftmost branch. For such an expression the leftmost sub-expression is returned,
	// so it can be read like a single condition; other expressions are returned unchanged.
	private static String simplifyExpression(String exprString) {
		// Parse and serialization failures are logged and the input is returned unchanged, as it
		// also is when the top operator is not "||". For example, ((A || B) || C) reduces to A.
		String simplifiedExpression = exprString;
		ExpressionInterface expression = null;
		try {
			expression = ExpressionBuilderFactory.createExpression(exprString);
			// if there is an OR operator, get the left sub-expression all the way down
			if (expression != null && expression.getOperator().equals("||")) {
				// The loop stops at the first "&&" node, so a between pair is returned whole
				// instead of only its ">=" half. The check compares the operator text by value.
				while (expression.getLeftExpression().hasChildren() && !expression.getOperator().equals("&&")) {
					expression = (ExpressionInterface) expression.getLeftExpression();
				}
				simplifiedExpression = expression.getExpressionString();
			}
		} catch (ParseException e) {
			LoggerRepository.getLogger(ExpressionUtil.class.getName(), null).error(e.getMessage(), e);
		} catch (SerializationException e) {
			LoggerRepository.getLogger(ExpressionUtil.class.getName(), null).error(e.getMessage(), e);
		}
		return simplifiedExpression;
	}

}
