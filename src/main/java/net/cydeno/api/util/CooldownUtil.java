package net.cydeno.api.util;

import java.util.concurrent.ConcurrentHashMap;

import lombok.NonNull;

public final class CooldownUtil {

    private static final ConcurrentHashMap<String, Long> cooldownMap = new ConcurrentHashMap<>();

    /**
     * Method for putting a cooldown
     *
     * @param cooldownName - unique cooldown name
     * @param mills - cooldown time in milliseconds
     */
    public static void putCooldown(@NonNull String cooldownName, long mills) {
        // An active cooldown is never extended or shortened here. Call removeCooldown first to
        // reset it.
        if (CooldownUtil.hasCooldown(cooldownName))
            return;

        // Stores an absolute expiry time, for example now 5000 + 3000 ms gives 8000.
        CooldownUtil.cooldownMap.put(cooldownName, System.currentTimeMillis() + mills);
    }

    /**
     * Method for getting the remaining cooldown time
     *
     * @param cooldownName - unique cooldown name
     * @return - remaining time of cooldown
     */
    public static long getCooldown(@NonNull String cooldownName) {
        final Long playerCooldown = CooldownUtil.cooldownMap.get(cooldownName);
        // Absent or expired entries both give 0. With expiry 8000 and now 6500 the result is 1500.
        return (playerCooldown == null) ? 0L :
                CooldownUtil.hasCooldown(cooldownName) ? (playerCooldown - System.currentTimeMillis()) : 0L;
    }

    /**
     * Method for removing a cooldown
     *
     * @param cooldownName - unique cooldown name
     */
    public static void removeCooldown(@NonNull String cooldownName) {
        CooldownUtil.cooldownMap.remove(cooldownName);
    }

    /**
     * Method to check if a cooldown is active
     *
     * @param cooldownName - unique cooldown name
     * @return - true if cooldown is active
     */
    public static boolean hasCooldown(@NonNull String cooldownName) {
        final Long playerCooldown = CooldownUtil.cooldownMap.get(cooldownName);
        // Active only while the expiry is strictly in the future. Expired entries stay in the map
        // until overwritten or removed.
        return playerCooldown != null && playerCooldown - System.currentTimeMillis() > 0L;
    }

    private CooldownUtil() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

}
