// Stand-in for the platform's data selector business query to calculated item adapter: only the members this project's files use.
package com.ralnoro.dataselectors.calculateditems;

public class BusinessQueryToCalculatedItemAdapter
{
}
