// Stand-in for the platform's locale-aware string comparator: compares strings by the collation rules of a locale and gives their collation keys.
package com.ralnoro.nls.collator;

import java.util.Comparator;

import com.ibm.icu.text.CollationKey;

public interface SASStringComparator extends Comparator<Object> {

	CollationKey getCollationKey(String source);
}
