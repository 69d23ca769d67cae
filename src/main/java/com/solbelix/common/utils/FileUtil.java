/*
 * Helpers for files under external storage: creating folders below a Solbelix directory, loading
 * bitmaps from files, saving bitmaps as JPEG or PNG, copying streams and files, and deleting
 * trees. Each method that builds a path from the storage root goes through getStorageDirectory,
 * which throws when storage is not mounted. I/O failures in the load, save and copy helpers are
 * logged rather than thrown, so callers see a null bitmap or a missing or partial file instead of
 * an exception.
 */
package com.solbelix.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
	private static final String appPath = "/Solbelix/";
	
	/**
	 * createNewFile leaves an existing file untouched, and that file is returned as is; I/O errors
	 * reach the caller.
	 */
	public static File creatSDFile(String fileName) throws IOException {
		File file = new File(fileName);
		file.createNewFile();
		return file;
	}

	public static File createAppPath(String path) {
		// path is appended after "/Solbelix/", e.g. "img" gives <storage>/Solbelix/img; missing
		// folders are created.
		File file = new File(getStorageDirectory() + appPath + path);
		if(!file.exists()) {
			file.mkdirs();
		}
		return file;
	}
	public static void deleteFile(File file){
		// Children are deleted first because a directory can only be removed once empty; a null
		// listing is handled like an empty one.
		if(file.isFile()){
			file.delete();
		}else if(file.isDirectory()){
			File[] childFiles = file.listFiles();
			if(childFiles == null || childFiles.length == 0){
				file.delete();
				return;
			}
			for(File childFile:childFiles){
				deleteFile(childFile);
			}
			file.delete();
		}
	}
	public static File getAppPath() {
		// File collapses the doubled slash, so this names the same folder as <storage>/Solbelix.
		File file = new File(getStorageDirectory() + "//Solbelix/");
		if(!file.exists()) {
			file.mkdirs();
		}
		return file;
	}
	
	public static String getAppPathStr() {
		String path = "";
		// If storage is not mounted the exception is caught here and path stays empty instead of
		// the exception reaching the caller.
		try {
			path = getStorageDirectory() + "//Solbelix/";
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		File file = new File(path);
		if(!file.exists()) {
			file.mkdirs();
		}
		return file.getAbsolutePath();
	}
	
	public static Bitmap getBitmap(String fileName) {
		FileInputStream is;
		Bitmap bitmap = null;
		File imagefile = new File(fileName);
		if (imagefile.exists()) {
			try {
				is = new FileInputStream(imagefile);
			} catch (FileNotFoundException e) {
				Log.e(e);
				is = null;
			}
			bitmap = BitmapFactory.decodeStream(is);
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					Log.e(e);
				}
			}
		} else {
			Log.e("Image not found");
		}
		return bitmap;
	}
	public static Bitmap getBitmapNew(String fileName) {
		FileInputStream is;
		Bitmap bitmap = null;
		File imagefile = new File(fileName);
		if (imagefile.exists()) {
			try {
				is = new FileInputStream(imagefile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				is = null;
			}
			// Above 100000 bytes the image is decoded at half its width and height.
			if(imagefile.length() > 100000){
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inSampleSize = 2;
				bitmap = BitmapFactory.decodeStream(is,null,opts);
			}else{
				bitmap = BitmapFactory.decodeStream(is);
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					Log.e(e);
				}
			}
		} else {
			Log.e("Image not found");
		}
		return bitmap;
	}

	public static File getCoverPath(String virtualPath) {
		String path = getStorageDirectory() + "/Solbelix/";
		String[] parts = virtualPath.split("\\/");
		// Drops the last path segment, e.g. "a/b/c.jpg" gives the folder <storage>/Solbelix/a/b/.
		String coverPath = virtualPath.replace(parts[parts.length - 1], "");
		File file = new File(path + coverPath);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}
	
	public static File getSDCardPath() {
		String path = getStorageDirectory();
		File file = new File(path);
		if(!file.exists()) {
			file.mkdirs();
		}
		return file;
	}
	private static String getStorageDirectory() {
		if (isSDMounted()) {
			return Environment.getExternalStorageDirectory().getPath();
		} else {
			// T is fixed as RuntimeException, so the compiler asks for no throws clause, yet the
			// checked Exception built here is what the caller receives; the return type only lets
			// this line be written as a throw.
			throw FileUtil.<RuntimeException>sneakyThrow(
					new Exception("SDCard not mounted!"));
		}
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(
			Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * MEDIA_MOUNTED means the storage is present with read and write access.
	 */
	public static boolean isSDMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
	public static void saveBitmap(String virtualPath, Bitmap bitmap) {
		File file = new File(virtualPath);
		// An existing file is never overwritten. The folder is the text before the last segment,
		// e.g. /sd/a/pic.jpg gives /sd/a/, and the write goes to /sd/a//pic.jpg, which File treats
		// as /sd/a/pic.jpg.
		if (!file.exists()) {
			String[] parts = virtualPath.split("\\/");
			String coverPath = parts[parts.length - 1];
			String path = virtualPath.substring(0, virtualPath
					.indexOf(coverPath));
			File folder = new File(path);
			if (!folder.exists()) {
				folder.mkdirs();
			}
			writeToFile(bitmap, new File(path + "/" + coverPath));
		}
	}
	
	public static void saveBitmapNew(String virtualPath, Bitmap bitmap,
			String suffixName) {
		// Unlike saveBitmap this always writes, takes the format from suffixName rather than the
		// name, and appends .lbq, e.g. /sd/a/pic with .png writes PNG data to /sd/a/pic.lbq.
		int index = virtualPath.lastIndexOf("/");
		String filePath = virtualPath.substring(0, index);
		File folder = new File(filePath);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		writeToFileNew(bitmap, new File(virtualPath + ".lbq"), suffixName);
	}

	public static void writeInputStreamToFile(InputStream input, String path,
			String name) {
		FileOutputStream out = null;
		try {
			File file = createAppPath(path);
			// name is appended to the folder with no separator, so it must begin with a slash,
			// e.g. path img and name /a.jpg give <storage>/Solbelix/img/a.jpg; input is read to
			// its end but not closed here.
			File target = FileUtil.creatSDFile(file.getAbsolutePath() + name);
			out = new FileOutputStream(target);
			byte[] buffer = new byte[1024 * 4];
			int len = 0;
			while ((len = input.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
		} catch (Exception e) {
			Log.e(e);
		} finally {
			try {
				out.close();
			} catch (Exception e) {
				Log.e(e);
			}
		}
	}
	private static void writeToFile(Bitmap bitmap, File file) 
	{
		if (file.exists()) {
			file.delete();
		}
		String fileName = file.getName();
		// The suffix keeps its dot and runs from the last dot in the name to the end.
		String suffixName = fileName.substring(fileName.lastIndexOf('.'),
				fileName.length());
		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = new FileOutputStream(file);
			BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(
					fileOutputStream);
			// A null bitmap, or a suffix other than .jpeg, .jpg or .png in any letter case, leaves
			// the file created but empty; quality 100 matters only for JPEG, since PNG is
			// lossless.
			if (bitmap != null) {
				if (".JPEG".equalsIgnoreCase(suffixName)
						|| ".JPG".equalsIgnoreCase(suffixName)) {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
							bufferedOutputStream);
					bufferedOutputStream.flush();
					bufferedOutputStream.close();
				} else if (".PNG".equalsIgnoreCase(suffixName)) {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100,
							bufferedOutputStream);
					bufferedOutputStream.flush();
					bufferedOutputStream.close();
				}
			} else {
				bufferedOutputStream.close();
			}
		} catch (Exception e) {
			Log.e(e);
		}finally{
			// Closing the underlying stream here releases the file even when compress or flush
			// throws.
			if(fileOutputStream != null){
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					Log.e(e);
				}
			}
		}
	}
	
	private static void writeToFileNew(Bitmap bitmap, File file, String suffixName) 
	{
		if (file.exists()) {
			file.delete();
		}
		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = new FileOutputStream(file);
			BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(
					fileOutputStream);
			if (bitmap != null) {
				if (".JPEG".equalsIgnoreCase(suffixName)
						|| ".JPG".equalsIgnoreCase(suffixName)) {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
							bufferedOutputStream);
					bufferedOutputStream.flush();
					bufferedOutputStream.close();
				} else if (".PNG".equalsIgnoreCase(suffixName)) {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100,
							bufferedOutputStream);
					bufferedOutputStream.flush();
					bufferedOutputStream.close();
				}
			} else {
				bufferedOutputStream.close();
			}
		} catch (Exception e) {
			Log.e(e);
		}finally{
			if(fileOutputStream != null){
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					Log.e(e);
				}
			}
		}
	}
	
	/**
	 * Unlike the other helpers this is an instance method. It copies in 5 KB chunks to
	 * folder/newfile, creating or truncating that file; the folder must already exist, or the open
	 * fails and is only logged.
	 */
	public void copyFileToFolderAndRename(String oldfile, String folder, 
	 					  String newfile) {
		 int byteread = 0;
		 File copyfile = new File(oldfile);
		 try {
			 InputStream iin = new FileInputStream(copyfile);
			 OutputStream out = new FileOutputStream(folder + File.separator + newfile);
			 byte[] bytebuffer = new byte[1024 * 5];
			 while((byteread = iin.read(bytebuffer)) != -1) {
				 out.write(bytebuffer, 0, byteread);
			 }
			 out.flush();
			 out.close();
			 iin.close();
		} catch (Exception e) {
			Log.e(e);
		}
	}
	 
	 
}
