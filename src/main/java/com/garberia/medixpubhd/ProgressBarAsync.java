/*
 * Advances a ProgressBar in steps of 5 from a background task, sleeping between steps to mimic
 * slow work. LoadPageActivity starts it and sets the bar to 100 itself.
 */
package com.garberia.medixpubhd;

import android.os.AsyncTask;
import android.widget.ProgressBar;

public class ProgressBarAsync extends AsyncTask<Integer, Integer, Void> {

	private ProgressBar progressBar;
	
	public ProgressBarAsync(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	@Override
	protected void onPreExecute() {
	}
	//后台执行，比较耗时的操作都可以放在这里。
	@Override
	protected Void doInBackground(Integer... params) {
		NetOperator netOperator = new NetOperator();
		// 19 passes at 150 ms each take about 2.85 s and add at most 19 × 5 = 95 to the starting
		// value.
		for (int i = 1; i <= 19; i++) {
			netOperator.operator();
			//每次循环将会更新进度条
			//更新进度载入onProgressUpdate
			this.publishProgress(progressBar.getProgress() + 5);
		}
		//执行完毕后,主动返回null，将自动触发onPostExecute()
		//onPostExecute()在这里可以不处理
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// Only the first value is used; for publishProgress calls this runs on the UI thread.
		int value = values[0];
		//更新进度
		progressBar.setProgress(value);
	}

	/**
	 * 当进程完成自动回调
	 * @param result 
	 */
	@Override
	protected void onPostExecute(Void result) { }
	/**
	 * 模拟一个网络访问操作
	 *
	 */
	private class NetOperator {
		public void operator() {
				try {
					Thread.sleep(150);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
		}
	}
}
