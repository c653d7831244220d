/*
 * Owns at most one background Music at a time and plays one-shot sound effects, taking every
 * volume from Settings. playMusic stops and replaces the current track, while setVolume,
 * pauseMusic and resumeMusic act on whichever track is held. A volume of 0 pauses the track
 * instead of stopping it, so it can continue later. The music field is volatile, and stopMusic
 * clears it before stopping the old track.
 */
package com.prisarix.game.puzzlelover.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;

import java.util.Random;

public class SoundPlayer {
    private static final SoundPlayer INSTANCE = new SoundPlayer();
    private volatile Music music;

    private SoundPlayer() {
    }

    public static SoundPlayer getInstance() {
        return INSTANCE;
    }

    /**
     * -1 picks a random track. Other values rotate by modulo, so track 7 with 5 tracks plays track
     * 2.
     */
    private void playTrackMusic(int track) {
        Assets.Music[] musics = Assets.Music.values();
        int index;
        if (track == -1) {
            float share = 1.0F / musics.length;
            // With two or fewer tracks each share is already 0.4 or more, so the pick stays
            // uniform.
            if (share >= 0.4F) {
                index = (new Random()).nextInt(musics.length);
            } else {
                // Raise the total chance of track 4 to about 40%
                if ((new Random()).nextInt(100) < (0.4F - share) * 100.0F) {
                    index = 4;
                } else {
                    index = (new Random()).nextInt(musics.length);
                }
            }
        } else {
            index = track % musics.length;
        }

        this.playMusic(musics[index], true);
    }

    public void playTrack(int track) {
        this.playTrackMusic(track);
    }

    public void setVolume(float volume) {
        if (this.music != null) {
            // Pausing keeps the loaded track, so a later nonzero volume resumes it where it
            // stopped.
            if (volume == 0.0F) {
                this.music.pause();
            } else {
                this.music.setVolume(volume);
                if (!this.music.isPlaying()) {
                    this.music.play();
                }
            }

        }
    }

    public void pauseMusic() {
        if (this.music != null && this.music.isPlaying()) {
            this.music.pause();
        }
    }

    public void playRandomMusic() {
        this.playTrackMusic(Settings.getMusicTrack());
    }

    public void playMusic(Assets.Music music, boolean repeat) {
        // Stopping first keeps a single track playing when a new one is loaded.
        this.stopMusic();
        float volume = Settings.getMusicVolume();
        this.music = Assets.loadMusic(music);
        this.music.setLooping(repeat);
        this.music.setVolume(volume);
        // At volume 0 the track is loaded but left silent; a later setVolume with a nonzero value
        // starts it.
        if (volume != 0.0F) {
            this.music.play();
        }

    }

    public void playSound(Assets.SoundEffect sound) {
        long id = Assets.loadSound(sound).play(Settings.getSoundVolume());
        Gdx.app.log("Debug", ">>>play sound:" + id);
    }

    public void resumeMusic() {
        // Does nothing until Settings reports ready, and then only restarts a track that exists,
        // is not playing and has a nonzero volume.
        if (Settings.ready) {
            if (this.music != null) {
                if (!this.music.isPlaying() && Settings.getMusicVolume() != 0.0F) {
                    this.music.play();
                }

            }
        }
    }

    public void stopMusic() {
        // The field is read once into a local and cleared before stop, so the null check and stop
        // act on the same object and later calls see no current track.
        Music music = this.music;
        this.music = null;
        if (music != null) {
            music.stop();
        }
    }
}
