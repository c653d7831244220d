/*
 * Holds app-wide state as static fields backed by one libGDX Preferences file. That state covers
 * audio levels, vibration, theme, coins, a single saved-game slot, a daily streak, username,
 * avatar and today's play time, alongside viewport-based unit conversion and a shared Gson. init
 * must run first, because it assigns host, viewport and prefs, which most other methods read. Most
 * setters flush at once, while saveTimer puts on every call and flushes at most once a second.
 * Play time is storedPlayTime loaded at init, plus sessionPlayTime banked by pauseTimer, plus the
 * live span since sessionStart.
 */
package com.prisarix.game.puzzlelover.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import com.prisarix.game.puzzlelover.event.EventBus;
import com.prisarix.game.puzzlelover.geometry.Placement;
import com.prisarix.game.puzzlelover.theme.ThemeType;
import com.prisarix.game.puzzlelover.util.DateUtils;

import java.lang.reflect.Type;
import java.util.Calendar;

public class Settings {
    // whole-number doubles are serialized as integers
    public static final Gson gson = new GsonBuilder()
            .serializeSpecialFloatingPointValues()
            .registerTypeAdapter(Double.class, new JsonSerializer<Double>() {
                @Override
                public JsonElement serialize(Double src, Type typeOfSrc, JsonSerializationContext context) {
                    // Because longValue truncates, 3.0 is written as 3 while 2.5 stays 2.5. NaN
                    // converts to 0 and infinities saturate to Long.MIN_VALUE or Long.MAX_VALUE,
                    // so none of them compare equal; they take the double branch, which needs
                    // serializeSpecialFloatingPointValues to write them. A value beyond the long
                    // range, such as 1e19, also stays a double.
                    if (src.doubleValue() == src.longValue()) {
                        return new JsonPrimitive(src.longValue());
                    } else {
                        return new JsonPrimitive(src);
                    }
                }
            })
            .create();

    /**
     * Volatile, so another thread reading it sees the flag set at the end of init or by markReady
     * and markNotReady.
     */
    public volatile static boolean ready = false;


    private static Preferences prefs;

    private static Viewport viewport;

    /**
     * getCoins returns this until a balance has been stored; init sets it from network
     * availability at startup.
     */
    private static int defaultCoins;

    public static Platform host;

    private static long storedPlayTime;
    private static long sessionPlayTime;
    private static long sessionStart;
    private static boolean timerPaused;
    /**
     * Starts at 0, so the first saveTimer call after launch flushes once host time is past one
     * second.
     */
    private static long lastSaveTime;

    public static void setMusicVolume(float volume) {
        // Applied to SoundPlayer immediately, unlike setSoundVolume, which only stores its value.
        SoundPlayer.getInstance().setVolume(volume);

        prefs.putFloat("R7v793e6jqEzDFurkpxtb0uKiRZBy1", volume);
        prefs.flush();
    }

    public static float getMusicVolume() {
        return prefs.getFloat("R7v793e6jqEzDFurkpxtb0uKiRZBy1", 0.5f);
    }

    public static void setSoundVolume(float volume) {
        prefs.putFloat("KcftwXj6D0zEu8cL3PeBSau1m3Jwgj", volume);
        prefs.flush();
    }

    public static float getSoundVolume() {
        return prefs.getFloat("KcftwXj6D0zEu8cL3PeBSau1m3Jwgj", 0.5f);
    }

    public static void setVibrationOn(boolean vibrationOn) {
        prefs.putBoolean("oSXl4r1e0StOhkomMGgLu5MvsQB3qD", vibrationOn);
        prefs.flush();
    }
    public static boolean isVibrationOn() {
        return prefs.getBoolean("oSXl4r1e0StOhkomMGgLu5MvsQB3qD", true);
    }

    public static int toScreenPixels(float worldUnits) {
        // The result is an integer truncated toward zero, and pixelsToScaled is the inverse
        // without rounding. Example: with height 2160 and viewport.getWorldHeight() 1080, 115 gives 230 and 230
        // gives back 115.
        return (int) (worldUnits * Gdx.graphics.getHeight() / viewport.getWorldHeight());
    }
    public static float pixelsToScaled(float pixels) {
        return (viewport.getWorldHeight() * pixels / Gdx.graphics.getHeight());
    }

