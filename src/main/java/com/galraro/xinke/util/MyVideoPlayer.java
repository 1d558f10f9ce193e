package com.galraro.xinke.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A registry of the players that are playing now, so a screen that goes to the background can stop
 * them all at once. A player adds itself when it starts and removes itself when it is released.
 */
public class MyVideoPlayer {

    /** Anything that plays video and can be released. */
    public interface Player {
        void release();
    }

    /**
     * Copy-on-write, so registering or unregistering, even from inside release(), never breaks an
     * iteration over the set.
     */
    private static final Set<Player> ACTIVE = new CopyOnWriteArraySet<>();

    private MyVideoPlayer() {
    }

    public static void register(Player player) {
        if (player != null) {
            ACTIVE.add(player);
        }
    }

    public static void unregister(Player player) {
        // Removing a player that is not registered, or null, does nothing.
        ACTIVE.remove(player);
    }

    /** Releases every registered player and empties the registry. */
    public static void releaseAllVideos() {
        // Snapshot, then clear, then release: a player that unregisters itself in release()
        // changes nothing here.
        List<Player> players = new ArrayList<>(ACTIVE);
        ACTIVE.clear();
        for (Player player : players) {
            player.release();
        }
    }

    public static int activeCount() {
        return ACTIVE.size();
    }
}
