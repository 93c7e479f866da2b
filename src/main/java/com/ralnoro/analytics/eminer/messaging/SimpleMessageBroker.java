/*
 * Delivers each broadcast message to every registered subscriber, either on the caller's thread or
 * on a new thread per broadcast. Subscribers are held once each, in registration order, and those
 * with a message filter get only messages whose full text matches it.
 */
package com.ralnoro.analytics.eminer.messaging;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SimpleMessageBroker
		implements
			MessageBroker {
	ArrayList _list = new ArrayList(5);

	boolean _useSeparateThread = false;

	private String _name;

	public SimpleMessageBroker() {
		super();
	}

	public SimpleMessageBroker(String name) {
		this();
		this._name = name;
	}

	public SimpleMessageBroker(boolean useSeparateThread) {
		this._useSeparateThread = useSeparateThread;
	}

	public SimpleMessageBroker(String name, boolean useSeparateThread) {
		this(useSeparateThread);
		this._name = name;
	}

	public synchronized void addMessageSubscriber(MessageSubscriber subscriber) {
		if (!_list.contains(subscriber))
			_list.add(subscriber);
	}

	public synchronized void removeMessageSubscriber(
			MessageSubscriber subscriber) {
		if (_list.contains(subscriber))
			_list.remove(subscriber);
	}

	public synchronized void broadcast(final Message message) {
		List list = null;
		synchronized (_list) {
			// Delivery works on this copy, so subscribers added or removed while it runs do not
			// change the current pass.
			list = new ArrayList(_list);
		}

		final List theList = list;
		if (_useSeparateThread == true) {
			// A new thread is started for each broadcast, so broadcast returns before delivery
			// finishes.
			new Thread() {
				public void run() {
					doBroadcast(message, theList);
				}
			}.start();
		} else {
			doBroadcast(message, theList);
		}
	}

	private void doBroadcast(Message message, List list) {
		MessageSubscriber sub;
		for (int i = 0; i < list.size(); i++) {
			sub = (MessageSubscriber) list.get(i);
			if (sub instanceof MessageFilterSupport) {
				Pattern p = ((MessageFilterSupport) sub).getMessageFilter();
				// A null message skips the filter and reaches filtered subscribers too.
				if (message == null) {					
					sub.messageReceived(message);
				} else {
					// matches() needs the whole text to fit, so pattern "job.*" accepts "jobDone"
					// but not "myjob".
					Matcher m = p.matcher(message.getMessage());
					if (m.matches())
						sub.messageReceived(message);
				}
			} else {
				sub.messageReceived(message);
			}
		}
	}
}
