/*
 * A Dialog built with the dialogw style and the dialog_process layout, shown while requests run.
 */
package com.cyrerel.util;

import android.app.Dialog;
import android.content.Context;

import com.example.cyrerel.R;

/**
 * 加载中的对话框
 */
public class ProcessDialogUtil extends Dialog {

	public ProcessDialogUtil(Context context) {
		super(context, R.style.dialogw);
		setContentView(R.layout.dialog_process);
	}
}
