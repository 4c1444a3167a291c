// Stand-in for ProtocolLib (com.comphenix.protocol.wrappers.EnumWrappers): the use-entity action enum.
package com.comphenix.protocol.wrappers;

public abstract class EnumWrappers {
	public enum EntityUseAction {
		INTERACT, ATTACK, INTERACT_AT
	}
}
