// A server of a revision that Flex has no NMS handler for (1.17), for StartTest.
package org.bukkit.craftbukkit.v1_17_R1;

import java.io.File;

/**
 * Only the package name differs from the v1_8_R3 server it extends.
 */
public class CraftServer extends org.bukkit.craftbukkit.v1_8_R3.CraftServer {
	public CraftServer(File folder) { super(folder); }
}
