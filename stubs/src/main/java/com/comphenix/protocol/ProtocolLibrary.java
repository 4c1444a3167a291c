// Stand-in for ProtocolLib (com.comphenix.protocol.ProtocolLibrary): hands out the latest ProtocolLib's manager.
package com.comphenix.protocol;

public class ProtocolLibrary {
	static ProtocolManager manager;

	public static ProtocolManager getProtocolManager() {
		return manager;
	}
}
