// SKELETON
package com.ralnoro.actionprovider.strategies;

public interface ActionStrategyInterface {
}
