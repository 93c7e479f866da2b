/*
 * Splits a SAS expression on a regular expression and checks each piece for balanced quotes. The
 * class is its own tokenizer: hasNext finds the next match and caches the text before it in delim
 * and the match itself in match, and next hands out delim before match, so hasNext must run before
 * each next. parse drives this tokenizer with a plus-sign pattern. It strips a leading or trailing
 * block comment from every piece other than "+" and passes the rest to isValidSASToken, which
 * counts quote marks through findOccurances. The returned SASExpression is created empty and is
 * not filled by the parse.
 */
package com.ralnoro.analytics.eminer.visuals.transformation;

import java.text.ParseException;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Class to parse SAS Expressions 
 */
class SASExpressionParser implements Iterator {
 
	/**
	 * Text between the end of the previous match and the start of the next one, waiting to be
	 * returned; null once next has handed it out.
	 */
	private String delim;
	private Matcher matcher;
	private CharSequence input;
	private String match;
	/**
	 * Index just past the last match, where the next piece of between-text starts.
	 */
	private int lastEnd = 0;
	private boolean returnDelims;

	public SASExpressionParser(CharSequence input, String patternStr,
			boolean returnDelims) {
		this.input = input;
		this.returnDelims = returnDelims;
		Pattern pattern = Pattern.compile(patternStr);
		this.matcher = pattern.matcher(input);

	}

	public boolean hasNext() {
		if (matcher == null) {
			return false;
		}
		// Searches only when nothing is cached, so repeated hasNext calls without next do not skip
		// pieces.
		if (delim == null && match == null) {
			if (matcher.find()) {
				// With returnDelims the text before a match is cached even when empty, so "+a"
				// yields "", then "+", then "a".
				if (returnDelims)
					delim = input.subSequence(lastEnd, matcher.start())
							.toString();
				match = matcher.group();
				lastEnd = matcher.end();
			} else if (returnDelims && lastEnd < input.length()) {
				delim = input.subSequence(lastEnd, input.length()).toString();
				lastEnd = input.length();
				matcher = null;
			}
			return (delim != null) || (match != null);
		}
		return true;
	}

	
	/**
	 * Returns the cached between-text first, then the match; with nothing cached it returns null.
	 */
	public Object next() {
		String result = null;
		if (delim != null) {
			result = delim;
			delim = null;
		} else if (match != null) {
			result = match;
			match = null;
		}

		return result;
	}

	/**
	 * True when the next value from next will be a match rather than between-text.
	 */
	public boolean isNextToken() {
		return delim == null && match != null;
	}

	
	public void remove() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Any number and sequence of variables, literals, operators, and SAS functions
	 */
	public static SASExpression parse(String inputString) throws ParseException {
		// Splits on each literal plus sign.
		return parse(inputString, "[+]");
	}

	/**
	 * The ParseException offset i counts pieces and matches alike and is not a character position:
	 * for "a+'b" the pieces are "a", "+", "'b", so the error offset is 2.
	 */
	public static SASExpression parse(String inputString, String patternStr) throws ParseException {
		SASExpression _sasExpression = new SASExpression();
		SASExpressionParser tokenizer = new SASExpressionParser(inputString, patternStr, true);
		Pattern commentPattern = Pattern.compile("\\/\\*.*\\*\\/",Pattern.DOTALL);
		String token = null, tokenWithoutComm = null;
		boolean isComment = false,isBalancedQuote = false;
		int i=0;
		//start parsing input string
		while (tokenizer.hasNext()){		
			token = (String) tokenizer.next();
			token = token.trim();  //trimming the start and ends empty spaces from token if any.
			tokenWithoutComm = token;
			if(!token.equals("+")){
				Matcher commentMatcher = commentPattern.matcher(token);
				while(commentMatcher.find()){
					String comment = commentMatcher.group(0);
					boolean isStartsWithComm = token.startsWith(comment);
					boolean isEndsWithComm = token.endsWith(comment);
					// Only a comment at the very start or end of the piece is removed; one in the
					// middle leaves the piece unchanged for the quote check.
					if(isStartsWithComm || isEndsWithComm){
						isComment = true;
						if(isStartsWithComm){
							tokenWithoutComm = token.substring(comment.length());
							System.out.println("In side Comment1");
						}
						else if(isEndsWithComm){
							tokenWithoutComm = token.substring(0,token.indexOf(comment));
							System.out.println("In side Comment2");
						}
						System.out.println("Comment is Valid");
					}
					else{
						isComment = false;
						System.out.println("Comment is not Valid");
					}
				}
				String actualString = (isComment) ? tokenWithoutComm : token;
				// An empty piece skips the check and keeps the previous verdict. Before any check
				// that verdict is false, so input starting with "+" is rejected at offset 0.
				if(!actualString.equals("")){
					isBalancedQuote = isValidSASToken(actualString);
				}
				if(!isBalancedQuote){
					throw new ParseException(inputString+" ----- is not a valid SAS Expression...\n Please check the token at "+i , i);
				}
			}
			i++;
		}
		return _sasExpression;
	}
	
