// Stand-in for the platform's data selector member property qualifier data: only the members this project's files use.
package com.ralnoro.dataselectors.filters;

public class MemberPropertyQualifierData
{
}
