// Stand-in of Minecraft 1.20.1: a living entity, with effects, a main hand and death.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;

public abstract class LivingEntity extends Entity {
	private final AttributeMap attributes;
	private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
	private ItemStack mainHand = ItemStack.f_41583_;
	private boolean dead;
	protected List<ItemEntity> capturedDrops;
	public int f_20916_;
	public int f_20917_;

	/**
	 * As in the game, a living type without registered attributes cannot be built.
	 */
	protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
		super(type, level);
		AttributeSupplier supplier = DefaultAttributes.getSupplier(type);
		if (supplier == null)
			throw new IllegalStateException("No attributes registered for " + type);
		this.attributes = new AttributeMap(supplier);
	}

	@Override
	public boolean m_6084_() {
		// With no health in this stub, a living entity is alive until it is removed or has died;
		// the game also needs health above zero.
		return super.m_6084_() && !dead;
	}

	@Override
	public void m_6075_() {
		super.m_6075_();
		for (MobEffectInstance instance : new ArrayList<>(activeEffects.values())) {
			if (!instance.tick(this)) {
				activeEffects.remove(instance.getEffect());
				instance.getEffect().m_6386_(this, attributes, instance.m_19564_());
			}
		}
	}

	/**
	 * A new effect starts (addAttributeModifiers); one already active takes the stronger or longer
	 * values.
	 */
	public boolean m_7292_(MobEffectInstance instance) {
		MobEffectInstance active = activeEffects.get(instance.getEffect());
		if (active == null) {
			activeEffects.put(instance.getEffect(), instance);
			instance.getEffect().m_6385_(this, attributes, instance.m_19564_());
			return true;
		}
		return active.update(instance);
	}

	public MobEffectInstance m_21124_(MobEffect effect) {
		return activeEffects.get(effect);
	}

	public ItemStack m_21205_() {
		return mainHand;
	}

	/**
	 * The off-hand is ignored in this stub; the game stores the stack in the off-hand slot.
	 */
	public void m_21008_(InteractionHand hand, ItemStack stack) {
		if (hand == InteractionHand.MAIN_HAND)
			mainHand = stack;
	}

	/**
	 * LivingDeathEvent first; then the death drops are gathered and pass through LivingDropsEvent
	 * before they land in the world.
	 */
	public void m_6667_(DamageSource source) {
		if (dead || MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source)))
			return;
		dead = true;
		capturedDrops = new ArrayList<>();
		dropAllDeathLoot();
		List<ItemEntity> drops = capturedDrops;
		capturedDrops = null;
		if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops)))
			drops.forEach(m_9236_()::m_7967_);
	}

	protected void dropAllDeathLoot() {
	}

	@Override
	public void m_6074_() {
		m_6667_(new DamageSource());
	}
}
