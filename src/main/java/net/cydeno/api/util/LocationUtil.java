package net.cydeno.api.util;

import org.bukkit.Bukkit;
import org.bukkit.Location;

public final class LocationUtil {

    /**
     * Method for turning a location into a string
     *
     * @param location - location
     * @return - world name and coordinates
     */
    public static String locationToString(final Location location) {
        return location.getWorld().getName() + ";" + location.getX() + ";" + location.getY() + ";" + location.getZ();
    }

    /**
     * Method for reading a location from locationToString's string
     *
     * @param string - world name and coordinates
     * @return - location
     */
    public static Location stringToLocation(final String string) {
        final String[] parts = string.split(";");
        return new Location(Bukkit.getWorld(parts[0]), Double.parseDouble(parts[1]), Double.parseDouble(parts[2]),
                Double.parseDouble(parts[3]));
    }

    /**
     * Method for showing a location's block coordinates
     *
     * @param location - location
     * @return - x, y, z
     */
    public static String xyzLocationToString(final Location location) {
        return location.getBlockX() + ", " + location.getBlockY() + ", " + location.getBlockZ();
    }

    private LocationUtil() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
