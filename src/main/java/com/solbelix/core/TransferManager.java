/*
 * Starts file uploads on an UploadTask and downloads files over HTTP. sendFile and sendFileWithSeq
 * cancel any running task and start a new one on the thread pool. uploadItems instead records a
 * Trends item as pending and starts a task on the default executor. When an upload finishes,
 * UploadTask posts the response to handler and, if items are pending, calls handleResponse; on a
 * nonzero status, that marks the matching item published through TrendsDao. The pending Vector and
 * the DAO are shared with that background task.
 */
package com.solbelix.core;

import android.os.AsyncTask;
import android.os.Handler;

import com.solbelix.MyApplication;
import com.solbelix.common.utils.Log;
import com.solbelix.common.utils.StringTools;
import com.solbelix.module.trends.db.TrendsDao;
import com.solbelix.module.trends.model.Trends;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public final class TransferManager {
	
	private UploadTask uploadTask;
	private TrendsDao trendsStore;
	/**
	 * Trends items awaiting an upload result, matched by id against the response's req_seq. They
	 * are read from UploadTask's background thread, and Vector's methods are synchronized.
	 */
	Vector pendingItems = new Vector();
	public Handler handler;
	
	public TransferManager() {

	}

	public TransferManager(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Does network I/O on the calling thread. It saves the URL's last path segment under savePath,
	 * replacing any existing file, and returns savePath followed by that segment, which keeps its
	 * leading slash. A URL ending in /b.png with savePath /sd/x gives /sd/x/b.png. Any failure
	 * returns "".
	 */
	public static String downloadFile(String fileUrl, String savePath) {
		if (StringTools.isEmpty(fileUrl))
			return "";

		Log.d("url:" + fileUrl);

		String path = "";
		OutputStream output = null;

		try {
			File fileDir = new File(savePath);
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}

			// lastIndexOf keeps the slash in the name. A URL with no "/" makes substring throw,
			// and the catch turns that into "".
			String fileURLName = fileUrl.substring(fileUrl.lastIndexOf("/"));

			File file = new File(fileDir, fileURLName);

			if (file.exists()) {
				Log.d("文件存在, 删除:" + fileURLName);
				file.delete();
			}

			HttpURLConnection connection = (HttpURLConnection) new URL(fileUrl)
					.openConnection();
			if (connection.getReadTimeout() == 4) {
				Log.w("请求超时");
				return "";
			}
			InputStream input = connection.getInputStream();
			if (input != null) {
				output = new FileOutputStream(file);
				byte buffer[] = new byte[4096];
				int count;
				while ((count = input.read(buffer)) != -1) {
					output.write(buffer, 0, count);
				}
				output.flush();
				input.close();

				path = savePath + fileURLName;
				Log.d("下载文件结束:" + path);
			} else {
				file.delete();
				return "";
			}
		} catch (Exception ex) {
			Log.e(ex);
			return "";
		} finally {
			// Closing in finally releases the output file even when the copy throws.
			if (output != null)
				try {
					output.close();
				} catch (IOException ex) {
					Log.e(ex);
				}
		}

		return path;
	}

	/**
	 * Finds the pending item with id reqSeq and removes it. With no picture URLs, the item is
	 * marked published; otherwise its pics are set, its local paths cleared and its media updated.
	 * An unknown reqSeq changes nothing.
	 */
	private void finishRequest(int reqSeq, String picUrls) {
		Trends item = null;
		for (int i = 0; i < pendingItems.size(); i++) {
			if (((Trends) pendingItems.get(i)).getId() == reqSeq) {
				item = (Trends) pendingItems.get(i);
				pendingItems.remove(i);
			}
		}

		if (item != null) {
			if (StringTools.isEmpty(picUrls)) {
				item.setPublished(1);
				trendsStore.updatePublished(item);
			} else {
				item.setPics(picUrls);
				item.setFilePaths("");
				trendsStore.updateMedia(item);
			}
		}
	}
	
	public final void sendFile(final FilePost file, final int messageWhat) {
		List files = new ArrayList();
		files.add(file);
		// Removes messages with this what that are still queued on handler and cancels any earlier
		// task with interruption, so uploadTask tracks only the new upload.
		this.handler.removeMessages(messageWhat);

		if (this.uploadTask != null) {
			this.uploadTask.cancel(true);
		}

		this.uploadTask = new UploadTask(this, messageWhat);
		// THREAD_POOL_EXECUTOR lets this upload run alongside other AsyncTasks instead of waiting
		// in the serial queue.
		this.uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new List[] { files });
	}

	public final void sendFileWithSeq(final FilePost file,
			final int messageWhat, int reqSeq) {
		List files = new ArrayList();
		files.add(file);
		this.handler.removeMessages(messageWhat);

		if (this.uploadTask != null) {
			this.uploadTask.cancel(true);
		}

		// reqSeq is put into the upload URL as req_seq, which is how the response is matched back
		// to a pending item.
		this.uploadTask = new UploadTask(this, messageWhat, reqSeq);
		this.uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new List[] { files });
	}

	protected final void handleResponse(String json) {
		try {
			JSONObject object = new JSONObject(json);

			int result = object.optInt("status");
			// req_seq arrives as a string. If it is missing, parseInt gets "" and throws
			// NumberFormatException, which this catch does not handle, so it reaches the caller.
			int reqSeq = Integer.parseInt(object.optString("req_seq"));
			
			// Any nonzero status finishes the request as published without picture URLs. Status 0
			// leaves the item pending.
			if (result != 0) {
				finishRequest(reqSeq, "");
			}
		} catch (JSONException ex) {
			 Log.e(ex);
		}
	}

	public final void uploadItems(List files, Trends trends) {
		pendingItems.add(trends);
		// The DAO is created only here, so finishRequest depends on uploadItems having run first.
		trendsStore = new TrendsDao(MyApplication.getInstance());
		handler.removeMessages(1);

		uploadTask = new UploadTask(this, 1, trends.getId());
		// Unlike sendFile, this does not cancel the previous task, and execute uses the default
		// serial executor.
		uploadTask.execute(new List[] { files });
	}

}
