// Stand-in for the platform's user-values marker: a value provider that also takes values typed by the user.
package com.ralnoro.storage.valueprovider;

public interface AllowUserValuesInterface {
}
