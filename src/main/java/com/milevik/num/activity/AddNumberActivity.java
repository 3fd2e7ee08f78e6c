package com.milevik.num.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.milevik.num.R;

/**
 * Number entry for BlockSelection's add_new: OK returns the typed text as the "value" extra, which
 * BlockSelection checks and stores under request code 1.
 */
public class AddNumberActivity extends AppCompatActivity {

	private EditText number_input;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_number);
		number_input = (EditText) findViewById(R.id.number_input);
		findViewById(R.id.ok).setOnClickListener(new OkClickListener());
	}

	class OkClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			Intent result = new Intent();
			result.putExtra("value", number_input.getText().toString());
			setResult(RESULT_OK, result);
			finish();
		}
	}
}
