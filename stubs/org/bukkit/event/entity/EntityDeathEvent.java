// Bukkit API stand-in.
package org.bukkit.event.entity;

import org.bukkit.entity.EntityType;

public record EntityDeathEvent(EntityType getEntityType) { }
