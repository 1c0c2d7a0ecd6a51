// Stand-in of Minecraft 1.20.1: an entity, with Forge's persistent data and capabilities. It has no physics.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public abstract class Entity implements CommandSource, ICapabilityProvider {
	private static int nextId = 1;
	private int id = nextId++;
	private final EntityType<?> type;
	private final Level level;
	private final UUID uuid = UUID.randomUUID();
	private final CompoundTag persistentData = new CompoundTag();
	private final List<ICapabilityProvider> capabilities = new ArrayList<>();
	private double x;
	private double y;
	private double z;
	private float yRot;
	private float xRot;
	private Vec3 deltaMovement = Vec3.f_82478_;
	private boolean removed;
	public float yBodyRot;
	public float yHeadRot;
	public int f_19797_;
	public boolean f_19794_;
	public int f_19802_;
	public boolean f_19862_;
	public boolean f_19863_;
	public boolean f_19864_;

	/**
	 * Forge gathers the capabilities that mods attach while the entity is built.
	 */
	protected Entity(EntityType<?> type, Level level) {
		this.type = type;
		this.level = level;
		AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(this);
		MinecraftForge.EVENT_BUS.post(event);
		capabilities.addAll(event.getCapabilities());
	}

	@Override
	public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) {
		for (ICapabilityProvider provider : capabilities) {
			LazyOptional<T> found = provider.getCapability(capability, side);
			if (found.isPresent())
				return found;
		}
		return LazyOptional.empty();
	}

	public CompoundTag getPersistentData() {
		return persistentData;
	}

	public int m_19879_() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public EntityType<?> m_6095_() {
		return type;
	}

	public Level m_9236_() {
		return level;
	}

	public UUID m_20148_() {
		return uuid;
	}

	public MinecraftServer m_20194_() {
		return level instanceof ServerLevel serverLevel ? serverLevel.m_7654_() : null;
	}

	public int permissionLevel() {
		return 0;
	}

	public CommandSourceStack m_20203_() {
		return new CommandSourceStack(this, m_20182_(), m_20155_(), level instanceof ServerLevel serverLevel ? serverLevel : null, permissionLevel(), m_7755_().getString(), m_5446_(), m_20194_(), this);
	}

	public Component m_7755_() {
		return Component.m_237113_(type.toString());
	}

	public Component m_5446_() {
		return m_7755_();
	}

	public String m_6302_() {
		return uuid.toString();
	}

	public void m_8119_() {
		m_6075_();
	}

	/**
	 * Empty in this stub, unlike the game, whose base tick also updates fire, fluids, portals and
	 * air.
	 */
	public void m_6075_() {
	}

	public boolean m_6084_() {
		return !removed;
	}

	public void m_146870_() {
		if (!removed) {
			removed = true;
			level.removeEntity(this);
		}
	}

	public void m_6074_() {
		m_146870_();
	}

	public void m_20095_() {
	}

	public double m_20185_() {
		return x;
	}

	public double m_20186_() {
		return y;
	}

	public double m_20189_() {
		return z;
	}

	public Vec3 m_20182_() {
		return new Vec3(x, y, z);
	}

	public void m_6021_(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void m_7678_(double x, double y, double z, float yRot, float xRot) {
		m_6021_(x, y, z);
		this.yRot = yRot;
		this.xRot = xRot;
	}

	public float m_146908_() {
		return yRot;
	}

	public float m_146909_() {
		return xRot;
	}

	public void m_146922_(float yRot) {
		this.yRot = yRot;
	}

	public void m_146926_(float xRot) {
		this.xRot = xRot;
	}

	public void m_5618_(float yBodyRot) {
		this.yBodyRot = yBodyRot;
	}

	public void m_5616_(float yHeadRot) {
		this.yHeadRot = yHeadRot;
	}

	public Vec2 m_20155_() {
		return new Vec2(xRot, yRot);
	}

	public Vec3 m_20154_() {
		return Vec3.m_82498_(xRot, yRot);
	}

	/**
	 * The partial tick is ignored in this stub; the game blends the previous and current rotation
	 * by it.
	 */
	public Vec3 m_20252_(float partialTick) {
		return m_20154_();
	}

	protected float getEyeHeight() {
		return type.height * 0.85F;
	}

	public Vec3 m_146892_() {
		return new Vec3(x, y + getEyeHeight(), z);
	}

	/**
	 * The partial tick is ignored in this stub; the game blends the previous and current position
	 * by it.
	 */
	public Vec3 m_20299_(float partialTick) {
		return m_146892_();
	}

	public float m_20205_() {
		return type.width;
	}

	public float m_20206_() {
		return type.height;
	}

	public AABB m_20191_() {
		double half = type.width / 2.0;
		return new AABB(x - half, y, z - half, x + half, y + type.height, z + half);
	}

	/**
	 * The flag is ignored in this stub; the game stores it on the entity and skips gravity for it.
	 */
	public void m_20242_(boolean noGravity) {
	}

	public Vec3 m_20184_() {
		return deltaMovement;
	}

	public void m_20256_(Vec3 deltaMovement) {
		this.deltaMovement = deltaMovement;
	}

	public void m_20334_(double x, double y, double z) {
		m_20256_(new Vec3(x, y, z));
	}

	public float m_20270_(Entity other) {
		return (float) Math.sqrt(m_20280_(other));
	}

	public double m_20280_(Entity other) {
		double dx = x - other.x;
		double dy = y - other.y;
		double dz = z - other.z;
		return dx * dx + dy * dy + dz * dz;
	}
}
