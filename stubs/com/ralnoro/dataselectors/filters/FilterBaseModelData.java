// Stand-in for the platform's data selector filter base model data: only the members this project's files use.
package com.ralnoro.dataselectors.filters;

public class FilterBaseModelData
{
}
