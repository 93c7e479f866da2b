// Stand-in for the platform's mutable user info: the type prompt values hand out for the user's credentials.
package com.ralnoro.util;

public interface MutableUserInfoInterface {
}
