/*
 * An activity that lists every image in the "miniseg" assets folder as a scaled preview row.
 * Tapping a row returns that file's name, together with the mode it was launched with, as an OK
 * result and closes the activity. Rows are mapped back to file names by position in a fresh folder
 * listing.
 */
package com.cyvavel.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.cyvavel.a_counter.CustomAdapter;
import com.cyvavel.a_counter.CustomData;
import com.cyvavel.a_counter.R;
import com.cyvavel.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FontList extends Activity {


	int mode = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.font_select);

		// Sent back unchanged as "modeFont", so the caller can tell which slot the chosen font is
		// for.
		mode = getIntent().getIntExtra("mode", 0);

		List<CustomData> list = new ArrayList<CustomData>();


		AssetManager as = getResources().getAssets();

		String[] s = null;
		try {
			s = as.list("miniseg");
			for (int i = 0; i < s.length; i++) {
				LogUtil.d(s[i]);
				try {
					InputStream is = as.open("miniseg/" + s[i]);
					Bitmap bitmap = BitmapFactory.decodeStream(is);
					is.close();

					// Every preview is forced to 455 × 52 px (91 × 5 wide) without filtering,
					// whatever its source size.
					bitmap = Bitmap.createScaledBitmap(bitmap, 91 * 5, 52, false);

					CustomData acc = new CustomData();
					acc.setImagaData(bitmap);
					list.add(acc);

				} catch (IOException e) {

					// A file that fails to open adds no row, and the loop moves on to the next
					// file.
					LogUtil.e(e.toString());

				}
			}
		} catch (IOException e2) {

		}

		CustomAdapter adapter = new CustomAdapter(FontList.this,
				0, list);

		final ListView listView = (ListView) findViewById(R.id.list);

		listView.setAdapter(adapter);


		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(
					AdapterView<?> adapter,
					View view, int pos, long id) {

				AssetManager as = getResources().getAssets();

				String[] s = null;
				try {
					s = as.list("miniseg");

					System.gc();

					// Reusing the launching intent as the result also sends back all the extras it
					// came with.
					Intent intent = FontList.this.getIntent();

					intent.putExtra("modeFont", mode);

					// The tapped position indexes the new listing, so rows must stay in the same
					// order as as.list returns the files.
					intent.putExtra("selectedFont", s[pos]);

					setResult(RESULT_OK, intent);

					finish();
				} catch (IOException e2) {

					e2.printStackTrace();

				}

			}
		});
	}

}