	@Deprecated
	private  static boolean isValidSASToken_old(String st){
		boolean isValidString = false;
		final char SINGLE_QUOTE = 39;
		final char DOUBLE_QUOTE = 34;
		char[] cArray = st.toCharArray();
		int strLength = st.length();
		char firstChar = cArray[0];
		char lastChar = cArray[strLength-1];		
		switch(firstChar){							
			case DOUBLE_QUOTE:
			if(lastChar!=DOUBLE_QUOTE) {
				isValidString = false;
				break;
			}
			for(int i=1;i<strLength-1;i++){
				if((cArray[i]) == (DOUBLE_QUOTE)) {
					if(cArray[i+1] == DOUBLE_QUOTE){
						isValidString = true;
						i=i+1; //if successfully passed then step over check of next character
						continue;
					}
					else{
						isValidString = false;
						break;
					}
				}
				isValidString = true;
			}
			break;
			case SINGLE_QUOTE:
				if(lastChar!=SINGLE_QUOTE) {
					isValidString = false;
					break;
				}
				for(int i=1;i<strLength-1;i++){
					if((cArray[i]) == (SINGLE_QUOTE)) {
						if(cArray[i+1] == SINGLE_QUOTE){
							isValidString = true;
							i=i+1; //if successfully passed then step over check of next character
							continue;
						}
						else{
							isValidString = false;
							break;
						}
					}
					isValidString = true;
				}
				break;
				default:
					Pattern SINGLE_QUOTE_PATTERN = Pattern.compile("'");
					Pattern SINGLE_QUOTE_PATTERN_1 = Pattern.compile("''");
					Pattern DOUBLE_QUOTE_PATTERN = Pattern.compile("\"");
					Pattern DOUBLE_QUOTE_PATTERN_1 = Pattern.compile("\"\"");
					Matcher singleMatch = SINGLE_QUOTE_PATTERN.matcher(st);
					Matcher doubleMatch = DOUBLE_QUOTE_PATTERN.matcher(st);
					if(singleMatch.find(0)){
						Matcher singleMatch_1 = SINGLE_QUOTE_PATTERN_1.matcher(st);
						if(singleMatch_1.find(0)){
							isValidString = true;
						}
						else 
							isValidString = false;
						singleMatch.reset();
						singleMatch_1.reset();
						break;
					}
					else if(doubleMatch.find(0)){
						Matcher doubleMatch_1 = DOUBLE_QUOTE_PATTERN_1.matcher(st);
						if(doubleMatch_1.find(0)){
							isValidString = true;
						}
						else 
							isValidString = false;
						doubleMatch.reset();
						doubleMatch_1.reset();
						break;
					}
					else{
						isValidString = true;
						break;
					}	
		}
		return isValidString;
	}
	
	/**
	 * Passes when, for single and double quotes separately, the count of quotes at a word boundary
	 * is even and the boundary-free count minus the boundary count is also even. For example,
	 * "'abc'" gives 2 and 2 single-quote matches and passes, while "'abc" has 1 boundary match and
	 * fails.
	 */
	private  static boolean isValidSASToken(String st){
		boolean isValidString = false;
		// Unlike the double-quote pattern, this one also counts a quote that sits next to any
		// non-space character.
		Pattern SINGLE_QUOTE_PATTERN_1 = Pattern.compile("\\B'|'\\B|\\S'|'\\S");
		Pattern SINGLE_QUOTE_PATTERN_12 = Pattern.compile("\\b'|'\\b");
		Matcher singleMatch = SINGLE_QUOTE_PATTERN_1.matcher(st);
		Matcher singleMatch1 = SINGLE_QUOTE_PATTERN_12.matcher(st);
		Pattern DOUBLE_QUOTE_PATTERN_1 = Pattern.compile("\\B\"|\"\\B");
		Pattern DOUBLE_QUOTE_PATTERN_12345 = Pattern.compile("\\b\"|\"\\b");
		Matcher doubleMatch = DOUBLE_QUOTE_PATTERN_1.matcher(st);
		Matcher doubleMatch12 = DOUBLE_QUOTE_PATTERN_12345.matcher(st);
		boolean singleQuote, doubleQuote;
		
		if((findOccurances(singleMatch1, st) % 2 ==0) && (findOccurances(singleMatch, st) - findOccurances(singleMatch1, st)) % 2 ==0){
			singleQuote = true;
		}
		else{
			singleQuote = false;
		}
		if((findOccurances(doubleMatch12, st) % 2 ==0) && (findOccurances(doubleMatch, st) - findOccurances(doubleMatch12, st)) % 2 ==0){
			doubleQuote = true;
		}
		else{
			doubleQuote = false;
		}
		
		
		if(singleQuote && doubleQuote) {
			
			isValidString = true;
		}
		else{
			 isValidString = false;
		}
		
		
		return isValidString;
	}
	
	
	/**
	 * Resets the matcher and counts its matches over the whole input. The replacement text goes
	 * into a local buffer that is thrown away, so only the count is returned.
	 */
	public static int findOccurances(Matcher matcher, String replacement) {  
	       matcher.reset();  
	       int i = 0;
	     
	       boolean result = matcher.find();  
	       if (result) {  
	           StringBuffer sb = new StringBuffer();  
	           do {  
	               i++;  
	               matcher.appendReplacement(sb, Matcher.quoteReplacement(replacement));  
	               result = matcher.find();  
	           } while (result);  
	          
	           return i;  
	       }  
	       return i;  
	   } 
	
	
}
