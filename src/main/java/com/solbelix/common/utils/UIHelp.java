/*
 * Builds AlertDialogs, a single tracked ProgressDialog, toasts and keyboard hiding for an
 * Activity. The listener-based dialog variants wrap caller callbacks. The loading pair shares the
 * static loadingDialog: showLoading always closes any earlier dialog before opening a new one, and
 * closeLoading clears the reference.
 */
package com.solbelix.common.utils;

import java.util.ArrayList;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 对话框、提示框、加载框
 */
public class UIHelp {

	/** 当前显示的加载框 */
	private static ProgressDialog loadingDialog;

	/**
	 * 确认对话框的回调
	 */
	public interface OnConfirmDialogClickListener {
		void onOkClick();

		void onCancelClick();
	}

	/**
	 * 竖排菜单对话框的回调
	 */
	public interface OnVerticalMenuClickListener {
		boolean onFirstClick();

		boolean onSecondClick();

		boolean onCancelClick();
	}

	public static void showConfirmDialog(Activity activity, String msg,
			final OnConfirmDialogClickListener listener) {
		new AlertDialog.Builder(activity).setTitle("提示").setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// A null listener makes both buttons only close the dialog.
						if (listener != null) {
							listener.onOkClick();
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (listener != null) {
							listener.onCancelClick();
						}
					}
				}).show();
	}

	public static void showConfirmDialog(Activity activity, String msg,
			DialogInterface.OnClickListener onOk) {
		// A null negative listener still closes the dialog when Cancel is pressed, because
		// AlertDialog buttons dismiss on click.
		new AlertDialog.Builder(activity).setTitle("提示").setMessage(msg)
				.setPositiveButton("确定", onOk).setNegativeButton("取消", null)
				.show();
	}

	public static void showAlertDialog(Activity activity, String msg) {
		new AlertDialog.Builder(activity).setTitle("提示").setMessage(msg)
				.setPositiveButton("确定", null).show();
	}

	public static void showAlertDialog(Activity activity, String title,
			String msg, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(msg)
				.setPositiveButton("确定", listener).show();
	}

	/**
	 * 竖排两项菜单，空的一项不显示
	 */
	public static void showVerticalMenuDialog(Activity activity, String title,
			String first, String second,
			final OnVerticalMenuClickListener listener) {
		// Empty strings are dropped, so indexes shift. With first empty and second set, the only
		// row has which 0, and because hasFirst is false the click goes to onSecondClick.
		final ArrayList<String> items = menuItems(first, second);
		final boolean hasFirst = !StringTools.isEmpty(first);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		if (!StringTools.isEmpty(title)) {
			builder.setTitle(title);
		}
		builder.setItems(items.toArray(new String[items.size()]),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0 && hasFirst) {
							listener.onFirstClick();
						} else {
							listener.onSecondClick();
						}
					}
				});
		// The boolean results returned by the listener methods are not read here.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onCancelClick();
			}
		});
		builder.show();
	}

	/**
	 * 竖排两项菜单，点第一项 which 为 0，第二项为 1
	 */
	public static void showVerticalMenuDialog(Activity activity, String title,
			String first, String second, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		if (!StringTools.isEmpty(title)) {
			builder.setTitle(title);
		}
		// Both strings become rows even when they are empty, so the row indexes never shift.
		builder.setItems(new String[] { first, second }, listener);
		builder.setNegativeButton("取消", null);
		builder.show();
	}

	private static ArrayList<String> menuItems(String first, String second) {
		ArrayList<String> items = new ArrayList<String>();
		if (!StringTools.isEmpty(first)) {
			items.add(first);
		}
		if (!StringTools.isEmpty(second)) {
			items.add(second);
		}
		return items;
	}

	public static void showLoading(Activity activity) {
		showLoading(activity, "正在加载...");
	}

	public static void showLoading(Activity activity, String msg) {
		// Closing first keeps at most one tracked dialog. Without it, an earlier dialog would stay
		// on screen with no reference left to dismiss it.
		closeLoading();
		loadingDialog = new ProgressDialog(activity);
		loadingDialog.setMessage(msg);
		// Back can cancel the dialog, which dismisses it without clearing loadingDialog.
		// closeLoading then sees isShowing false and only drops the reference.
		loadingDialog.setCancelable(true);
		loadingDialog.show();
	}

	/**
	 * 关闭加载框，未显示时什么也不做
	 */
	public static void closeLoading() {
		if (loadingDialog != null) {
			if (loadingDialog.isShowing()) {
				try {
					// Any exception from dismiss is logged rather than thrown, and the reference
					// is cleared either way.
					loadingDialog.dismiss();
				} catch (Exception e) {
					Log.e(e);
				}
			}
			loadingDialog = null;
		}
	}

	public static void showToastByLength(Context context, String msg, int duration) {
		Toast.makeText(context, msg, duration).show();
	}

	public static void hideSoftInputFromWindow(EditText editText) {
		InputMethodManager imm = (InputMethodManager) editText.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the EditText's window token, so only the window that view is attached to is
		// affected; flag 0 adds no extra hide conditions.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
}
