/*
 * Polls the upload-status database for each file-list row view and redraws that row's progress
 * bar, status text and re-upload button every 500 ms until the upload succeeds, fails or its
 * record disappears. One TimeTaskRunnable is kept per row View in a map. createTimerTask must run
 * for a view before sync or stop, because both read the map entry without a null check. Each poll
 * reads the row's UploadingItemData from the progress bar's tag and then reschedules itself on its
 * Handler unless it was stopped. Every poll runs while holding the shared pause lock, which
 * setPauseAllWork notifies when work resumes.
 */
package com.velvovik.cloud.file;

import android.database.Cursor;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.velvovik.cloud.adapter.FileListAdapter;
import com.velvovik.library.CustomApplication;
import com.velvovik.library.data.FileData;
import com.velvovik.library.data.UploadingItemData;
import com.velvovik.library.database.DatabaseColumns;
import com.velvovik.library.net.FileDataBaseManager;
import com.velvovik.library.net.NetManager;
import com.velvovik.library.util.DebugFlag;

import java.util.HashMap;

public class ProgressSyncManager {

	private FileListAdapter mFileListAdapter;

	private boolean mPauseWork;

	private final Object mPauseWorkLock = new Object();

	/**
	 * Keyed by row view, so a recycled row view gets a fresh runnable that replaces the one for
	 * the item it showed before.
	 */
	private HashMap<View, TimeTaskRunnable> mMap = new HashMap<View, TimeTaskRunnable>();

	/**
	 * Delay in milliseconds between two polls of the same row.
	 */
	private static final int TIMER_FREQUENT_PERIOD = 500;

	public ProgressSyncManager(FileListAdapter adapter) {
		mFileListAdapter = adapter;
	}

	/**
	 * The old runnable is stopped before it is replaced. Otherwise its pending Handler callback
	 * would keep firing and two poll chains would draw into the same view.
	 */
	public void createTimerTask(View view) {
		TimeTaskRunnable old = mMap.get(view);
		if (null != old) {
			old.stop();
		}
		TimeTaskRunnable runnable = new TimeTaskRunnable(view);
		mMap.put(view, runnable);
	}

	/**
	 * Throws NullPointerException if createTimerTask was never called for this view. When the
	 * runnable is already running, repeated sync calls start no second poll chain.
	 */
	public void sync(View view) {
		DebugFlag.logBugTracer("ProgressSyncManager:sync");
		TimeTaskRunnable runnable = mMap.get(view);
		if (!runnable.isRunning()) {
			// The first poll runs right away on the caller's thread, and later polls come from the
			// Handler.
			runnable.run();
		}
	}

	public void stop(View view) {
		TimeTaskRunnable runnable = mMap.get(view);
		if (mMap.get(view).isRunning()) {
			runnable.stop();
		}
	}

	/**
	 * Returns whether the work is paused.
	 */
	public boolean isPause() {
		return mPauseWork;
	}

	/**
	 * Sets the pause flag; when resuming, wakes all threads waiting on the pause lock.
	 */
	public void setPauseAllWork(boolean pauseWork) {
		synchronized (mPauseWorkLock) {
			mPauseWork = pauseWork;
			if (!mPauseWork) {
				mPauseWorkLock.notifyAll();
			}
		}
	}

	public class TimeTaskRunnable implements Runnable {

		/**
		 * Bound to the Looper of the thread that constructs the runnable, so every delayed poll
		 * runs on that thread.
		 */
		private Handler handler = new Handler();

		/**
		 * isStoped decides whether run reschedules itself, and isRunning is what sync and stop
		 * check.
		 */
		private boolean isStoped;

		private boolean isRunning = false;

		private ProgressBar mProgressBar;

		private TextView mStateText;

		private ImageView mReUploadImg;

		private View mView;

		/**
		 * The three widgets are looked up once, so the view must contain all three ids.
		 */
		public TimeTaskRunnable(View view) {
			mView = view;
			mProgressBar = (ProgressBar) view.findViewById(R.id.file_item_progress_pb);
			mStateText = (TextView) view.findViewById(R.id.file_item_uploading_state_tv);
			mReUploadImg = (ImageView) view.findViewById(R.id.file_item_uploading_reupload_imgbtn);
		}

