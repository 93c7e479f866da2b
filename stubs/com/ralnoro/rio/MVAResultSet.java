// Stand-in for the platform's SQL result set over a workspace server (plain stand-in): the type its statements answer with; there is no workspace server SQL service on this machine, so none is made.
package com.ralnoro.rio;

import java.sql.ResultSet;

public abstract class MVAResultSet implements ResultSet {
}
