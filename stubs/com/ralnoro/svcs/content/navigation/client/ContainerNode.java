// Stand-in for the platform's content container node: a navigation node that holds other nodes (a folder).
package com.ralnoro.svcs.content.navigation.client;

public interface ContainerNode extends NavigationNode {
}
