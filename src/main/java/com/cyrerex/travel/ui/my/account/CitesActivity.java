/*
 * Drives a three-level province, city and district picker built from three wheels over the lists
 * held in LiveApplication. Each lower level is filtered from its full list by matching a child's
 * pid with the selected parent's id. Choosing a parent rebuilds the wheels below it and resets
 * them to their first entry. The chosen district id is written into ModifyUserActivity's static
 * livId when the intent's type extra is "0", and into residId otherwise. onClickDone only
 * broadcasts and closes, so the selection travels through those static fields.
 */
package com.cyrerex.travel.ui.my.account;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.model.CityModel;

import java.util.ArrayList;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class CitesActivity extends BaseActivity {

	/**
	 * Shared by all three wheels. It is set while any wheel is dragged so onChanged callbacks are
	 * skipped, and the scroll-finished handlers then recompute from the wheel's current item.
	 */
	private boolean scrolling = false;
	private ArrayList<CityModel> pData;
	private ArrayList<CityModel> cData;

	/**
	 * Cities of the selected province, cleared and refilled in place each time the province
	 * changes.
	 */
	private ArrayList<CityModel> cityData = new ArrayList<CityModel>();
	/**
	 * Districts of the selected city, cleared and refilled in place.
	 */
	private ArrayList<CityModel> dcData = new ArrayList<CityModel>();
	private ArrayList<CityModel> dData;

	private String type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cities_layout);
		PushManager.getInstance().initialize(this.getApplicationContext());
		// "0" makes livId the target field; any other value, including a missing extra, makes it
		// residId.
		type = getIntent().getStringExtra("type");
		// 读取城市数据
		pData = LiveApplication.pData;
		
		cData = LiveApplication.cData;
		
		dData = LiveApplication.dData;

		final WheelView country = (WheelView) findViewById(R.id.province);
		country.setVisibleItems(5);
		ArrayWheelAdapter pAdapter = new ArrayWheelAdapter<CityModel>(this,
				pData);
		pAdapter.setTextSize(18);
		country.setViewAdapter(pAdapter);

		final WheelView city = (WheelView) findViewById(R.id.city);
		city.setVisibleItems(5);

		final WheelView district = (WheelView) findViewById(R.id.district);
		district.setVisibleItems(5);

		country.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!scrolling) {
					Log.e("debug", "ponchg");
					// Filter example: if the new province's id is "5", cityData receives every
					// city whose pid is "5", in cData order.
					cityData.clear();
					CityModel c;
					for (int i = 0; i < cData.size(); i++) {
						c = cData.get(i);
						if (c.pid.equals(pData.get(newValue).id)) {
							cityData.add(c);
						}
					}

					updateCities(city, cityData, newValue);

					dcData.clear();
					CityModel d;
					for (int i = 0; i < dData.size(); i++) {
						d = dData.get(i);
						// The first city's districts are loaded because updateCities selects city
						// 0. This read assumes the province has at least one city.
						if (d.pid.equals(cityData.get(0).id)) {
							dcData.add(d);
						}
					}

					updateDistricts(district, dcData, 0);
				}
			}
		});

		country.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
				scrolling = true;
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// The drag suppressed onChanged, so the city and district lists are rebuilt here
				// from the wheel's resting item.
				scrolling = false;
				CityModel c;
				Log.e("debug", "pfin");
				cityData.clear();
				for (int i = 0; i < cData.size(); i++) {
					c = cData.get(i);
					if (c.pid.equals(pData.get(country.getCurrentItem()).id)) {
						cityData.add(c);
					}
				}

				updateCities(city, cityData, country.getCurrentItem());

				dcData.clear();
				CityModel d;
				for (int i = 0; i < dData.size(); i++) {
					d = dData.get(i);
					if (d.pid.equals(cityData.get(0).id)) {
						dcData.add(d);
					}
				}
				updateDistricts(district, dcData, 0);

			}
		});

		// Province 0 is selected before initData fills the city and district wheels for that same
		// province.
		country.setCurrentItem(0);

		initData(city, district);

		city.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!scrolling) {
					dcData.clear();
					Log.e("debug", "cchg");
					CityModel d;
					for (int i = 0; i < dData.size(); i++) {
						d = dData.get(i);
						// Indexes cityData by the city wheel position, so cityData must still
						// match what the city wheel shows.
						if (d.pid.equals(cityData.get(newValue).id)) {
							dcData.add(d);
						}
					}

					updateDistricts(district, dcData, newValue);
				}
			}
		});

		city.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
				scrolling = true;
			}

			public void onScrollingFinished(WheelView wheel) {
				scrolling = false;
				dcData.clear();
				Log.e("debug", "cfin");
				CityModel d;
				for (int i = 0; i < dData.size(); i++) {
					d = dData.get(i);
					if (d.pid.equals(cityData.get(city.getCurrentItem()).id)) {
						dcData.add(d);
					}
				}
				updateDistricts(district, dcData, city.getCurrentItem());
			}
		});

		district.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!scrolling) {

					// newValue indexes dcData, the list the district adapter was built from.
					if ("0".equals(type)) {
						ModifyUserActivity.livId = dcData.get(newValue).id;
					} else {
						ModifyUserActivity.residId = dcData.get(newValue).id;
					}
				}
			}
		});

		district.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
				scrolling = true;
			}

			public void onScrollingFinished(WheelView wheel) {
				scrolling = false;
				if ("0".equals(type)) {
					ModifyUserActivity.livId = dcData.get(district
							.getCurrentItem()).id;
				} else {
					ModifyUserActivity.residId = dcData.get(district
							.getCurrentItem()).id;
				}
			}
		});

	}

	/**
	 * Fills the city wheel for province 0 and the district wheel for that province's first city,
	 * using the same pid filtering as the province handlers.
	 */
	private void initData(WheelView city, WheelView district) {
		cityData.clear();
		CityModel c;
		for (int i = 0; i < cData.size(); i++) {
			c = cData.get(i);
			if (c.pid.equals(pData.get(0).id)) {
				cityData.add(c);
			}
		}

		updateCities(city, cityData, 0);

		dcData.clear();
		CityModel d;
		for (int i = 0; i < dData.size(); i++) {
			d = dData.get(i);
			if (d.pid.equals(cityData.get(0).id)) {
				dcData.add(d);
			}
		}

		updateDistricts(district, dcData, 0);
	}

	/**
	 * Builds the adapter from the cityData field and always selects the first city, so callers
	 * fill cityData before calling.
	 */
	private void updateCities(WheelView city, ArrayList<CityModel> cities,
			int index) {
		ArrayWheelAdapter adapter = new ArrayWheelAdapter<CityModel>(this,
				cityData);
		adapter.setTextSize(18);
		city.setViewAdapter(adapter);
		city.setCurrentItem(0);

	}

	/**
	 * Besides redrawing, this stores the first district's id. A value is therefore set even if the
	 * district wheel is never touched; with no districts the earlier value is kept.
	 */
	private void updateDistricts(WheelView district,
			ArrayList<CityModel> districts, int index) {
		ArrayWheelAdapter adapter = new ArrayWheelAdapter<CityModel>(this,
				districts);
		adapter.setTextSize(18);
		district.setViewAdapter(adapter);
		district.setCurrentItem(0);
		// a new province or city shows its first district, which is then the chosen one
		if (districts.size() > 0) {
			if ("0".equals(type)) {
				ModifyUserActivity.livId = districts.get(0).id;
			} else {
				ModifyUserActivity.residId = districts.get(0).id;
			}
		}
	}


	/**
	 * The broadcast carries no extras, because the chosen id is already in ModifyUserActivity's
	 * static fields.
	 */
	public void onClickDone(View v) {
		Intent it = new Intent("SELECTED_DATA_EVENT");

		sendBroadcast(it);

		finish();
	}
}
