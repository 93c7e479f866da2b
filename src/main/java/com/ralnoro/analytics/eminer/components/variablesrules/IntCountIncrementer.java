/*
 * Keeps five separate integer counters, each starting at zero, that callers raise by one and read
 * back through getters. No limit is checked here; comparing the totals is left to the caller. The
 * fields are package-visible, so code in this package can also touch them directly.
 */
package com.ralnoro.analytics.eminer.components.variablesrules;

class IntCountIncrementer {
	int target = 0;
	int freq = 0;
	int atLeastOneInputOrRejected = 0;
	int atMostOneWeight = 0;
	int atMostOneOffSet = 0;

	public void increaseTargetCounter() {
		target++;
	}

	public void increaseFreqCounter() {
		freq++;
	}

	public void increaseAtLeastOneInputOrRejectedCounter() {
		atLeastOneInputOrRejected++;
	}

	public void increaseAtMostOneWeight() {
		atMostOneWeight++;
	}

	public void increaseAtMostOneOffSet() {
		atMostOneOffSet++;
	}

	public int getTarget() {
		return target;
	}

	public int getFreq() {
		return freq;
	}

	public int getAtLeastOneInputOrRejected() {
		return atLeastOneInputOrRejected;
	}

	public int getAtMostOneWeight() {
		return atMostOneWeight;
	}

	public int getAtMostOneOffSet() {
		return atMostOneOffSet;
	}

}
