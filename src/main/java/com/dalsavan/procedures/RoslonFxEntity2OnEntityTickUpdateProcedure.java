/*
 * Runs the per-tick server behaviour of a short-lived effect entity that performs one of three
 * attacks, chosen by the string "Roslon2Mode" in its persistent data. All state lives in that
 * persistent tag: a life counter that execute advances each tick, the owner's UUID, a fixed
 * position and unit direction taken from the owner on the first tick, and one-shot flags. Each
 * mode handler snaps the entity to its owner on tick 1 and fires a /photon fx command. It then
 * pins the entity in place every tick and, on set ticks, calls the damage and terrain helpers
 * before discarding the entity. Damage is dealt by running commands as each target, with the
 * owner's innate boost read back through another command, and block removal depends on a game rule
 * and a hardness cap.
 */
package com.dalsavan.procedures;

import com.dalsavan.init.CursedfateRoslonAngelModGameRules;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class RoslonFxEntity2OnEntityTickUpdateProcedure {
	/**
	 * Mode 1 places the entity this far ahead of the owner's eye, along the owner's normalized
	 * look vector, with no vertical shift.
	 */
	private static final double MODE1_FORWARD_DISTANCE = 1.0;
	private static final double MODE1_VERTICAL_OFFSET = 0.0;

	/**
	 * Mode 1 timeline in life ticks: snap and effect at 1, a single hit at 5, discard once the
	 * counter reaches 60.
	 */
	private static final int MODE1_DAMAGE_TICK = 5;
	private static final int MODE1_MAX_LIFE = 60;

	/**
	 * Fan extents in the entity's flattened facing frame: 5 ahead, 3 to either side, 2.5 above or
	 * below and 0.5 behind; a target must satisfy all four.
	 */
	private static final double MODE1_RANGE_FORWARD = 5.0;
	private static final double MODE1_RANGE_SIDE = 3.0;
	private static final double MODE1_RANGE_UP = 2.5;
	private static final double MODE1_RANGE_BACK = 0.5;

	/**
	 * Full thickness of the block slab cut by the mode 1 terrain pass; only blocks within half of
	 * it (0.5) of the fan plane are removed.
	 */
	private static final double MODE1_TERRAIN_THICKNESS_Y = 1.0;

	/**
	 * Mode 2 sits one block above the owner's feet, hits once at tick 30 and is discarded at tick
	 * 150.
	 */
	private static final double MODE2_SPAWN_Y_OFFSET = 1.0;
	private static final int MODE2_DAMAGE_TICK = 30;
	private static final int MODE2_MAX_LIFE = 150;

	/**
	 * Half-extents of the mode 2 box around the entity's position, so the hit box measures 10 by
	 * 10 by 10 blocks.
	 */
	private static final double MODE2_AOE_X = 5.0;
	private static final double MODE2_AOE_Y = 5.0;
	private static final double MODE2_AOE_Z = 5.0;

	/**
	 * Push speed applied to every mode 2 target: horizontal length 4.2 and a fixed upward 0.3.
	 */
	private static final double MODE2_PUSH_STRENGTH = 4.2;
	private static final double MODE2_PUSH_Y = 0.3;

	/**
	 * The entity sits at the owner's feet plus one, so this offset starts the terrain box at the
	 * owner's feet level and it rises 5 from there.
	 */
	private static final double MODE2_TERRAIN_Y_OFFSET = -1.0;

	private static final double MODE3_FORWARD_DISTANCE = 2.0;
	private static final double MODE3_VERTICAL_OFFSET = 0.0;

	/**
	 * Mode 3 timeline: the laser turns on at life 5, turns off 10 ticks later at life 15, and the
	 * entity is discarded 100 ticks after that, at life 115.
	 */
	private static final int MODE3_ACTIVATE_TICK = 5;
	private static final int MODE3_ACTIVE_TICKS = 10;
	private static final int MODE3_POST_ACTIVE_DESPAWN_TICKS = 100;

	private static final double MODE3_LENGTH = 90.0;
	private static final double MODE3_RADIUS = 2.25;
	/**
	 * Damage happens only when the laser age is a multiple of 15; within the 10-tick active window
	 * only age 0 qualifies, so the laser hits once.
	 */
	private static final int MODE3_DAMAGE_INTERVAL = 15;
	/**
	 * Divides the owner's innate boost for laser damage; at 1.0 the laser total equals the
	 * standard total.
	 */
	private static final double MODE3_INNATE_DIVISOR = 1.0;

	/**
	 * Blocks harder than this, or with negative hardness, are left in place.
	 */
	private static final double TERRAIN_MAX_HARDNESS = 2.9;

	/**
	 * Other entities of this registered type are excluded from every target search, so overlapping
	 * effects never hit or remove each other.
	 */
	private static final String ENTITY_ID = "dalsavan:roslon_fx_entity_2";

	/**
	 * Mobs with this tag are never damaged; the laser removes them unless they also carry
	 * ANGEL_ABILITY_MOB_TAG.
	 */
	private static final TagKey<EntityType<?>> ABILITY_MOB_TAG = TagKey.m_203882_(
			Registries.f_256939_,
			new ResourceLocation("cursedfate", "abilitymob")
	);

	private static final TagKey<EntityType<?>> ANGEL_ABILITY_MOB_TAG = TagKey.m_203882_(
			Registries.f_256939_,
			new ResourceLocation("dalsavan", "angelabilitymob")
	);

	public static void execute(Entity entity) {
		if (entity == null)
			return;

		// Nothing below runs on the client, so the counter and every command only touch the server
		// copy.
		entity.m_20095_();

		if (!(entity.m_9236_() instanceof ServerLevel serverLevel))
			return;

		// Absent keys read as an empty string and 0, so the first server tick stores 1 and the
		// handlers, which re-read the counter, see life == 1. A mode other than 1, 2 or 3 only
		// advances the counter, and this class never discards such an entity.
		String mode = entity.getPersistentData().m_128461_("Roslon2Mode");
		int life = entity.getPersistentData().m_128451_("Roslon2Life");

		entity.getPersistentData().m_128405_("Roslon2Life", life + 1);

		if ("1".equals(mode)) {
			handleMode1(serverLevel, entity);
			return;
		}

		if ("2".equals(mode)) {
			handleMode2(serverLevel, entity);
			return;
		}

		if ("3".equals(mode)) {
			handleMode3(serverLevel, entity);
			return;
		}
	}

	private static void handleMode1(ServerLevel serverLevel, Entity entity) {
		int life = entity.getPersistentData().m_128451_("Roslon2Life");
		Entity owner = getOwner(serverLevel, entity);

		// On the first tick, if the owner resolves, this stores the eye position plus one block of
		// look, the look vector and the owner's rotations. With no owner nothing is stored, the
		// entity stays where it spawned, and later helpers fall back to the entity's own look.
		if (life == 1) {
			if (owner != null) {
				Vec3 look = owner.m_20154_().m_82541_();

				Vec3 spawnPos = owner.m_146892_()
						.m_82549_(look.m_82490_(MODE1_FORWARD_DISTANCE))
						.m_82520_(0.0, MODE1_VERTICAL_OFFSET, 0.0);

				entity.m_6021_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);
				entity.m_146922_(owner.m_146908_());
				entity.m_146926_(owner.m_146909_());
				entity.m_5618_(owner.m_146908_());
				entity.m_5616_(owner.m_146908_());

				entity.getPersistentData().m_128347_("Roslon2FixedX", spawnPos.f_82479_);
				entity.getPersistentData().m_128347_("Roslon2FixedY", spawnPos.f_82480_);
				entity.getPersistentData().m_128347_("Roslon2FixedZ", spawnPos.f_82481_);

				entity.getPersistentData().m_128347_("Roslon2DirX", look.f_82479_);
				entity.getPersistentData().m_128347_("Roslon2DirY", look.f_82480_);
				entity.getPersistentData().m_128347_("Roslon2DirZ", look.f_82481_);

				entity.getPersistentData().m_128347_("Roslon2SavedYaw", owner.m_146908_());
				entity.getPersistentData().m_128347_("Roslon2SavedPitch", owner.m_146909_());
			}

			// The effect fires even with no owner. Its angles come from the stored direction; for
			// example, a level eastward look (1,0,0) gives 0 and 0.
			runPhotonFxOnEntity(
					entity,
					"photon:angel_ability2_1",
					0.0,
					0.0,
					0.0,
					getPhotonYRot(entity),
					getPhotonZRot(entity)
			);
		}

		// Runs on every tick, including tick 1 right after the snap, so outside motion cannot
		// drift the entity away from its stored spot.
		lockEntityToFixedPosition(entity);

		// Both the exact tick and the stored DidDamage flag must pass, so the fan hit and the
		// terrain cut happen together at most once.
		if (life == MODE1_DAMAGE_TICK && !entity.getPersistentData().m_128471_("Roslon2DidDamage")) {
			entity.getPersistentData().m_128379_("Roslon2DidDamage", true);

			damageFanArea(
					serverLevel,
					entity,
					MODE1_RANGE_FORWARD,
					MODE1_RANGE_SIDE,
					MODE1_RANGE_UP,
					MODE1_RANGE_BACK,
					entity.getPersistentData().m_128459_("Roslon2BaseDamage")
			);

			destroyFanTerrain(
					serverLevel,
					entity,
					MODE1_RANGE_FORWARD,
					MODE1_RANGE_SIDE,
					MODE1_RANGE_BACK,
					MODE1_TERRAIN_THICKNESS_Y,
					TERRAIN_MAX_HARDNESS
			);
		}

		// Uses >= rather than ==, so an entity whose counter is already past 60 is still
		// discarded.
		if (life >= MODE1_MAX_LIFE) {
			entity.m_146870_();
		}
	}

	private static void handleMode2(ServerLevel serverLevel, Entity entity) {
		int life = entity.getPersistentData().m_128451_("Roslon2Life");
		Entity owner = getOwner(serverLevel, entity);

		if (life == 1) {
			if (owner != null) {
				// Unlike modes 1 and 3, this anchors on the owner's feet rather than ahead of the
				// eyes; the fixed coordinates below repeat the same sums, so they match the
				// teleport.
				entity.m_6021_(
						owner.m_20185_(),
						owner.m_20186_() + MODE2_SPAWN_Y_OFFSET,
						owner.m_20189_()
				);

				entity.m_146922_(owner.m_146908_());
				entity.m_146926_(owner.m_146909_());
				entity.m_5618_(owner.m_146908_());
				entity.m_5616_(owner.m_146908_());

				entity.getPersistentData().m_128347_("Roslon2FixedX", owner.m_20185_());
				entity.getPersistentData().m_128347_("Roslon2FixedY", owner.m_20186_() + MODE2_SPAWN_Y_OFFSET);
				entity.getPersistentData().m_128347_("Roslon2FixedZ", owner.m_20189_());

				Vec3 look = owner.m_20154_().m_82541_();

				entity.getPersistentData().m_128347_("Roslon2DirX", look.f_82479_);
				entity.getPersistentData().m_128347_("Roslon2DirY", look.f_82480_);
				entity.getPersistentData().m_128347_("Roslon2DirZ", look.f_82481_);

				entity.getPersistentData().m_128347_("Roslon2SavedYaw", owner.m_146908_());
				entity.getPersistentData().m_128347_("Roslon2SavedPitch", owner.m_146909_());
			}

			// Zero rotations are passed, so the mode 2 effect does not follow the owner's facing.
			runPhotonFxOnEntity(
					entity,
					"photon:angel_ability2_2",
					0.0,
					0.0,
					0.0,
					0.0,
					0.0
			);
		}

		lockEntityToFixedPosition(entity);

		// At tick 30 the cube hit, the push and the cube terrain cut run once, guarded by the same
		// flag as mode 1.
		if (life == MODE2_DAMAGE_TICK && !entity.getPersistentData().m_128471_("Roslon2DidDamage")) {
			entity.getPersistentData().m_128379_("Roslon2DidDamage", true);

			damageCubeAndPush(
					serverLevel,
					entity,
					MODE2_AOE_X,
					MODE2_AOE_Y,
					MODE2_AOE_Z,
					entity.getPersistentData().m_128459_("Roslon2BaseDamage")
			);

			destroyCubeTerrainAboveGround(
					serverLevel,
					entity,
					MODE2_AOE_X,
					MODE2_AOE_Y,
					MODE2_AOE_Z,
					MODE2_TERRAIN_Y_OFFSET,
					TERRAIN_MAX_HARDNESS
			);
		}

		if (life >= MODE2_MAX_LIFE) {
			entity.m_146870_();
		}
	}

	/*
	 * Mode 3:
	 * - fixed forward spawn
	 * - uses angel_ability2_3
	 * - after spawn, active laser lasts 1/2 second
	 * - laser damages living targets along its length
	 * - laser cancels projectiles and removes non-angel ability mobs
	 * - laser destroys terrain inside the hitbox
	 * - after 5 more seconds, entity despawns
	 */
	private static void handleMode3(ServerLevel serverLevel, Entity entity) {
		int life = entity.getPersistentData().m_128451_("Roslon2Life");
		Entity owner = getOwner(serverLevel, entity);

		if (life == 1) {
			if (owner != null) {
				Vec3 look = owner.m_20154_().m_82541_();

				Vec3 spawnPos = owner.m_146892_()
						.m_82549_(look.m_82490_(MODE3_FORWARD_DISTANCE))
						.m_82520_(0.0, MODE3_VERTICAL_OFFSET, 0.0);

				entity.m_6021_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);
				entity.m_146922_(owner.m_146908_());
				entity.m_146926_(owner.m_146909_());
				entity.m_5618_(owner.m_146908_());
				entity.m_5616_(owner.m_146908_());

				entity.getPersistentData().m_128347_("Roslon2FixedX", spawnPos.f_82479_);
				entity.getPersistentData().m_128347_("Roslon2FixedY", spawnPos.f_82480_);
				entity.getPersistentData().m_128347_("Roslon2FixedZ", spawnPos.f_82481_);

				entity.getPersistentData().m_128347_("Roslon2DirX", look.f_82479_);
				entity.getPersistentData().m_128347_("Roslon2DirY", look.f_82480_);
				entity.getPersistentData().m_128347_("Roslon2DirZ", look.f_82481_);

				entity.getPersistentData().m_128347_("Roslon2SavedYaw", owner.m_146908_());
				entity.getPersistentData().m_128347_("Roslon2SavedPitch", owner.m_146909_());
			}

			runPhotonFxOnEntity(
					entity,
					"photon:angel_ability2_3",
					0.0,
					0.0,
					0.0,
					getPhotonYRot(entity),
					getPhotonZRot(entity)
			);
		}

		lockEntityToFixedPosition(entity);

		// Activation sets the flag and records the start tick. Because the flag is read after
		// this, the laser acts on this same tick with age 0.
		if (life == MODE3_ACTIVATE_TICK) {
			entity.getPersistentData().m_128379_("Roslon2LaserActive", true);
			entity.getPersistentData().m_128405_("Roslon2LaserStartLife", life);
		}

		boolean laserActive = entity.getPersistentData().m_128471_("Roslon2LaserActive");

		if (laserActive) {
			int laserStartLife = entity.getPersistentData().m_128451_("Roslon2LaserStartLife");
			int laserAge = life - laserStartLife;

			// Removal of projectiles and ability mobs runs on every active tick, ages 0 through 10
			// (11 ticks), while damage follows the interval.
			cancelProjectilesAndAbilityMobsAlongLaser(
					serverLevel,
					entity,
					MODE3_LENGTH,
					MODE3_RADIUS
			);

			// Age 0 always passes, so the activation tick both damages and cuts terrain; the next
			// match would be age 15, which is past the window.
			if (laserAge >= 0 && laserAge % MODE3_DAMAGE_INTERVAL == 0) {
				damageLaser(
						serverLevel,
						entity,
						MODE3_LENGTH,
						MODE3_RADIUS,
						entity.getPersistentData().m_128459_("Roslon2BaseDamage")
				);

				destroyLaserTerrainSphere(
						serverLevel,
						entity,
						MODE3_LENGTH,
						MODE3_RADIUS,
						TERRAIN_MAX_HARDNESS
				);
			}

			// At age 10 (life 15) the flag is cleared and the end tick is stored, which enables
			// the despawn branch below from the next tick on.
			if (laserAge >= MODE3_ACTIVE_TICKS) {
				entity.getPersistentData().m_128379_("Roslon2LaserActive", false);
				entity.getPersistentData().m_128405_("Roslon2LaserEndLife", life);
			}
		} else if (entity.getPersistentData().m_128441_("Roslon2LaserEndLife")) {
			int laserEndLife = entity.getPersistentData().m_128451_("Roslon2LaserEndLife");

			// With an end life of 15, this discards the entity at life 115.
			if (life - laserEndLife >= MODE3_POST_ACTIVE_DESPAWN_TICKS) {
				entity.m_146870_();
				return;
			}
		}

		// Fallback used when no end tick was ever stored: the same limit of 5 + 10 + 100 = 115 is
		// rebuilt from the constants.
		if (!entity.getPersistentData().m_128441_("Roslon2LaserEndLife")
				&& life >= MODE3_ACTIVATE_TICK + MODE3_ACTIVE_TICKS + MODE3_POST_ACTIVE_DESPAWN_TICKS) {
			entity.m_146870_();
		}
	}

	private static void damageFanArea(
			ServerLevel serverLevel,
			Entity entity,
			double forwardRange,
			double sideRange,
			double upRange,
			double backRange,
			double baseDamage
	) {
		Entity owner = getOwner(serverLevel, entity);

		Vec3 center = entity.m_20182_();
		Vec3 forward = getStoredDirection(entity);

		// The facing is flattened so the fan stays level even when the owner looked up or down; a
		// straight vertical look leaves a zero vector and falls back to +X.
		Vec3 horizontalForward = new Vec3(forward.f_82479_, 0.0, forward.f_82481_);
		if (horizontalForward.m_82556_() < 0.0000001) {
			horizontalForward = new Vec3(1.0, 0.0, 0.0);
		}
		horizontalForward = horizontalForward.m_82541_();

		// Rotates the flattened forward 90 degrees in the horizontal plane: (x,0,z) becomes
		// (-z,0,x).
		Vec3 right = new Vec3(-horizontalForward.f_82481_, 0.0, horizontalForward.f_82479_).m_82541_();

		// Coarse search around the entity's bounding box, grown by max(5,3)+1 = 6 horizontally and
		// 3.5 vertically; each target is then checked against the exact fan.
		AABB searchBox = entity.m_20191_().m_82377_(
				Math.max(forwardRange, sideRange) + 1.0,
				upRange + 1.0,
				Math.max(forwardRange, sideRange) + 1.0
		);

		// Keeps alive living entities other than this entity and the owner, skipping both
		// ability-mob tags and this entity type.
		List<Entity> targets = serverLevel.m_6443_(
				Entity.class,
				searchBox,
				e -> e != null
						&& e.m_6084_()
						&& e != entity
						&& e != owner
						&& e instanceof LivingEntity
						&& !e.m_6095_().m_204039_(ABILITY_MOB_TAG)
						&& !e.m_6095_().m_204039_(ANGEL_ABILITY_MOB_TAG)
						&& !new ResourceLocation(ENTITY_ID).equals(ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()))
		);

		// The total is computed once per call, so the boost command runs once and not once per
		// target.
		double finalDamage = getStandardFinalDamage(owner, baseDamage);
		String damageString = formatDamage(finalDamage);

		for (Entity target : targets) {
			// Example: with forward (1,0,0), right is (0,0,1); a target offset by (3,1,2) gives
			// front 3, side 2 and yDiff 1, so it is hit.
			Vec3 rel = target.m_20182_().m_82546_(center);

			double front = rel.m_82526_(horizontalForward);
			double side = Math.abs(rel.m_82526_(right));
			double yDiff = Math.abs(rel.f_82480_);

			if (front < -backRange || front > forwardRange)
				continue;

			if (side > sideRange)
				continue;

			if (yDiff > upRange)
				continue;

			// Without an owner no damage is dealt, because the command needs the owner's UUID.
			if (owner != null) {
				runCommandAsEntity(
						target,
						"/cursedfate Addon DealDamageInnate @s " + owner.m_20148_().toString() + " " + damageString
				);
			}
		}
	}

	private static void damageCubeAndPush(
			ServerLevel serverLevel,
			Entity entity,
			double rangeX,
			double rangeY,
			double rangeZ,
			double baseDamage
	) {
		Entity owner = getOwner(serverLevel, entity);

		// Built around the entity's position rather than its bounding box, spanning 5 blocks each
		// way on every axis.
		AABB box = new AABB(
				entity.m_20185_() - rangeX,
				entity.m_20186_() - rangeY,
				entity.m_20189_() - rangeZ,
				entity.m_20185_() + rangeX,
				entity.m_20186_() + rangeY,
				entity.m_20189_() + rangeZ
		);

		List<Entity> targets = serverLevel.m_6443_(
				Entity.class,
				box,
				e -> e != null
						&& e.m_6084_()
						&& e != entity
						&& e != owner
						&& e instanceof LivingEntity
						&& !e.m_6095_().m_204039_(ABILITY_MOB_TAG)
						&& !e.m_6095_().m_204039_(ANGEL_ABILITY_MOB_TAG)
						&& !new ResourceLocation(ENTITY_ID).equals(ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()))
		);

		double finalDamage = getStandardFinalDamage(owner, baseDamage);
		String damageString = formatDamage(finalDamage);

		for (Entity target : targets) {
			// Damage needs an owner, but the push below is applied either way.
			if (owner != null) {
				runCommandAsEntity(
						target,
						"/cursedfate Addon DealDamageInnate @s " + owner.m_20148_().toString() + " " + damageString
				);
			}

			// Pushes away from the centre. A target straight above or below has no horizontal
			// offset, so the stored facing is used instead.
			Vec3 push = target.m_20182_().m_82546_(entity.m_20182_());
			Vec3 horizontal = new Vec3(push.f_82479_, 0.0, push.f_82481_);

			if (horizontal.m_82556_() < 0.0000001) {
				horizontal = getStoredDirection(entity);
			}

			// The vector is flattened again and rescaled to 4.2 whatever the distance. For
			// example, an offset of (3,0,4) becomes (0.6,0,0.8) and then a velocity of (2.52, 0.3,
			// 3.36).
			horizontal = new Vec3(horizontal.f_82479_, 0.0, horizontal.f_82481_)
					.m_82541_()
					.m_82490_(MODE2_PUSH_STRENGTH);

			target.m_20334_(horizontal.f_82479_, MODE2_PUSH_Y, horizontal.f_82481_);
			// Marks the target's motion as changed so the new velocity is sent to clients.
			target.f_19864_ = true;
		}
	}

	private static void damageLaser(
			ServerLevel serverLevel,
			Entity entity,
			double length,
			double radius,
			double baseDamage
	) {
		Entity owner = getOwner(serverLevel, entity);

		Vec3 start = entity.m_20182_();
		Vec3 dir = getStoredDirection(entity);
		// The beam runs 90 blocks from the entity's fixed position along the stored unit
		// direction.
		Vec3 end = start.m_82549_(dir.m_82490_(length));

		// Axis-aligned box around the segment, grown by the radius; a diagonal beam makes this box
		// large, and the exact distance test below narrows it.
		AABB searchBox = new AABB(
				Math.min(start.f_82479_, end.f_82479_) - radius,
				Math.min(start.f_82480_, end.f_82480_) - radius,
				Math.min(start.f_82481_, end.f_82481_) - radius,
				Math.max(start.f_82479_, end.f_82479_) + radius,
				Math.max(start.f_82480_, end.f_82480_) + radius,
				Math.max(start.f_82481_, end.f_82481_) + radius
		);

		List<Entity> targets = serverLevel.m_6443_(
				Entity.class,
				searchBox,
				e -> e != null
						&& e.m_6084_()
						&& e != entity
						&& e != owner
						&& e instanceof LivingEntity
						&& !e.m_6095_().m_204039_(ABILITY_MOB_TAG)
						&& !e.m_6095_().m_204039_(ANGEL_ABILITY_MOB_TAG)
						&& !new ResourceLocation(ENTITY_ID).equals(ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()))
		);

		double finalDamage = getLaserFinalDamage(owner, baseDamage);
		String damageString = formatDamage(finalDamage);

		for (Entity target : targets) {
			// Uses the target's mid-height point, so only that point has to lie inside the beam.
			Vec3 point = target.m_20182_().m_82520_(0.0, target.m_20206_() * 0.5, 0.0);

			// Example: for a segment from (0,0,0) to (10,0,0) and a point at (12,1,0), the
			// projection is clamped to the end and the distance is about 2.236, which is within
			// 2.25, so the target is hit.
			if (distancePointToSegment(point, start, end) <= radius && owner != null) {
				runCommandAsEntity(
						target,
						"/cursedfate Addon DealDamageInnate @s " + owner.m_20148_().toString() + " " + damageString
				);
			}
		}
	}

	private static void cancelProjectilesAndAbilityMobsAlongLaser(
			ServerLevel serverLevel,
			Entity entity,
			double length,
			double radius
	) {
		Vec3 start = entity.m_20182_();
		Vec3 dir = getStoredDirection(entity);
		Vec3 end = start.m_82549_(dir.m_82490_(length));

		AABB searchBox = new AABB(
				Math.min(start.f_82479_, end.f_82479_) - radius,
				Math.min(start.f_82480_, end.f_82480_) - radius,
				Math.min(start.f_82481_, end.f_82481_) - radius,
				Math.max(start.f_82479_, end.f_82479_) + radius,
				Math.max(start.f_82480_, end.f_82480_) + radius,
				Math.max(start.f_82481_, end.f_82481_) + radius
		);

		// Unlike the damage filters, this one does not require a living entity or exclude the
		// owner; shouldCancelByLaser decides what is actually removed.
		List<Entity> targets = serverLevel.m_6443_(
				Entity.class,
				searchBox,
				e -> e != null
						&& e.m_6084_()
						&& e != entity
						&& !new ResourceLocation(ENTITY_ID).equals(ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()))
		);

		for (Entity target : targets) {
			if (!shouldCancelByLaser(target))
				continue;

			Vec3 point = target.m_20182_().m_82520_(0.0, target.m_20206_() * 0.5, 0.0);

			if (distancePointToSegment(point, start, end) <= radius) {
				target.m_146870_();
			}
		}
	}

	private static void destroyFanTerrain(
			ServerLevel serverLevel,
			Entity entity,
			double forwardRange,
			double sideRange,
			double backRange,
			double thicknessY,
			double maxHardness
	) {
		if (!canDestroyTerrain(serverLevel))
			return;

		Vec3 center = entity.m_20182_();
		// Uses the full 3D direction, unlike damageFanArea, so the cut slab tilts with the owner's
		// pitch.
		Vec3 forward = getStoredDirection(entity).m_82541_();

		Vec3 up = new Vec3(0.0, 1.0, 0.0);
		// When forward is almost vertical (|dot| > 0.98), +X is used as the helper axis so the
		// cross product does not collapse.
		if (Math.abs(forward.m_82526_(up)) > 0.98) {
			up = new Vec3(1.0, 0.0, 0.0);
		}

		// right = forward × up, and up is then rebuilt as right × forward, which gives a
		// perpendicular frame for the front, side and vertical tests.
		Vec3 right = forward.m_82537_(up).m_82541_();
		up = right.m_82537_(forward).m_82541_();

		// Loose cube with a half-size of 5 + 3 + 1 + 1 = 10 on every axis, about 21 to 22
		// positions per axis; each position is then tested against the slab.
		int minX = (int) Math.floor(center.f_82479_ - forwardRange - sideRange - thicknessY - 1.0);
		int maxX = (int) Math.ceil(center.f_82479_ + forwardRange + sideRange + thicknessY + 1.0);

		int minY = (int) Math.floor(center.f_82480_ - forwardRange - sideRange - thicknessY - 1.0);
		int maxY = (int) Math.ceil(center.f_82480_ + forwardRange + sideRange + thicknessY + 1.0);

		int minZ = (int) Math.floor(center.f_82481_ - forwardRange - sideRange - thicknessY - 1.0);
		int maxZ = (int) Math.ceil(center.f_82481_ + forwardRange + sideRange + thicknessY + 1.0);

		for (int x = minX; x <= maxX; x++) {
			for (int y = minY; y <= maxY; y++) {
				for (int z = minZ; z <= maxZ; z++) {
					BlockPos pos = BlockPos.m_274561_(x, y, z);
					// Block centres are measured, so a block counts by its middle and not by its
					// corners.
					Vec3 point = Vec3.m_82512_(pos);

					Vec3 rel = point.m_82546_(center);

					double front = rel.m_82526_(forward);
					double side = Math.abs(rel.m_82526_(right));
					double vertical = Math.abs(rel.m_82526_(up));

					if (front < -backRange || front > forwardRange)
						continue;

					if (side > sideRange)
						continue;

					// Keeps only blocks within 0.5 of the plane through the entity, which makes a
					// sheet one block thick.
					if (vertical > thicknessY * 0.5)
						continue;

					tryDestroyBlock(serverLevel, pos, maxHardness);
				}
			}
		}
	}

	private static void destroyCubeTerrainAboveGround(
			ServerLevel serverLevel,
			Entity entity,
			double rangeX,
			double rangeY,
			double rangeZ,
			double yOffset,
			double maxHardness
	) {
		if (!canDestroyTerrain(serverLevel))
			return;

		int minX = (int) Math.floor(entity.m_20185_() - rangeX);
		int maxX = (int) Math.ceil(entity.m_20185_() + rangeX);

		// Example: with the owner's feet at y 64.0 the entity sits at 65, so rows 64 through 69
		// are cleared and the block under the owner's feet is kept.
		int minY = (int) Math.floor(entity.m_20186_() + yOffset);
		int maxY = (int) Math.ceil(entity.m_20186_() + yOffset + rangeY);

		int minZ = (int) Math.floor(entity.m_20189_() - rangeZ);
		int maxZ = (int) Math.ceil(entity.m_20189_() + rangeZ);

		for (int x = minX; x <= maxX; x++) {
			for (int y = minY; y <= maxY; y++) {
				for (int z = minZ; z <= maxZ; z++) {
					tryDestroyBlock(serverLevel, BlockPos.m_274561_(x, y, z), maxHardness);
				}
			}
		}
	}

	private static void destroyLaserTerrainSphere(
			ServerLevel serverLevel,
			Entity entity,
			double length,
			double radius,
			double maxHardness
	) {
		if (!canDestroyTerrain(serverLevel))
			return;

		Vec3 start = entity.m_20182_();
		Vec3 dir = getStoredDirection(entity);
		Vec3 end = start.m_82549_(dir.m_82490_(length));

		int minX = (int) Math.floor(Math.min(start.f_82479_, end.f_82479_) - radius);
		int maxX = (int) Math.ceil(Math.max(start.f_82479_, end.f_82479_) + radius);

		int minY = (int) Math.floor(Math.min(start.f_82480_, end.f_82480_) - radius);
		int maxY = (int) Math.ceil(Math.max(start.f_82480_, end.f_82480_) + radius);

		int minZ = (int) Math.floor(Math.min(start.f_82481_, end.f_82481_) - radius);
		int maxZ = (int) Math.ceil(Math.max(start.f_82481_, end.f_82481_) + radius);

		for (int x = minX; x <= maxX; x++) {
			for (int y = minY; y <= maxY; y++) {
				for (int z = minZ; z <= maxZ; z++) {
					BlockPos pos = BlockPos.m_274561_(x, y, z);
					Vec3 point = Vec3.m_82512_(pos);

					// Keeps block centres within 2.25 of the segment, which carves a rounded
					// tunnel up to 90 blocks long.
					if (distancePointToSegment(point, start, end) <= radius) {
						tryDestroyBlock(serverLevel, pos, maxHardness);
					}
				}
			}
		}
	}

	private static boolean canDestroyTerrain(ServerLevel serverLevel) {
		// All three terrain passes return early when this game rule is false.
		return serverLevel.m_46469_().m_46207_(CursedfateRoslonAngelModGameRules.ANGEL_WORLD_DESTRUCTION);
	}

	private static void tryDestroyBlock(ServerLevel serverLevel, BlockPos pos, double maxHardness) {
		BlockState state = serverLevel.m_8055_(pos);

		// Air is skipped so that no removal is issued for empty positions.
		if (state.m_60795_())
			return;

		double hardness = state.m_60800_(serverLevel, pos);

		// Negative hardness marks an unbreakable block, which is kept.
		if (hardness < 0.0)
			return;

		if (hardness > maxHardness)
			return;

		// The block is removed without any call that drops items.
		serverLevel.m_7471_(pos, false);
	}

	private static boolean shouldCancelByLaser(Entity target) {
		// Any projectile is cancelled, whoever fired it, including the owner.
		if (target instanceof Projectile)
			return true;

		if (target.m_6095_().m_204039_(ABILITY_MOB_TAG)
				&& !target.m_6095_().m_204039_(ANGEL_ABILITY_MOB_TAG)) {
			return true;
		}

		return false;
	}

	/**
	 * Projects the point onto the segment, clamps the fraction to [0,1] and measures to that
	 * closest point; a near-zero segment reduces to the distance from start.
	 */
	private static double distancePointToSegment(Vec3 point, Vec3 start, Vec3 end) {
		Vec3 segment = end.m_82546_(start);
		double lenSq = segment.m_82556_();

		if (lenSq < 0.0000001)
			return point.m_82554_(start);

		double t = point.m_82546_(start).m_82526_(segment) / lenSq;
		t = Math.max(0.0, Math.min(1.0, t));

		Vec3 closest = start.m_82549_(segment.m_82490_(t));

		return point.m_82554_(closest);
	}

	/**
	 * Adds the owner's boost to the base; without an owner the base is used unchanged.
	 */
	private static double getStandardFinalDamage(Entity owner, double baseDamage) {
		double innateBoost = owner != null ? getInnateBoost(owner) : 0.0;
		return baseDamage + innateBoost;
	}

	private static double getLaserFinalDamage(Entity owner, double baseDamage) {
		double innateBoost = owner != null ? getInnateBoost(owner) : 0.0;
		return baseDamage + innateBoost / MODE3_INNATE_DIVISOR;
	}

	/**
	 * Acts only once Roslon2FixedX exists, which means an owner was found on tick 1. It also
	 * zeroes velocity so the entity stays put between teleports.
	 */
	private static void lockEntityToFixedPosition(Entity entity) {
		if (entity.getPersistentData().m_128441_("Roslon2FixedX")) {
			double fx = entity.getPersistentData().m_128459_("Roslon2FixedX");
			double fy = entity.getPersistentData().m_128459_("Roslon2FixedY");
			double fz = entity.getPersistentData().m_128459_("Roslon2FixedZ");

			entity.m_6021_(fx, fy, fz);
			entity.m_20256_(Vec3.f_82478_);
		}
	}

	/**
	 * Resolves the stored UUID inside this level only. An empty or missing string, a malformed
	 * UUID or any lookup error gives null, and callers then skip owner-based steps.
	 */
	private static Entity getOwner(ServerLevel serverLevel, Entity entity) {
		try {
			String uuidString = entity.getPersistentData().m_128461_("Roslon2OwnerUUID");

			if (uuidString == null || uuidString.isEmpty())
				return null;

			return serverLevel.m_8791_(UUID.fromString(uuidString));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Missing keys read as 0, giving a zero vector, so the entity's own look is used; a stored
	 * vector is normalized again before use.
	 */
	private static Vec3 getStoredDirection(Entity entity) {
		double dx = entity.getPersistentData().m_128459_("Roslon2DirX");
		double dy = entity.getPersistentData().m_128459_("Roslon2DirY");
		double dz = entity.getPersistentData().m_128459_("Roslon2DirZ");

		Vec3 dir = new Vec3(dx, dy, dz);

		if (dir.m_82556_() < 0.0000001) {
			return entity.m_20154_().m_82541_();
		}

		return dir.m_82541_();
	}

	/**
	 * Yaw-like angle from the direction: (1,0,0) gives 0 and (0,0,1) gives atan2(-1,0) = -90
	 * degrees.
	 */
	private static double getPhotonYRot(Entity entity) {
		Vec3 dir = getStoredDirection(entity);
		return Math.toDegrees(Math.atan2(-dir.f_82481_, dir.f_82479_));
	}

	/**
	 * Elevation angle, with y clamped to [-1,1] so asin never gets an out-of-range value; (0,1,0)
	 * gives 90 degrees.
	 */
	private static double getPhotonZRot(Entity entity) {
		Vec3 dir = getStoredDirection(entity);
		return Math.toDegrees(Math.asin(Math.max(-1.0, Math.min(1.0, dir.f_82480_))));
	}

	private static void runPhotonFxOnEntity(
			Entity entity,
			String fxId,
			double offX,
			double offY,
			double offZ,
			double rotY,
			double rotZ
	) {
		// For example, mode 1 facing south builds "/photon fx photon:angel_ability2_1 entity @s 0
		// 0 0 0 -90 0 1 1 1 0 false false none".
		runCommandAsEntity(
				entity,
				"/photon fx "
						+ fxId
						+ " entity @s "
						+ formatPhoton(offX)
						+ " "
						+ formatPhoton(offY)
						+ " "
						+ formatPhoton(offZ)
						+ " 0 "
						+ formatPhoton(rotY)
						+ " "
						+ formatPhoton(rotZ)
						+ " 1 1 1 0 false false none"
		);
	}

	/**
	 * Whole numbers print without decimals (45.0 becomes "45"), and others print with three
	 * decimals. Locale.ROOT keeps a dot as the decimal separator on any server locale.
	 */
	private static String formatPhoton(double value) {
		if (Math.abs(value - Math.round(value)) < 0.000001) {
			return Integer.toString((int) Math.round(value));
		}

		return String.format(Locale.ROOT, "%.3f", value);
	}

	private static void runCommandAsEntity(Entity entity, String command) {
		if (entity == null)
			return;

		if (entity.m_9236_().m_5776_())
			return;

		if (!(entity.m_9236_() instanceof ServerLevel serverLevel))
			return;

		CommandSourceStack source = new CommandSourceStack(
				CommandSource.f_80164_,
				entity.m_20182_(),
				entity.m_20155_(),
				serverLevel,
				4,
				entity.m_7755_().getString(),
				entity.m_5446_(),
				serverLevel.m_7654_(),
				entity
		);

		serverLevel.m_7654_().m_129892_().m_230957_(source, command);
	}

	/**
	 * Runs a command as the owner and uses its integer result as the boost, so the boost is always
	 * a whole number.
	 */
	private static double getInnateBoost(Entity owner) {
		if (owner == null)
			return 0.0;

		if (owner.m_9236_().m_5776_())
			return 0.0;

		if (!(owner.m_9236_() instanceof ServerLevel serverLevel))
			return 0.0;

		CommandSourceStack source = new CommandSourceStack(
				CommandSource.f_80164_,
				owner.m_20182_(),
				owner.m_20155_(),
				serverLevel,
				4,
				owner.m_7755_().getString(),
				owner.m_5446_(),
				serverLevel.m_7654_(),
				owner
		);

		int result = serverLevel.m_7654_()
				.m_129892_()
				.m_230957_(source, "/cursedfate Datapack ReturnAndPrint @s InnateDamageBoost");

		return result;
	}

	/**
	 * Same rule as formatPhoton but with two decimals: 14.0 becomes "14" and 12.5 becomes "12.50".
	 */
	private static String formatDamage(double value) {
		if (Math.abs(value - Math.round(value)) < 0.000001) {
			return Integer.toString((int) Math.round(value));
		}

		return String.format(Locale.ROOT, "%.2f", value);
	}
}
