// Stand-in for the Paper server's Switch: a button's data, its attached face and its facing.
package org.bukkit.block.data.type;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.FaceAttachable;

public class Switch extends BlockData implements FaceAttachable {
    private final AttachedFace attachedFace;
    private final BlockFace facing;

    public Switch(Material material, AttachedFace attachedFace, BlockFace facing) {
        super(material);
        this.attachedFace = attachedFace;
        this.facing = facing;
    }

    @Override
    public AttachedFace getAttachedFace() {
        return attachedFace;
    }

    public BlockFace getFacing() {
        return facing;
    }
}
