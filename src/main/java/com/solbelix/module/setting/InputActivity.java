package com.solbelix.module.setting;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.solbelix.BaseActivity;
import com.solbelix.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * 单项输入：文本（昵称、手机、邮箱）或日期（生日）。
 * 点“确定”以 RESULT_OK 返回，Bundle 中 "result" 为输入的文字或 yyyy-MM-dd 日期。
 *
 */
public class InputActivity extends BaseActivity {

	private EditText inputEdit;
	private TextView countText;
	private int maxLen;

	/**
	 * @param title 标题
	 * @param value 当前值
	 * @param maxLen 最多字数
	 * @param inputType -1 文本，1 手机，0 邮箱，2 日期
	 * @param requestCode 返回给 activity 的请求码
	 * @param mode 0 文本输入，1 日期选择
	 */
	public static void launch(Activity activity, String title, String value, int maxLen,
			int inputType, int requestCode, int mode) {
		Intent intent = new Intent(activity, InputActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("value", value);
		intent.putExtra("maxLen", maxLen);
		intent.putExtra("inputType", inputType);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input);
		Intent intent = getIntent();
		setHeadView(1, "返回", intent.getStringExtra("title"), 1, "确定");
		maxLen = intent.getIntExtra("maxLen", 16);

		inputEdit = (EditText) findViewById(R.id.etInput);
		countText = (TextView) findViewById(R.id.zishu);
		inputEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLen) });
		switch (intent.getIntExtra("inputType", -1)) {
		case 1: // 手机
			inputEdit.setInputType(InputType.TYPE_CLASS_PHONE);
			break;
		case 0: // 邮箱
			inputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			break;
		case 2: // 日期，只能通过日历选择
			inputEdit.setInputType(InputType.TYPE_NULL);
			break;
		default:
			inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
			break;
		}
		// 字数提示，例如 "3/16"
		inputEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				countText.setText(s.length() + "/" + maxLen);
			}
		});
		String value = intent.getStringExtra("value");
		inputEdit.setText(value == null ? "" : value);
		countText.setText(inputEdit.length() + "/" + maxLen);

		if (intent.getIntExtra("mode", 0) == 1) {
			// 日期模式：点输入框或日历按钮弹出日期选择
			inputEdit.setFocusable(false);
			countText.setVisibility(View.GONE);
			setOnClickListener(R.id.etInput, R.id.bt_calendar);
		} else {
			findViewById(R.id.bt_calendar).setVisibility(View.GONE);
		}
		setOnClickListener(R.id.bt_clear);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.head_right_img:
			Intent data = new Intent();
			data.putExtra("result", inputEdit.getText().toString().trim());
			setResult(RESULT_OK, data);
			finish();
			break;
		case R.id.bt_clear:
			inputEdit.setText("");
			break;
		case R.id.etInput:
		case R.id.bt_calendar:
			showDatePicker();
			break;
		default:
			break;
		}
	}

	/**
	 * 以输入框中的 yyyy-MM-dd 为初始日期，无法识别时取今天。
	 */
	private void showDatePicker() {
		Calendar calendar = Calendar.getInstance();
		String[] parts = inputEdit.getText().toString().trim().split("-");
		if (parts.length == 3) {
			try {
				calendar.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1,
						Integer.parseInt(parts[2]));
			} catch (NumberFormatException e) {
				calendar = Calendar.getInstance();
			}
		}
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				inputEdit.setText(String.format(Locale.CHINA, "%04d-%02d-%02d", year,
						monthOfYear + 1, dayOfMonth));
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH)).show();
	}
}
