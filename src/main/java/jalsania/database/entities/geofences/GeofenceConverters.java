/*
 * Room type converters that turn point, Long and String lists into JSON strings and back with one
 * shared Gson instance. Each read method passes a TypeToken so Gson builds a list of the right
 * element type rather than generic maps or doubles.
 */
package jalsania.database.entities.geofences;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Stores the geofence list fields as JSON text columns.
 */
public final class GeofenceConverters {
    /**
     * Gson instances are thread-safe, so all converters share this one.
     */
    private static final Gson gson = new Gson();

    @TypeConverter
    public static List<Point> fromStringToPointList(String string) {
        // The anonymous subclass captures List<Point>, which type erasure would otherwise lose.
        Type listType = new TypeToken<List<Point>>(){}.getType();
        return gson.fromJson(string, listType);
    }

    @TypeConverter
    public static String fromPointListToString(List<Point> points) {
        return gson.toJson(points);
    }

    @TypeConverter
    public static List<Long> fromStringToLongList(String string) {
        // Without the token Gson would read the numbers as Double instead of Long.
        Type listType = new TypeToken<List<Long>>(){}.getType();
        return gson.fromJson(string, listType);
    }

    @TypeConverter
    public static String fromLongListToString(List<Long> values) {
        return gson.toJson(values);
    }

    @TypeConverter
    public static List<String> fromStringToStringList(String string) {
        Type listType = new TypeToken<List<String>>(){}.getType();
        return gson.fromJson(string, listType);
    }

    @TypeConverter
    public static String fromStringListToString(List<String> values) {
        return gson.toJson(values);
    }
}
