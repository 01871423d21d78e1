/*
 * Each instance is one tick that reads and writes RegisterFragment's countdownSeconds and
 * reVerifyButton, and it calls fragment.startCountdown to schedule the next tick.
 */
package cn.tellanor.client.purchase;

import android.app.Activity;
import android.os.Looper;

import cn.tellanor.shafa56.R;

import java.util.TimerTask;

/**
 * One second of the re-verify countdown. Runs on the Timer thread, then again on the UI thread,
 * where it counts down and schedules the next second until 0.
 */
class CountdownTask extends TimerTask {

	final RegisterFragment fragment;

	CountdownTask(RegisterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		Activity activity = fragment.getActivity();
		// The form is gone: the countdown stops.
		if (activity == null) {
			return;
		}
		// Posting this to the UI thread runs run again there, where the looper check passes and
		// the fields are changed.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			activity.runOnUiThread(this);
			return;
		}
		fragment.countdownSeconds--;
		// Starting from 60, the first tick shows 59 and schedules another; the tick that reaches 0
		// re-enables the button and schedules none.
		if (fragment.countdownSeconds > 0) {
			fragment.reVerifyButton.setEnabled(false);
			fragment.reVerifyButton.setText(String.format(activity.getString(R.string.re_verify_countdown),
					fragment.countdownSeconds));
			fragment.startCountdown();
		} else {
			fragment.reVerifyButton.setEnabled(true);
			fragment.reVerifyButton.setText(R.string.re_verify_code);
		}
	}
}
