/*
 * Serializable holder for one file to upload, with an integer file type and an integer thumbnail
 * value. UploadTask sends both numbers as form fields before streaming the file's bytes.
 */
package com.solbelix.core;

import java.io.File;
import java.io.Serializable;

public final class FilePost implements Serializable {
	private int fileType;
	private int thumbnail;
	private File file;
	
	public final int getFileType() {
		return fileType;
	}
	public final void setFileType(int fileType) {
		this.fileType = fileType;
	}
	public final void setFile(File file) {
		this.file = file;
	}
	public final int getThumbnail() {
		return thumbnail;
	}
	public final void setThumbnail(int thumbnail) {
		this.thumbnail = thumbnail;
	}
	public final File getFile() {
		return file;
	}

	@Override
	public final String toString() {
		return "FilePost [fileType=" + fileType + ", thumbnail=" + thumbnail + ", file=" + file + "]";
	}
	
	
}
