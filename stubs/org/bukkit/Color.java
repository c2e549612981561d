// Stand-in for the Paper server's Color: the two colours the plug-in names.
package org.bukkit;

public enum Color { RED, BLACK }
