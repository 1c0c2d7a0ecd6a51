package com.dalsavan.procedures;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * 'Target' active procedure:
 *  - Marks living entities in the caster's view cone with the angeltarget effect, tiered by angle.
 *  - Tiers by angle (view cone only, within 64 blocks):
 *      * amp 2 (best): <= 10°
 *      * amp 1: <= 20°
 *      * amp 0: <= 40°
 *  - Skips: caster itself and any type tagged with #cursedfate:abilitymob
 *  - Executes the effect command as each target at permission level 4 with suppressed output
 *
 * Note: Server-side only.
 */
public class AngelTargetApplyProcedure {

	// Angeltarget effect id
	private static final String ANGEL_TARGET_ID = "dalsavan:angeltarget";

	// View constraints
	private static final double MAX_RANGE   = 64.0;  // max marking distance
	private static final double ANGLE_NEAR_DEG = 10.0; // best tier
	private static final double ANGLE_MID_DEG  = 20.0; // mid tier
	private static final double ANGLE_FAR_DEG  = 40.0; // fallback tier

	// Skip these mobs: any type in #cursedfate:abilitymob
	private static final TagKey<EntityType<?>> ABILITY_MOB_TAG =
			TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("cursedfate", "abilitymob"));

	/**
	 * @param entity caster
	 * @param duration effect duration passed to the command, rounded to a whole number of at least 1
	 */
	public static void execute(Entity entity, double duration) {
		if (entity == null) return;
		// Runs only on the server; on the client it returns without marking anything.
		if (entity.m_9236_().m_5776_()) return;
		if (!(entity.m_9236_() instanceof ServerLevel level)) return;
		if (!(entity instanceof LivingEntity caster)) return;

		// Round to a whole duration of at least 1
		int dur = (int)Math.max(1L, Math.round(duration));

		// View cone setup
		Vec3 eye = caster.m_20299_(1.0F);
		Vec3 look = caster.m_20252_(1.0F);
		// A zero-length look vector falls back to +Z, so normalising never divides by zero.
		if (look.m_82556_() < 1.0E-9) look = new Vec3(0, 0, 1);
		look = look.m_82541_();

		// Scan entities within MAX_RANGE
		AABB scan = caster.m_20191_().m_82400_(MAX_RANGE);
		// The box reaches past 64 blocks at its corners, which is why distance is checked again
		// per target.
		List<LivingEntity> targets = level.m_6443_(LivingEntity.class, scan, e -> e.m_6084_());

		// A larger dot means a smaller angle: cos 10° ≈ 0.985, cos 20° ≈ 0.940 and cos 40° ≈
		// 0.766.
		final double nearCos = cosDeg(ANGLE_NEAR_DEG);
		final double midCos  = cosDeg(ANGLE_MID_DEG);
		final double farCos  = cosDeg(ANGLE_FAR_DEG);

		for (LivingEntity t : targets) {
			// Skip self
			if (t.m_20148_().equals(caster.m_20148_())) continue;
			// Skip anything in #cursedfate:abilitymob
			if (t.m_6095_().m_204039_(ABILITY_MOB_TAG)) continue;

			// Distance inside MAX_RANGE + precise angle in view cone
			Vec3 to = t.m_20191_().m_82399_().m_82546_(eye);
			double dist = to.m_82553_();
			// Near-zero distances are skipped so the division below stays finite.
			if (dist < 1.0E-6 || dist > MAX_RANGE) continue;

			Vec3 dir = to.m_82490_(1.0 / dist);
			double dot = look.m_82526_(dir);

			// Pick tier by angle and only if distance is within MAX_RANGE (already checked).
			int amp = -1;
			// Tests run from the narrowest cone outward, so each target gets its highest matching
			// amplifier.
			if (dot >= nearCos) amp = 2;       // <=10°
			else if (dot >= midCos) amp = 1;   // <=20°
			else if (dot >= farCos) amp = 0;   // <=40°

			if (amp < 0) continue; // outside FOV cone

			// Apply the angeltarget effect with the chosen tier and duration
			runAsPerm4(t, "/effect give @s " + ANGEL_TARGET_ID + " " + dur + " " + amp + " true");
		}
	}

	// ===== Helpers =====

	private static double cosDeg(double deg) { return Math.cos(Math.toRadians(deg)); }

	private static void runAsPerm4(Entity execAs, String cmd) {
		if (execAs == null) return;
		if (execAs.m_9236_().m_5776_()) return;
		if (execAs.m_20194_() == null) return;
		execAs.m_20194_().m_129892_().m_230957_(
				execAs.m_20203_().m_81325_(4).m_81324_(),
				cmd
		);
	}
}
