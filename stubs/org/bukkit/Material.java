// Stand-in for the Paper server's Material: the blocks the plug-in and its worlds use.
package org.bukkit;

public enum Material {
    AIR(false), STONE(true), NETHERITE_BLOCK(true), STONE_BUTTON(false);

    private final boolean solid;

    Material(boolean solid) {
        this.solid = solid;
    }

    public boolean isSolid() {
        return solid;
    }
}
