/*
 * Process-wide singleton that owns one SoundPool and the map from slot numbers to sound IDs. init
 * must run before any sound can play. It replaces the map, releases any earlier pool, builds a new
 * one and starts a SoundLoader thread to fill the map. Each play method looks up its slot and
 * catches NullPointerException, so a call before init or before that sound is stored plays nothing
 * instead of crashing.
 */
package com.evmelio.android.wowifi.ui.find.shake;

import android.content.Context;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundManager {

	private static SoundManager instance = null;

	SoundPool soundPool = null;
	HashMap<Integer, Integer> soundIds = null;

	public static SoundManager getInstance() {
		if (instance == null) {
			instance = new SoundManager();
		}

		return instance;
	}

	public void init(Context context) {
		// The new map is in place before the loader starts, so IDs from the released pool are
		// never looked up in the new one.
		this.soundIds = new HashMap<Integer, Integer>();
		if (this.soundPool != null) {
			this.soundPool.release();
		}
		// The first argument allows at most three streams to play at once.
		this.soundPool = new SoundPool(3, 1, 5);

		SoundLoader loader = new SoundLoader(this, context);
		loader.start();
	}

	public void playMaleVoice() {
		try {
			// Rate 1.2 plays the shake sound 20% faster than recorded; loop 0 plays it once.
			this.soundPool.play(
					this.soundIds.get(0).intValue(),
					1.0F, 1.0F, 0, 0, 1.2F);
			return;
		} catch (NullPointerException e) {
			return;
		} catch (IndexOutOfBoundsException e) {
			return;
		}
	}

	public void playMatchSound() {
		try {
			// Slot 1 holds the match sound loaded by SoundLoader, played once at normal rate.
			this.soundPool.play(
					this.soundIds.get(1).intValue(),
					1.0F, 1.0F, 0, 0, 1.0F);
			return;
		} catch (NullPointerException e) {
			return;
		} catch (IndexOutOfBoundsException e) {
			return;
		}
	}

	public void playNoMatchSound() {
		try {
			// Slot 2 holds the no-match sound, played once at normal rate.
			this.soundPool.play(
					this.soundIds.get(2).intValue(),
					1.0F, 1.0F, 0, 0, 1.0F);
			return;
		} catch (NullPointerException e) {
			return;
		} catch (IndexOutOfBoundsException e) {
		}
	}
}
