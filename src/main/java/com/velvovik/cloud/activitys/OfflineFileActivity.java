/*
 * Scans the offline cache directory in a background task and lists every file beneath it, opening
 * images in a gallery and other files with a local opener. While the scan runs, the loading screen
 * shows a running count through a main-thread handler. When the scan ends, the screen switches to
 * an empty-state layout or to the list. listFiles fills the file list and the image-path list,
 * which the handler, adapter and click listener then read; the isDestroyed flag stops both the
 * scan and its completion once the activity is gone.
 */
package com.velvovik.cloud.activitys;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.velvovik.cloud.adapter.LocalFileListAdapter;
import com.velvovik.library.activitys.BaseActionBarActivity;
import com.velvovik.library.data.LocalFileData;
import com.velvovik.library.exception.FileOperationException;
import com.velvovik.library.imageutils.ImageFetcher;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.velvovik.library.util.UtilFile;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class OfflineFileActivity extends BaseActionBarActivity
{
	private ArrayList<LocalFileData> mLocalFileDataList;
	private LocalFileListAdapter mLocalFileListAdapter;
	private ImageFetcher mImageFetcher;
	/**
	 * Full paths of files whose names UtilFile treats as images; the whole list goes to the
	 * gallery so it can page through them.
	 */
	private ArrayList<String> mImageList;
	private ListView mLV;
	private static final int MSG_UPDATE_FIND_FILE_COUNT = 0x01;
	boolean isDestroyed;
	/**
	 * Created on the main thread while the activity is constructed, so its messages are handled
	 * there and may touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what){
				case MSG_UPDATE_FIND_FILE_COUNT:{
					TextView loadingMsgTV= (TextView)OfflineFileActivity.this.findViewById(R.id.loading_view_progress_tv);
					if(loadingMsgTV!=null){
						loadingMsgTV.setVisibility(View.VISIBLE);
						// The size is read when the message is handled, so the text shows every
						// file added by then, not the count when the message was sent.
						loadingMsgTV.setText(String.format(getResources().getString(R.string.format_find_many_in_total),mLocalFileDataList.size()));
					}
				}
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle(R.string.offline_file);
		ActionBar actionBar=getSupportActionBar();
		actionBar.show();
		mLocalFileDataList = new ArrayList<LocalFileData>();
		mImageList = new ArrayList<String>();
		setContentView(R.layout.loading_view);
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params)
			{
				File file =new File(OssConstants.PATH_OSS_CACHE);
				listFiles(file);
				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid)
			{
				// The task is not cancelled on destroy, so its result is dropped here instead of
				// setting a layout on a finished activity.
				if(OfflineFileActivity.this.isDestroyed){
					return;
				}
				if(mLocalFileDataList.size()==0){
					setContentView(R.layout.empty_view_layout);
					TextView emptyTV= (TextView)OfflineFileActivity.this.findViewById(R.id.empty);
					if(emptyTV!=null){
						emptyTV.setText(R.string.tip_no_cache_file);
					}
				}else{
					OfflineFileActivity.this.bindView();
					if(mImageList!=null&&mImageList.size()>0){
						// Sorts paths in descending string order, e.g. ".../b.jpg" before
						// ".../a.jpg"; this only affects the list handed to the gallery.
						Collections.sort(mImageList, new Comparator<String>() {
							@Override
							public int compare(String o1, String o2)
							{
								return o2.compareTo(o1);
							}
						});
					}
				}
			}
		};
		NBSAsyncTaskInstrumentation.execute(task, new Void[0]);
		// onPostExecute is posted to the main thread and cannot run before onCreate returns, so
		// the fetcher is already set when bindView hands it to the adapter.
		mImageFetcher= getNewImageFetcher();
	}

	@Override
	protected void onDestroy(){
		this.isDestroyed=true;
		super.onDestroy();
	}

	final void bindView()
	{
		setContentView(R.layout.listview_layout_commen);
		mLV = (ListView)findViewById(R.id.list);
		TextView emptyTV=(TextView)findViewById(R.id.empty);
		// bindView is only called with a non-empty list, so this text and the empty view show only
		// if the adapter later reports no items.
		emptyTV.setText(R.string.tip_no_cache_file);
		mLocalFileListAdapter = new LocalFileListAdapter(this, mLocalFileDataList,
				mLV, mImageFetcher);
		mLV.setAdapter(mLocalFileListAdapter);
		mLV.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> l, View view, int position, long id)
			{
				NBSEventTraceEngine.onItemClickEnter(view, position, this);
				VdsAgent.onItemClick(this, l, view, position, id);
				LocalFileData localFileData = (LocalFileData) l.getItemAtPosition(position);
				// Decided by file name alone: images open the gallery in mode 2 at the tapped
				// path, and any other file goes to Util.openLocalFile, whose
				// FileOperationException becomes a toast.
				if (UtilFile.isImageFile(localFileData.getFilename())){
					VdsAgent.startActivity(OfflineFileActivity.this, new Intent(OfflineFileActivity.this,
                            GalleryUrlActivity.class).putExtra("localFilePath", localFileData.getFullpath()).
									putExtra("pic_array_list", mImageList).
									putExtra("gallery_mode", 2));
				}else{
					try {
						Util.openLocalFile(OfflineFileActivity.this, localFileData.getFullpath(),
								localFileData.getFilename(), localFileData.getFilesize());
					} catch (FileOperationException e) {
						UtilDialog.showNormalToast(e.getErrorDescription());
					}
				}
				NBSEventTraceEngine.onItemClickExit();
			}
		});
		mLV.setEmptyView(findViewById(R.id.empty_ll));
	}

	/**
	 * Walks the tree depth-first, recursing into subdirectories and adding only plain files, so
	 * directories never appear as entries.
	 */
	final void listFiles(File file){
		if(file.isDirectory()){
			File files[] = file.listFiles();
			// Any exception, including a null listing, silently ends the scan of this directory;
			// files added before it stay in the list.
			try{
				for (File f : files) {
					// Checked for each entry, so a scan of a large tree stops soon after the
					// activity is destroyed or finishing.
					if(isDestroyed||isFinishing()){
						return;
					}
					if (!f.isDirectory()) {
						File ffile = new File(f.getAbsolutePath());
						mLocalFileDataList.add(new LocalFileData(ffile.getName(), ffile.length(),
								ffile.getPath(), ffile.isDirectory(), ffile.lastModified()));
						String filepath=ffile.getName();
						if (UtilFile.isImageFile(filepath)){
							mImageList.add(ffile.getPath());
						}
						// Removing the pending message first keeps at most one count update
						// queued, however fast files are found.
						mHandler.removeMessages(MSG_UPDATE_FIND_FILE_COUNT);
						mHandler.sendEmptyMessage(MSG_UPDATE_FIND_FILE_COUNT);
					} else {
						listFiles(f);
					}
				}
			}catch (Exception e){
			}

		}
	}

}
