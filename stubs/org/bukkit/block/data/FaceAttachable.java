// Stand-in for the Paper server's FaceAttachable: a block hung on a floor, a wall or a ceiling.
package org.bukkit.block.data;

public interface FaceAttachable {
    enum AttachedFace { FLOOR, WALL, CEILING }

    AttachedFace getAttachedFace();
}
