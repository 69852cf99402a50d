package com.calvivio.shuowan.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.Locale;

/**
 * A date dialog that writes the picked day into an EditText as "1995年06月15日". It opens on the
 * field's date, or on the default date when the field holds none.
 */
public class DatePickerHelper {
	private Context context;
	private String defaultDate;

	public DatePickerHelper(Context context, String defaultDate) {
		this.context = context;
		this.defaultDate = defaultDate;
	}

	public void show(final EditText target) {
		String date = target.getText().toString().trim();
		String[] parts = (date.length() > 0 ? date : defaultDate).split("[年月日]");
		DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				target.setText(String.format(Locale.CHINA, "%d年%02d月%02d日", year, month + 1, day));
			}
		}, Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
		dialog.show();
	}
}