    /**
     * screenToStageCoordinates flips y, so the bottom edge of the status bar maps to a stage y
     * below the stage top. Example: a stage height of 1080 with that point at y 1040 gives an
     * inset of 40 stage units.
     */
    public static float getSafeAreaInset(Stage stage) {
        Vector2 top = stage.screenToStageCoordinates(new Vector2(0f, host.getStatusBarHeight()));
        return stage.getHeight() - top.y;
    }

    public static void setTheme(ThemeType type) {
        prefs.putString("theme", type.name);
        prefs.flush();

        host.setBackground(type.dark, type.getAccentColor());
    }
    public static ThemeType getTheme() {
        return ThemeType.fromName(prefs.getString("theme", null));
    }

    public static void init(Platform platform) {
        host = platform;

        // The viewport must exist before toScreenPixels is called below, since that method divides
        // by its world height.
        viewport = new ExtendViewport(720, 1080);
        viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        platform.setNativePadding(toScreenPixels(115));

        defaultCoins = platform.isNetworkAvailable() ? 10000 : 10;

        // Preferences are opened after that conversion but before getTheme and the play-time
        // reads, which all need them.
        prefs = Gdx.app.getPreferences("5YUCVUftlw");

        storedPlayTime = prefs.getLong("Di2vnHSGka", 0);

        // stored play time only counts for the day it was saved
        long lastSave = prefs.getLong("re8s3xFXt8", -1);
        // A missing timestamp, or one from an earlier day, discards the stored time, so the daily
        // total restarts at zero.
        if (lastSave == -1 || !DateUtils.isToday(lastSave)) {
            storedPlayTime = 0;
        }

        sessionPlayTime = 0;
        sessionStart = platform.getTimeMillis();
        // timerPaused is what GameScreen.pause sets (through pauseTimer): false lets saveTimer
        // store today's time from the first frame.
        timerPaused = false;

        ThemeType type = getTheme();
        platform.setBackground(type.dark, type.getAccentColor());

        ready = true;
    }

    public static Placement getSavedGame() {
        String saved = prefs.getString("tnvsI042J3HaHFxIJdayiFewVRLNH2", null);
        if (saved == null) return null;

        // The value has the form "<game id> <index>" as written by saveGame; an id that no longer
        // matches a GameType yields null.
        String[] parts = saved.split(" ");
        GameType gameType = GameType.fromId(parts[0]);
        if (gameType == null) return null;

        int index = Integer.parseInt(parts[1]);

        return new Placement(gameType, index);
    }

    public static void clearSavedGame() {
        prefs.remove("tnvsI042J3HaHFxIJdayiFewVRLNH2");
        prefs.flush();
    }

    public static void saveGame(GameType gameType, int placement) {
        prefs.putString("tnvsI042J3HaHFxIJdayiFewVRLNH2", gameType.getId() + " " + placement);
        prefs.flush();
    }

    public static void spendCoins(int amount) {
        // Clamped at zero: with 30 coins, spending 50 stores 0.
        prefs.putInteger("zp4jvXQoqGsmyyothU6f", Math.max(0, getCoins() - amount));

        prefs.flush();
    }

    /**
     * Stores and returns the new balance; unlike spendCoins, no clamp is applied.
     */
    public static int addCoins(int amount) {
        int coins = getCoins() + amount;

        prefs.putInteger("zp4jvXQoqGsmyyothU6f", coins);

        prefs.flush();

        return coins;
    }

    public static int getCoins() {
        return prefs.getInteger("zp4jvXQoqGsmyyothU6f", defaultCoins);
    }

    public static void setMusicTrack(int track) {
        // An unchanged track returns early, so the event and the sound fire only on a real change.
        if (getMusicTrack() == track) return;

        prefs.putInteger("j7dvFPb9NW8EyxU3uV1m", track);
        prefs.flush();

        EventBus.getInstance().postIntEvent(track);

        SoundPlayer.getInstance().playTrack(track);
    }
    public static int getMusicTrack() {
        return prefs.getInteger("j7dvFPb9NW8EyxU3uV1m", -1);
    }


