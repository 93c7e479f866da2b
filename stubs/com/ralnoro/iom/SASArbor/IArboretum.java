// Stand-in for the platform's decision-tree server (arboretum) remote interface: loads, saves and versions a tree.
package com.ralnoro.iom.SASArbor;

import com.ralnoro.iom.SASIOMDefs.GenericError;

import org.omg.CORBA.ShortHolder;

public interface IArboretum extends org.omg.CORBA.Object {

	void Version(ShortHolder available, ShortHolder current) throws GenericError;

	void SetCurrentVer(short version) throws InvalidVersion, GenericError;

	void Save(String dataSet, boolean replace) throws InvalidLibname, InvalidMemberType, WouldOverwrite, GenericError;

	void Load(String dataSet) throws InvalidLibname, InvalidMemberType, NonExistent, GenericError;
}
