/*
 * Stand-in for the mpv playback engine's native bridge (a renderer, not rebuilt here): options and
 * properties are kept in a map, so what the player sets it reads back; no file is decoded, no
 * surface is drawn on and no playback events are sent.
 */
package com.alrinex.mpv;

import android.content.Context;
import android.view.Surface;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MPVLib {
    private static final Map<String, Object> properties = new ConcurrentHashMap<>();
    private static final List<EventObserver> observers = new ArrayList<>();

    private MPVLib() {
    }

    /** What the player hears from the engine: events by id and property changes. */
    public interface EventObserver {
        void event(int eventId);

        void eventProperty(String property);

        void eventProperty(String property, long value);

        void eventProperty(String property, double value);

        void eventProperty(String property, boolean value);

        void eventProperty(String property, String value);
    }

    public static void create(Context context) {
        properties.clear();
    }

    public static void init() {
    }

    public static void attachSurface(Surface surface) {
    }

    public static void detachSurface() {
    }

    public static void command(String[] command) {
        if (command.length > 1 && "loadfile".equals(command[0])) {
            properties.put("path", command[1]);
        }
    }

    public static void setOptionString(String name, String value) {
        properties.put(name, value);
    }

    public static void setPropertyString(String name, String value) {
        properties.put(name, value);
    }

    public static void setPropertyInt(String name, Integer value) {
        properties.put(name, value);
    }

    public static void setPropertyDouble(String name, Double value) {
        properties.put(name, value);
    }

    public static void setPropertyBoolean(String name, Boolean value) {
        properties.put(name, value);
    }

    public static String getPropertyString(String name) {
        Object value = properties.get(name);
        return value == null ? null : String.valueOf(value);
    }

    public static Integer getPropertyInt(String name) {
        Object value = properties.get(name);
        return value instanceof Number ? ((Number) value).intValue() : null;
    }

    public static Boolean getPropertyBoolean(String name) {
        Object value = properties.get(name);
        return value instanceof Boolean ? (Boolean) value : null;
    }

    public static void observeProperty(String name, int format) {
    }

    public static void addObserver(EventObserver observer) {
        synchronized (observers) {
            observers.add(observer);
        }
    }

    public static void removeObserver(EventObserver observer) {
        synchronized (observers) {
            observers.remove(observer);
        }
    }
}
