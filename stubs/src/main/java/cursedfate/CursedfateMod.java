// Stand-in of the parent mod cursedfate: its main class, so the loader takes it as a mod.
package cursedfate;

import net.minecraftforge.fml.common.Mod;

@Mod("cursedfate")
public class CursedfateMod {
}
