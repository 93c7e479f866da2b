package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariablesTableModel;

import java.lang.reflect.Constructor;

/**
 * Encapsulates the set of rules associated with the
 * VariablesComponent within ProcComponent.
 */

public class DefaultVariablesRulesFactory implements VariablesRulesFactory {
	
	/**
	 * Given a VariablesTableModel, instantiates its rule class
	 * (DefaultVariablesRules if none is set) and returns it,
	 * or null if that fails.
	 */
	public VariablesRules make(VariablesTableModel varModel) {
		// A null or blank rule class falls back to the base rules.
		String ruleClass = varModel.getRuleClass();
		System.out.println("ruleClass :::: " + ruleClass);
		if ((ruleClass == null) || (ruleClass.trim().equals("")))
		{
			ruleClass = "com.ralnoro.analytics.eminer.components.variablesrules.DefaultVariablesRules";
		}
		VariablesRules variablesRules = null;
		try {
			// The class must be public and have a public constructor taking a VariablesTableModel,
			// because getConstructor finds only public constructors.
			Class ruleCls = Class.forName(ruleClass);
			Class[] partypes = new Class[1];
			partypes[0] = VariablesTableModel.class;
			Constructor ct
			  = ruleCls.getConstructor(partypes);
			Object[] arglist = new Object[1];
			arglist[0] = varModel;
			Object variablesRulesObj = ct.newInstance(arglist);
			// An object that does not implement VariablesRules results in null, just like any
			// failure while loading or constructing it.
			if(variablesRulesObj instanceof VariablesRules)
				variablesRules = (VariablesRules) variablesRulesObj;
		}
		catch(Throwable e) {
			variablesRules = null;
		}
		return variablesRules;
	}
	
	
}
