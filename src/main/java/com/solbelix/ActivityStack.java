/*
 * Keeps a static, lazily created stack of live activities so any code can find the foreground one
 * or finish them all. Every static method calls prepare first, so the stack always exists before
 * it is touched. The singleton instance holds no state of its own, and all data lives in the
 * static stack.
 */
package com.solbelix;

import java.util.Stack;

import android.app.Activity;
import android.content.Context;

/**
 * 当前存活的Activity栈，栈顶为当前界面
 */
public class ActivityStack {

	private static ActivityStack instance;
	private static Stack<Activity> activities;

	private ActivityStack() {
	}

	/**
	 * 保证栈已创建
	 */
	public static void prepare() {
		if (activities == null) {
			activities = new Stack<Activity>();
		}
	}

	public static ActivityStack getInstance() {
		prepare();
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	public static Stack<Activity> getActivities() {
		prepare();
		return activities;
	}

	public static void push(Activity activity) {
		prepare();
		activities.push(activity);
	}

	/**
	 * Removes by equals from anywhere in the stack, not only from the top. An activity that is not
	 * present is ignored.
	 */
	public static void remove(Activity activity) {
		prepare();
		activities.remove(activity);
	}

	/**
	 * 栈顶的Activity，栈空时为null
	 */
	public static Activity current() {
		prepare();
		if (activities.isEmpty()) {
			return null;
		}
		return activities.peek();
	}

	public static Activity currentActivity() {
		return current();
	}

	/**
	 * 关闭所有Activity，退出应用
	 */
	public static void exitAll(Context context) {
		prepare();
		// Each activity is popped before it is finished, so it leaves the stack exactly once.
		// Activities already finishing are skipped, so finish is not called on them again.
		while (!activities.isEmpty()) {
			Activity activity = activities.pop();
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
