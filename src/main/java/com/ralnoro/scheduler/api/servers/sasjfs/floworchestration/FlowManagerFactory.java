/*
 * Builds a FlowManager, passing each argument straight to its constructor, which fetches the flow
 * immediately.
 */
package com.ralnoro.scheduler.api.servers.sasjfs.floworchestration;

/**
 * Creates a flow manager.
 */
class FlowManagerFactory {

  public FlowManager getInstance(
                                    String flowId, String host, int port, Boolean runNow,Boolean isSSLEnabled, int bufSize) {
    return new FlowManager(flowId, host, port, runNow,isSSLEnabled, bufSize);
  }
}
