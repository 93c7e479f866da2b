// Stand-in for the platform's collator: an ICU rule-based collator for a locale, comparing the string forms of objects.
package com.ralnoro.nls.collator;

import java.util.Locale;

import com.ibm.icu.text.CollationKey;
import com.ibm.icu.text.Collator;
import com.ibm.icu.text.RuleBasedCollator;

public class SASCollator implements SASStringComparator {

	private final RuleBasedCollator collator;

	public SASCollator(Locale locale) {
		Collator c = Collator.getInstance(locale != null ? locale : Locale.getDefault());
		this.collator = (RuleBasedCollator) c;
	}

	public void setUpperCaseFirst(boolean upperCaseFirst) {
		collator.setUpperCaseFirst(upperCaseFirst);
	}

	public void setCaseLevel(boolean caseLevel) {
		collator.setCaseLevel(caseLevel);
	}

	public CollationKey getCollationKey(String source) {
		return collator.getCollationKey(source);
	}

	public int compare(Object o1, Object o2) {
		if (o1 == o2) {
			return 0;
		}
		if (o1 == null) {
			return -1;
		}
		if (o2 == null) {
			return 1;
		}
		return collator.compare(o1.toString(), o2.toString());
	}
}
