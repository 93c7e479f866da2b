package com.ralnoro.analytics.eminer.util;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * JDBC helpers for the workspace session's connection.
 */
public class SQL
{
    private SQL()
    {
    }

    /**
     * Runs a query on the connection and returns its result set. The statement stays open with
     * the result set; closing the result set's statement (rs.getStatement().close()) or the
     * connection releases it.
     *
     * @throws SQLException if there is no connection or the query fails
     */
    public static ResultSet executeQuery(Connection connection, String sql) throws SQLException
    {
        // Gives callers a single exception type to handle instead of a NullPointerException.
        if (connection == null)
            throw new SQLException("no database connection");
        Statement statement = connection.createStatement();
        try
        {
            return statement.executeQuery(sql);
        }
        catch (SQLException e)
        {
            statement.close();
            throw e;
        }
    }
}
