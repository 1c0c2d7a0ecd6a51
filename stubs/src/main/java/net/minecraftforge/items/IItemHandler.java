// Stand-in of Forge 47: an inventory seen by slot number.
package net.minecraftforge.items;

public interface IItemHandler {
}
