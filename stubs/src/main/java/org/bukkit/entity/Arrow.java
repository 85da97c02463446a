// Stand-in for the Spigot API.
package org.bukkit.entity;

public interface Arrow extends Projectile {

    double getDamage();

    void setDamage(double damage);

    void setKnockbackStrength(int knockbackStrength);

    void setCritical(boolean critical);
}
