// SKELETON
package com.ralnoro.actionprovider.strategies;

public class BaseActionStrategy {
}