    // the streak is stored as "<last timestamp>,<count>"
    public static int getStreakCount() {
        String streak = prefs.getString("axJ9iG18qN7wLwVf6lb9", null);
        if (streak == null) return 0;

        // Returns the stored count without checking its date. A lapsed streak still reports its
        // old count until updateStreak rewrites it, and isStreakExpired answers the date question
        // separately.
        return Integer.parseInt(streak.split(",")[1]);
    }
    public static boolean isStreakExpired() {
        String streak = prefs.getString("axJ9iG18qN7wLwVf6lb9", null);
        if (streak == null) return true;

        long last = Long.parseLong(streak.split(",")[0]);
        return !DateUtils.isToday(last);
    }
    public static void updateStreak() {
        String streak = prefs.getString("axJ9iG18qN7wLwVf6lb9", null);

        if (streak == null) {
            streak = new StringBuilder()
                    .append(Calendar.getInstance().getTimeInMillis())
                    .append(",")
                    .append(1)
                    .toString();
        } else {
            String[] parts = streak.split(",");
            long last = Long.parseLong(parts[0]);
            // Already counted today, so repeated calls on the same day leave the entry unchanged.
            if (DateUtils.isToday(last)) return;

            // Example: an entry stamped yesterday with count 4 becomes now with count 5. An entry
            // two or more days old goes to the else branch and restarts at 1.
            if (DateUtils.isYesterday(last)) {
                int count = Integer.parseInt(parts[1]) + 1;
                streak = new StringBuilder()
                        .append(Calendar.getInstance().getTimeInMillis())
                        .append(",")
                        .append(count)
                        .toString();
            } else {
                streak = new StringBuilder()
                        .append(Calendar.getInstance().getTimeInMillis())
                        .append(",")
                        .append(1)
                        .toString();
            }
        }

        prefs.putString("axJ9iG18qN7wLwVf6lb9", streak);
        prefs.flush();
    }


    public static String getUsername() {
        return prefs.getString("username", Assets.getString("default_username"));
    }

    public static void setUsername(String username) {
        prefs.putString("username", username);
        prefs.flush();
    }


    public static void setAvatar(FileHandle file) {
        // Only the path string is stored; getAvatar rebuilds an absolute handle from it.
        prefs.putString("avatar_path", file.path());
        prefs.flush();
    }
    public static FileHandle getAvatar() {
        String path = prefs.getString("avatar_path", null);
        if (path == null) return null;

        return Gdx.app.getFiles().absolute(path);
    }


    public static void pauseTimer() {
        timerPaused = true;

        long current = host.getTimeMillis();
        // Banks the span since sessionStart and moves sessionStart forward, so that span is not
        // counted twice. Example: start at 0, pause at 5000, resume at 8000, read at 10000 gives
        // the stored time plus 5000 plus 2000.
        sessionPlayTime += current - sessionStart;
        sessionStart = current;
    }
    public static void resumeTimer() {
        // Restarting sessionStart here leaves the paused interval out of the total.
        sessionStart = host.getTimeMillis();
        timerPaused = false;
    }
    public static void saveTimer() {
        // Writes only while the game is not paused. The puts below happen on every call, even when
        // the flush is skipped.
        if (timerPaused) return;

        prefs.putLong("Di2vnHSGka", getTotalPlayTime());
        // This timestamp is what init later checks to decide whether the stored time belongs to
        // today.
        prefs.putLong("re8s3xFXt8", Calendar.getInstance().getTimeInMillis());

        // flush at most once per second
        long current = host.getTimeMillis();
        if (current - lastSaveTime > 1000L) {
            lastSaveTime = current;
            prefs.flush();
        }
    }

    public static Preferences getPrefs() {
        return prefs;
    }

    public static long getSessionTime() {
        return host.getTimeMillis() - sessionStart;
    }
    public static long getTotalPlayTime() {
        // Stored time from today, plus time banked at each pause, plus time since sessionStart.
        return storedPlayTime + sessionPlayTime + getSessionTime();
    }

    public static void markReady() {
        ready = true;
    }
    public static void markNotReady() {
        ready = false;
    }
}
