// Stand-in for the platform's data selector filter object factory interface: only the members this project's files use.
package com.ralnoro.dataselectors.filters;

public interface FilterObjectFactoryInterface
{
}
