// Stand-in for the platform's data selector calculated object factory interface: only the members this project's files use.
package com.ralnoro.dataselectors.calculateditems;

public interface CalculatedObjectFactoryInterface
{
}
