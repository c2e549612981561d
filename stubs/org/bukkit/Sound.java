// Stand-in for the Paper server's Sound: the one sound the plug-in plays.
package org.bukkit;

public enum Sound { ENTITY_GENERIC_EXPLODE }
