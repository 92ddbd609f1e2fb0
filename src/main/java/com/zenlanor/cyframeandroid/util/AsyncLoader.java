package com.zenlanor.cyframeandroid.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.zenlanor.strategy.cr.R;

import java.util.concurrent.ExecutionException;

/**
 * 自定义异步加载类
 */
public abstract class AsyncLoader<Params, Progress, Result> {
	protected boolean mCancelable = true;// dialog is cancelable? default is
											// true
	protected boolean needPd = true;
	protected volatile ProgressDialog mDialog;
	protected volatile MyAsyncTask mLoadTask;
	protected String mMessage;
	protected Context mActivity;

	public AsyncLoader(Activity activity) {
		mActivity = activity;
	}

	/**
	 * Constructor.
	 * 
	 * @param activity
	 * @param messageId
	 */
	public AsyncLoader(Activity activity, int messageId) {
		mActivity = activity;
		mMessage = mActivity.getString(messageId);
	}

	/**
	 * Constructor.
	 * 
	 * @param activity
	 * @param messageId
	 * @param cancelable
	 */
	public AsyncLoader(Activity activity, int messageId, boolean cancelable) {
		mActivity = activity;
		mCancelable = cancelable;
		mMessage = mActivity.getString(messageId);
	}

	/**
	 * Constructor.
	 * 
	 * @param activity
	 * @param message
	 */
	public AsyncLoader(Activity activity, String message) {
		mActivity = activity;
		mMessage = message;
	}

	/**
	 * Constructor.
	 * 
	 * @param activity
	 * @param cancelable
	 */
	public AsyncLoader(Context activity, boolean cancelable) {
		mActivity = activity;
		mCancelable = cancelable;

	}

	/**
	 * Constructor.
	 * 
	 * @param needPd
	 * @param context
	 */
	public AsyncLoader(boolean needPd, Context context) {
		mActivity = context;
		this.needPd = needPd;

	}

	/**
	 * The onCancelled hook runs here right away, and only when a task exists. The task's own
	 * onCancelled closes the dialog and clears mLoadTask later.
	 */
	public final synchronized void cancel(boolean mayInterruptIfRunning) {
		final AsyncTask<?, ?, ?> task = mLoadTask;
		if (task != null) {
			task.cancel(mayInterruptIfRunning);
			onCancelled();
		}
	}

	public final synchronized Result get() throws InterruptedException,
			ExecutionException {
		// Blocks until the running task finishes, or returns null when none was started or the
		// last one already finished.
		return mLoadTask != null ? mLoadTask.get() : null;
	}

	public final synchronized boolean isCancelled() {
		final AsyncTask<?, ?, ?> task = mLoadTask;
		// With no task this reports true, both before execute and after completion.
		return task != null ? task.isCancelled() : true;
	}

	/**
	 * Create and show the progress dialog if needed.
	 * 
	 * @return progress dialog
	 */
	public ProgressDialog getProgressDialog() {
		// The dialog is built and shown only once. Without a message it uses R.string.loading.
		if (mDialog == null) {
			if (mMessage == null) {
				mMessage = mActivity.getString(R.string.loading);
			}
			mDialog = new ProgressDialog(mActivity);
			mDialog.setTitle(null);
			mDialog.setMessage(mMessage);
			mDialog.setIndeterminate(true);
			mDialog.setCancelable(mCancelable);
			mDialog.show();
		}
		return mDialog;
	}

	/**
	 * dismiss dialog
	 */
	protected void dismissDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		// Cleared so the next getProgressDialog builds a fresh dialog.
		mDialog = null;
	}

	/**
	 * Execute task
	 * 
	 * @param params
	 */
	public final synchronized void execute(Params... params) {
		// Calls are ignored while a task is pending. A new run is possible only after
		// onPostExecute or onCancelled clears mLoadTask, or after a failed start.
		if (mLoadTask == null) {
			mLoadTask = new MyAsyncTask();
			try {
				mLoadTask.execute(params);
			} catch (Exception e) {
				e.getMessage();
				mLoadTask = null;
			}
		}
	}

	/**
	 * Callback
	 */
	protected void onPreExecute() {
	}

	/**
	 * Callback
	 * 
	 * @param result
	 */
	protected void onPostExecute(Result result) {
	}

	/**
	 * Callback
	 */
	protected void onCancelled() {
	}

	/**
	 * Callback
	 * 
	 * @param values
	 */
	protected void onProgressUpdate(Progress... values) {
	}

	/**
	 * Publish progress
	 * 
	 * @param values
	 */
	protected final void publishProgress(Progress... values) {
		final MyAsyncTask task = mLoadTask;
		if (task != null) {
			task.doPublishProgress(values);
		}
	}

	/**
	 * Run in background thread
	 * 
	 * @param params
	 * @return result
	 */
	protected abstract Result doInBackground(Params... params);

	/**
	 * Wrapper AsyncTask
	 */
	protected class MyAsyncTask extends AsyncTask<Params, Progress, Result> {

		@Override
		protected void onPreExecute() {
			// update page
			AsyncLoader.this.onPreExecute();
			// show progress dialog
			if (needPd) {
				try {
					AsyncLoader.this.getProgressDialog().show();
				} catch (Exception e) {
					e.getMessage();
				}
			}
		}

		@Override
		protected Result doInBackground(Params... params) {
			Result rs = null;
			// Any exception from the subclass is swallowed, so onPostExecute then receives null.
			try {
				// run in background
				rs = AsyncLoader.this.doInBackground(params);
			} catch (Exception e) {
				e.getMessage();
			}
			return rs;
		}

		@Override
		protected void onPostExecute(Result result) {
			try {
				// dismiss progress dialog
				if (needPd) {
					AsyncLoader.this.dismissDialog();
				}
				// update page
				AsyncLoader.this.onPostExecute(result);
			} finally {
				synchronized (this) {
					// Clearing the task here lets execute start again.
					mLoadTask = null;
				}
			}
		}

		@Override
		protected void onCancelled() {
			try {
				if (needPd) {
					AsyncLoader.this.dismissDialog();
				}
				synchronized (this) {
					mLoadTask = null;
				}
			} catch (Exception e) {
				e.getMessage();
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#onProgressUpdate(Progress[])
		 */
		@Override
		protected void onProgressUpdate(final Progress... values) {
			if (values != null && values.length > 0) {
				final Progress firstValue = values[0];
				// Only an Integer first value drives the dialog, and only when needPd is set.
				if (needPd && firstValue instanceof Integer) {
					final int value = (Integer) firstValue;
					final ProgressDialog dialog = AsyncLoader.this
							.getProgressDialog();
					if (value != dialog.getProgress()) {
						
						dialog.setProgress(value);
					}
				}
			}

			AsyncLoader.this.onProgressUpdate(values);
		}

		/**
		 * Wrapper publishProgress method
		 * 
		 * @param values
		 */
		protected void doPublishProgress(final Progress... values) {
			// Gives the outer class access to AsyncTask's protected publishProgress.
			super.publishProgress(values);
		}
	}
}
