// Stand-in for the platform's data selector image icon factory interface: only the members this project's files use.
package com.ralnoro.dataselectors.calculateditems;

public interface ImageIconFactoryInterface
{
}
