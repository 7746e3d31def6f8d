/*
 * Background thread that loads three raw sounds into the manager's SoundPool. It stores the
 * returned sound IDs in the manager's map under key 0 for the shake sound, 1 for a match and 2 for
 * no match, which are the keys the play methods look up. Each file descriptor is closed after its
 * load.
 */
package com.evmelio.android.wowifi.ui.find.shake;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import java.io.IOException;

import com.evmelio.android.wowifi.R;

class SoundLoader extends Thread {
	final SoundManager manager;
	final Context context;

	SoundLoader(SoundManager manager, Context context) {

		this.manager = manager;
		this.context = context;

	}

	@Override
	public void run() {
		try {
			this.manager.soundIds.put(
					0,
					loadAndClose(
							this.context.getResources().openRawResourceFd(
									R.raw.shake_sound_male), 1));
			this.manager.soundIds.put(
					1,
					loadAndClose(
							this.context.getResources().openRawResourceFd(
									R.raw.shake_match), 1));
			this.manager.soundIds.put(
					2,
					loadAndClose(
							this.context.getResources().openRawResourceFd(
									R.raw.shake_nomatch), 1));
			return;
		} catch (NullPointerException e) {
			return;
		}

	}

	/**
	 * SoundPool.load returns an ID at once, and the sound may still be decoding; the finally block
	 * closes the descriptor even if load throws.
	 */
	private int loadAndClose(AssetFileDescriptor afd, int priority) {
		try {
			return this.manager.soundPool.load(afd, priority);
		} finally {
			if (afd != null) {
				try {
					afd.close();
				} catch (IOException e) {
					// ignored
				}
			}
		}
	}

}
