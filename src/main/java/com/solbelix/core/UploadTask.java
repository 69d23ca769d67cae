/*
 * Performs the network side of an upload. It posts the given FilePost list as one
 * multipart/form-data request to the file server, with the user's uid, key and reqSeq in the query
 * string. Each file contributes a filetype field, a thumbnail field and a binary file part
 * streamed in 1 KB chunks. The response text goes to the owner's handler under messageWhat and,
 * when the owner has pending items, to handleResponse. Any exception instead sends a status-1 JSON
 * string carrying reqSeq.
 */
package com.solbelix.core;

import android.os.AsyncTask;
import android.os.Message;

import com.solbelix.UserDataHolder;
import com.solbelix.common.utils.Log;
import com.solbelix.common.utils.SharedPreferenceConstants;
import com.solbelix.common.utils.StringTools;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

final class UploadTask extends AsyncTask<List, Void, Void> {
	
	final TransferManager owner;
	private int messageWhat;
	/**
	 * Zero when built with the two-argument constructor, yet still sent as req_seq.
	 */
	private int reqSeq;

	public UploadTask(final TransferManager owner, int messageWhat) {
		this.owner = owner;
		this.messageWhat = messageWhat;
	}

	public UploadTask(final TransferManager owner, int messageWhat, final int reqSeq) {
		this.owner = owner;
		this.messageWhat = messageWhat;
		this.reqSeq = reqSeq;
	}

	@SuppressWarnings({"rawtypes" })
	@Override
	protected final Void doInBackground(final List... params) {
		String url = "";
		OutputStream outputStream = null;
		String responses = "";
		DataInputStream dis = null;

		Log.d("=====开始上传=====");
		
		// Created before the request so the success path can fill obj; the failure path replaces
		// it with one obtained from the handler.
		Message message = new Message();
		message.what = messageWhat;
		
		try {
			url = SharedPreferenceConstants.getFileServer() + "/solbelixWeb/Upload?uid=" + UserDataHolder.getUserInfo().getUid() + "&cookie=" + UserDataHolder.getUserInfo().getKey() + "&req_seq=" + reqSeq;
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setUseCaches(false);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("connection", "Keep-Alive");
			connection.setRequestProperty("user-agent", "Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Win64; x64; Trident/5.0)");
			connection.setRequestProperty("Charsert", "UTF-8");
			// This boundary must match every "--" delimiter written below, so changing it means
			// changing all of them together.
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=0xKhTmLbOuNdArY");

			outputStream = new DataOutputStream(connection.getOutputStream());
			StringBuffer stringBuffer = new StringBuffer();

			List<FilePost> files = params[0];
			int i = 0;
			for (FilePost file : files) {
				stringBuffer.append("--0xKhTmLbOuNdArY\r\n").append("Content-Disposition: form-data; name=\"filetype\"\r\n\r\n").append(file.getFileType())
					.append("\r\n--0xKhTmLbOuNdArY\r\n").append("Content-Disposition: form-data; name=\"thumbnail\"\r\n\r\n").append(file.getThumbnail()).append("\r\n")
					.append("--0xKhTmLbOuNdArY\r\n").append("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getFile().getName() + "\"\r\n")
					.append("Content-Type: application/octet-stream\r\nContent-Transfer-Encoding: binary\r\n\r\n");
				// getBytes without a charset uses the platform default, UTF-8 on Android, which
				// covers the file name in the part header.
				outputStream.write(stringBuffer.toString().getBytes());
				// Cleared so the next file's part headers do not repeat this file's headers.
				stringBuffer.delete(0, stringBuffer.length());

				dis = new DataInputStream(new FileInputStream(file.getFile()));
				int bytes = 0;
				byte[] bufferOut = new byte[1024];
				while ((bytes = dis.read(bufferOut)) != -1) {
					outputStream.write(bufferOut, 0, bytes);
				}
				
				i++;
				// The closing boundary is written only after the last file; between files, a CRLF
				// separates the data from the next "--" line. An empty list writes no parts and no
				// closing boundary.
				if (i == files.size()) {
					outputStream.write("\r\n--0xKhTmLbOuNdArY--".getBytes());
				} else {
					outputStream.write("\r\n".getBytes());
				}

				dis.close();
			}

			outputStream.flush();
			outputStream.close();
			// Blocks until the server replies, and the raw text becomes message.obj.
			responses = StringTools.inputStream2String(connection.getInputStream());
			Log.d("=====上传结束=====");
			Log.i("json:" + responses);

			message.obj = responses;
			owner.handler.sendMessage(message);
			
			// Runs on this background thread, so finishRequest's DAO updates also run off the main
			// thread.
			if (owner.pendingItems.size() > 0) {
				owner.handleResponse(responses);
			}
		} catch (Exception e) {
			// The error string carries status 1 and req_seq, the same keys handleResponse reads
			// from a server reply.
			message = Message.obtain(owner.handler, messageWhat);
			message.obj = "{status:1, error_code:1, req_seq:\"" + reqSeq + "\"}";
			owner.handler.sendMessage(message);

			Log.e("======上传出错======");
			Log.e(e);
		}

		return null;
	}
}
