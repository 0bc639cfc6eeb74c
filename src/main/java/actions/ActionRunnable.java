/*
 * Runs a main-thread action chosen by the mode number on the object it was given. Only mode 23
 * does anything: it refreshes a MainActivity's headphones status; any other mode returns without
 * effect.
 */
package actions;

import com.nainfomatics.hearing.amplifier.earx.MainActivity;

/** Main-thread actions by mode: 23 = refresh the headphones status. */
public final class ActionRunnable implements Runnable {
	public final int mode;
	public final Object target;

	public ActionRunnable(int mode, Object target) {
		this.mode = mode;
		this.target = target;
	}

	@Override
	public void run() {
		switch (mode) {
			case 23:
				((MainActivity)target).checkHeadphones();
				break;
		}
	}
}
