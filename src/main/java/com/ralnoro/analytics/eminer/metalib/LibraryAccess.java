/*
 * Builds a SAS PROC SQL program text that creates WORK.templib, listing each library member with
 * its creation and modification dates and file size.
 */
package com.ralnoro.analytics.eminer.metalib;

public class LibraryAccess {
	
	public static String getJoinedTableQuery(String libname) {
		
		StringBuffer stBuff = new StringBuffer();
		stBuff.append("proc sql;\n");
		stBuff.append("create table WORK.tempvtable as\n");
		stBuff.append("select libname, memname, memtype, crdate, modate,filesize from sashelp.vtable;\n");
		stBuff.append("run;\n");
		stBuff.append("quit;\n");
		
		stBuff.append("proc sql;\n");
		stBuff.append("create table WORK.templib as\n");
		// The left outer join keeps members that have no sashelp.vtable row, leaving their dates
		// and size empty.
		stBuff.append("select a.libname,a.memname,a.memtype,crdate,modate,filesize\n");
		stBuff.append("from sashelp.vmember a left outer join tempvtable b\n");
		stBuff.append("on a.memname = b.memname and a.memtype = b.memtype\n");
		stBuff.append("and a.libname = b.libname ;\n");
		stBuff.append("run;\n");
		stBuff.append("quit;\n");
				
		return stBuff.toString();
	}

}