		public void run() {
			isRunning = true;
			isStoped = false;
			DebugFlag.logBugTracer("ProgressSyncManager:run");
			synchronized (mPauseWorkLock) {
				// The tag is read on every poll, so a row rebound to another item is polled for
				// that item from the next tick on.
				UploadingItemData uploadingItemData = (UploadingItemData) mProgressBar.getTag();
				Cursor cursor = NetManager.getUploadingItem(CustomApplication.getInstance(),
						uploadingItemData.getFullPath(), uploadingItemData.getMountId(),
						uploadingItemData.getFileHash());

				if (null != cursor) {

					if (cursor.getCount() > 0) {
						if (cursor.moveToFirst()) {
							// Status picks the branch. Success marks the list item synced and
							// stops. Error shows the failed text and the re-upload button. Running
							// shows a percentage. Any other status shows an indeterminate bar and
							// keeps polling.
							int status = cursor.getInt(NetManager.COLUMNS_STATUS);

							long total = cursor.getLong(NetManager.COLUMNS_TOTALBYTES);
							long current = cursor.getLong(NetManager.COLUMNS_CURRENTBYTES);
							if (status == DatabaseColumns.NetColumns.STATUS_SUCCESS) {
								try {
									// The view tag must be the Integer list position. An
									// IndexOutOfBoundsException from the adapter is caught, so
									// stop still runs below.
									int position = (Integer) mView.getTag();
									FileData fileData = (FileData) mFileListAdapter.getItem(position);
									if (null != fileData) {
										FileData dataBaseData = FileDataBaseManager.getInstance().getFileByPath(uploadingItemData.getFullPath(), uploadingItemData.getMountId());
										fileData.setState(DatabaseColumns.SyncStatus.SYNCED.ordinal());
										if (null != dataBaseData) {
											fileData.setUuidHash(dataBaseData.getUuidHash());
										}
										mFileListAdapter.notifyDataSetChanged();
										DebugFlag.logBugTracer("ProgressSyncManager:success:");
									}
								} catch (IndexOutOfBoundsException e) {
									e.printStackTrace();
								}

								stop();

							} else if (status == DatabaseColumns.NetColumns.STATUS_ERROR) {
								stop();
								mProgressBar.setIndeterminate(false);
								mProgressBar.setVisibility(View.GONE);
								mStateText.setVisibility(View.VISIBLE);
								mStateText.setText(R.string.upload_failed);
								mReUploadImg.setVisibility(View.VISIBLE);
							} else {
								if (status == DatabaseColumns.NetColumns.STATUS_RUNNING) {
									mProgressBar.setIndeterminate(false);
									mStateText.setVisibility(View.GONE);
									mProgressBar.setVisibility(View.VISIBLE);
									// Float division keeps the fraction. For example, 250 of 1000
									// bytes gives 0.25 * 100 = 25, where integer division would
									// give 0.
									mProgressBar.setProgress((int) ((float) current / total * 100));
								} else {
									mProgressBar.setIndeterminate(true);
									mStateText.setVisibility(View.GONE);
								}
							}
						}

					} else {
						// No matching record means nothing more to track, so polling ends.
						stop();
					}

					cursor.close();
				} else {
					stop();
				}

				// Any stop() during this poll sets isStoped and ends the chain. Otherwise the
				// runnable posts itself again after 500 ms.
				if (!isStoped) {
					handler.postDelayed(this, TIMER_FREQUENT_PERIOD);
				}
			}
		}

		/**
		 * Can be called repeatedly. Removing callbacks drops a pending poll, and isStoped blocks
		 * the repost at the end of a poll already in progress.
		 */
		public void stop() {
			DebugFlag.logBugTracer("ProgressSyncManager:stop");
			isRunning = false;
			handler.removeCallbacks(this);
			isStoped = true;
		}

		public boolean isRunning() {
			return isRunning;
		}
	}
}
