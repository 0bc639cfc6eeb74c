package tasks;

import app.ui.AdLoadListener;
import app.ui.PlayerDialogFragment;

import com.nainfomatics.hearing.amplifier.earx.MainActivity;

/** Delayed tasks by mode: 17 = reload the interstitial after a failed load, 18 = move the player slider along with playback. */
public final class TaskRunnable implements Runnable {
	public final int mode;
	public final Object target;

	public TaskRunnable(int mode, Object target) {
		this.mode = mode;
		this.target = target;
	}

	@Override
	public void run() {
		switch (mode) {
			case 17:
				((MainActivity)((AdLoadListener)target).target).interstitialAd.loadAd();
				break;
			case 18:
				PlayerDialogFragment f = (PlayerDialogFragment)target;
				//playCurrent posts this again on every track: keep one loop
				f.handler.removeCallbacks(this);
				f.slider.setValue(f.mediaPlayer.getCurrentPosition());
				f.handler.postDelayed(this, 200);
				break;
		}
	}
}
