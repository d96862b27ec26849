package com.belrivia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.gs.adapter.SortAdapter;
import com.gs.model.SortModel;
import com.gs.util.CharacterParser;

import java.util.ArrayList;
import java.util.List;

/**
 * The city search of the city picker (MainActivity): the cities it hands over as "view" are
 * filtered by name or pinyin initials; the one tapped becomes the local city, as in the picker.
 */
public class SearchActivity extends Activity {
	private List<SortModel> cities;
	private final List<Object> found = new ArrayList<Object>();
	private SortAdapter adapter;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_city);
		cities = (List<SortModel>) getIntent().getSerializableExtra("view");
		if (cities == null) {
			cities = new ArrayList<SortModel>();
		}
		ListView list = (ListView) findViewById(R.id.search_city_list);
		adapter = new SortAdapter(this, found);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SortModel city = (SortModel) found.get(position);
				getSharedPreferences(MapApps.localCity, MODE_PRIVATE).edit().putString("shiId", city.getId()).commit();
				finish();
			}
		});
		((EditText) findViewById(R.id.search_city_edit)).addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				filter(s.toString().trim().toLowerCase());
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void filter(String text) {
		found.clear();
		if (text.length() > 0) {
			for (SortModel city : cities) {
				if (city.getName().contains(text) || CharacterParser.getSelling(city.getName()).startsWith(text)) {
					found.add(city);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}
}
