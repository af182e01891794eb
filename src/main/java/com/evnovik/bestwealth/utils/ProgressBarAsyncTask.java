/*
 * Animates a progress bar: a background loop publishes each value from 0 to target about 10 ms
 * apart, and onProgressUpdate applies it on the UI thread.
 */
package com.evnovik.bestwealth.utils;

import android.os.AsyncTask;
import android.widget.ProgressBar;

/**
 * Fills a progress bar step by step from 0 up to the target value.
 */
public class ProgressBarAsyncTask extends AsyncTask<Void, Integer, Void> {

	private int target;
	private ProgressBar progressBar;

	public ProgressBarAsyncTask(int target, ProgressBar progressBar) {
		this.target = target;
		this.progressBar = progressBar;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// The bound is inclusive, so a target of 50 posts 51 values over about half a second; a
		// negative target posts none.
		for (int i = 0; i <= target; i++) {
			publishProgress(i);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// An interrupt, as from cancel(true), ends the loop early.
				break;
			}
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		progressBar.setProgress(values[0]);
	}
}
