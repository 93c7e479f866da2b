// SKELETON
package com.ralnoro.actionprovider;

public interface CommandStatusInterface {
}
