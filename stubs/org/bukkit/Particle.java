// Stand-in for the Paper server's Particle: coloured dust.
package org.bukkit;

public enum Particle {
    DUST;

    /**
     * Lacks Bukkit's getColor and getSize getters.
     */
    public static class DustOptions {
        private final Color color;
        private final float size;

        public DustOptions(Color color, float size) {
            this.color = color;
            this.size = size;
        }

        @Override
        public String toString() {
            return color + " " + size;
        }
    }
}
