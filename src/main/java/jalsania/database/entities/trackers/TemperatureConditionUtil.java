package jalsania.database.entities.trackers;

/**
 * Sorts a tracker's temperature reading (degrees Fahrenheit) into the bands the tracker sheet
 * colours.
 */
public class TemperatureConditionUtil {
    public enum TemperatureCondition {
        Hot,
        Normal,
        Cold
    }

    public static final double HOT_FROM = 90;
    public static final double COLD_TO = 32;

    /**
     * Both bounds are inclusive: 90 is Hot, 32 is Cold, and 32.1 to 89.9 is Normal. NaN fails both
     * tests and comes back Normal.
     */
    public static TemperatureCondition getTemperatureCondition(double fahrenheit) {
        if (fahrenheit >= HOT_FROM) return TemperatureCondition.Hot;
        if (fahrenheit <= COLD_TO) return TemperatureCondition.Cold;
        return TemperatureCondition.Normal;
    }
}
