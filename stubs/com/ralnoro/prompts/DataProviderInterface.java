// Stand-in for the platform's prompt data provider interface: the source of server data that dynamic prompts read from.
package com.ralnoro.prompts;

public interface DataProviderInterface
{
}
