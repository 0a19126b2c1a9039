package com.sy.traveling.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.sy.traveling.R;

/***
 * 创建自定义的Dialog
 *
 */
public class DialogUtil {
	
	
	
	/**
	 * 只带确定按钮的提示框
	 * @param context
	 * @param title
	 * @param message
	 */
	public static void showAlertMsg(Context context, String title, String message){
		// Delegates to the full form with no cancel button: a null cancel title and listener leave
		// only the confirm button.
		showAlertMsg(context, title, message, "确定", null, null, null);
	}
	
	/**
	 * 默认带着确定提示
	 * @param context
	 * @param message
	 */
	public static void showAlertMsg(Context context, String message) {
		showAlertMsg(context, "提示", message, "确定", null, null, null);
	}
	
	
	/**
	 * Same as the title form, but the confirm listener runs when the button is pressed.
	 */
	public static void showAlertMsg(Context context, String title, String message,
			DialogInterface.OnClickListener sureListener) {
		showAlertMsg(context, title, message, "确定", sureListener, null, null);
	}
	
	/**
	 * Adds a cancel button with the given title; it has no listener, so pressing it only closes
	 * the dialog.
	 */
	public static void showAlertMsg(Context context, String title, String message,
			DialogInterface.OnClickListener sureListener, String canleTitle ) {
		showAlertMsg(context, title, message, "确定", sureListener, canleTitle, null);
	}
	
	/**
	 * 可自定义确定和取消按钮的提示框
	 * @param context
	 * @param title
	 * @param message
	 * @param sureTitle
	 * @param sureListener
	 * @param canleTitle
	 * @param canleListener
	 */
	public static void showAlertMsg(Context context, String title, String message,
			String sureTitle, DialogInterface.OnClickListener sureListener, String canleTitle,
			DialogInterface.OnClickListener canleListener) {
		// A finishing Activity cannot show a window, so the dialog is skipped and nothing is
		// shown. Any other Context is always tried.
		if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
			AlertDialog dialog = new AlertDialog.Builder(context).create();
			dialog.setTitle(title);
			dialog.setMessage(message);
			dialog.setButton(sureTitle, sureListener);
			dialog.setButton2(canleTitle, canleListener);
			dialog.show();
		}
	}
	
	
	
	/**
	 * 选择器
	 * 
	 * @param context
	 * @param title
	 * @param items
	 * @param clickListener
	 */
	public static void showListViewDialog(Context context, String title, String[] items,
			DialogInterface.OnClickListener clickListener ) {
		showListViewDialog(context, title, items, clickListener, null, null);
	}

	/**
	 * 选择器
	 * 
	 * @param context
	 * @param title
	 * @param items
	 * @param itemClickListener
	 * @param positiveButtonText
	 * @param positiveButtonOnClickListener
	 */
	public static void showListViewDialog(Context context, String title, String[] items,
			DialogInterface.OnClickListener itemClickListener, String positiveButtonText,
			DialogInterface.OnClickListener positiveButtonOnClickListener) {
		// The guard against a finishing Activity comes after the builder is set up, so building is
		// harmless. Only show() is skipped.
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(title);
		dialog.setItems(items, itemClickListener);
		// The cancel button is added only when a positive button is given. Without one, choosing
		// an item is the only action.
		if (positiveButtonText != null) {
			dialog.setPositiveButton(positiveButtonText, positiveButtonOnClickListener);
			dialog.setNegativeButton("取消", null);
		}
		if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
			dialog.show();
		}
	}
	
	/**
	 * 进度条默认可取消
	 * @param context
	 * @param title
	 * @param message
	 * @return
	 */
	public static ProgressDialog showProgressDialog(Context context, String title, String message) {
		return showProgressDialog(context, title, message, true);
	}

	/**
	 * 进度Dialog
	 * 
	 * @param context
	 * @param title
	 * @param message
	 * @param isCancle
	 * @return
	 */
	public static ProgressDialog showProgressDialog(Context context, String title, String message,
			boolean isCancle) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setCancelable(isCancle);
		dialog.setIcon(R.drawable.ic_launcher);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Returns null when the Activity is finishing, so callers must null-check before calling
		// dismiss.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			dialog = null;
		} else {
			dialog.show();
		}
		return dialog;
	}
	
	
	
	/**
	 * 自定义的进度提示
	 * @param activity
	 * @param msg
	 */
	public static PopupWindow showMyWaitingProgressDialog(Activity activity, String msg, boolean isCanCancel) {
		// Always returns null. Callers get no window back.
		return null;
	}
	
	
	/**
	 * Toast提示
	 * 
	 * @param context
	 * @param msg
	 */
	public static void showToastMsg(Context context, String msg) {
		// A null message gives no toast in the long form. The short form below has no such check.
		if (msg != null) {
			Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Toast提示
	 * 
	 * @param context
	 * @param msg
	 */
	public static void showToastMsgShort(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
