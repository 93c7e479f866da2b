// Stand-in for the platform's initialization marker: a value provider that is set up before use.
package com.ralnoro.storage.valueprovider;

public interface ValueProviderInitializationInterface {
}
