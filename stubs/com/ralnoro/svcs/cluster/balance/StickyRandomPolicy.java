// Stand-in for the platform's sticky random balancing policy: per thread, the server a call is pinned to and the server last chosen.
package com.ralnoro.svcs.cluster.balance;

import java.net.URI;

public final class StickyRandomPolicy {

	private static final ThreadLocal<URI> SELECTION_TARGET = new ThreadLocal<URI>();
	private static final ThreadLocal<URI> RANDOM_CHOICE = new ThreadLocal<URI>();

	private StickyRandomPolicy() {
	}

	public static void setSelectionTarget(URI target) {
		SELECTION_TARGET.set(target);
	}



	public static URI getRandomChoice() {
		return RANDOM_CHOICE.get();
	}

	public static void clear() {
		SELECTION_TARGET.remove();
		RANDOM_CHOICE.remove();
	}
}
