// SKELETON
package com.ralnoro.actionprovider.strategies.remotefile2;

public class SwingRemoteFileActionStrategyFactory {
}
