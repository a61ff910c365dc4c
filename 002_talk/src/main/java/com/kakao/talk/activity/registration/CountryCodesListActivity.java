package com.kakao.talk.activity.registration;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import com.kakao.talk.R;
import com.kakao.talk.background.CountryCodeException;
import com.kakao.talk.background.CryptoUtils;
import com.kakao.talk.background.StringUtils;
import com.kakao.talk.config.Visibility;
import com.kakao.talk.device.SimpleTitledItem;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.widget.ExpandableListWidget;

import java.util.ArrayList;

/**
 * Lists countries grouped by initial, with a fixed "Major" group of common countries first.
 */
public class CountryCodesListActivity extends Activity {
	private ArrayList groupNames = new ArrayList();
	private ArrayList childItems = new ArrayList();
	private ArrayList countries = new ArrayList();
	private ExpandableListWidget countryListWidget;
	private Visibility widgetVisibility = Visibility.Invisible;

	public void onConfigurationChanged(Configuration paramConfiguration) {
		super.onConfigurationChanged(paramConfiguration);
		this.countryListWidget.onConfigurationChanged(paramConfiguration);
	}

	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		getWindow().getDecorView().setBackgroundResource(
				17170444);
		setContentView(R.layout.list_country_codes);
		this.widgetVisibility = Visibility.Visible;
		// countries is filled before grouping because both groupByInitial and setItems read it.
		this.countries.addAll((ArrayList) CryptoUtils.getAllCountries());
		ArrayList localArrayList = new ArrayList();
		// One try covers all ten lookups, so if one code fails, the codes after it are skipped and
		// the Major group keeps only those added before it.
		try {
			localArrayList.add(CryptoUtils.getCountryByCode("US"));
			localArrayList.add(CryptoUtils.getCountryByCode("CA"));
			localArrayList.add(CryptoUtils.getCountryByCode("JP"));
			localArrayList.add(CryptoUtils.getCountryByCode("SA"));
			localArrayList.add(CryptoUtils.getCountryByCode("CN"));
			localArrayList.add(CryptoUtils.getCountryByCode("HK"));
			localArrayList.add(CryptoUtils.getCountryByCode("GB"));
			localArrayList.add(CryptoUtils.getCountryByCode("AU"));
			localArrayList.add(CryptoUtils.getCountryByCode("DE"));
			localArrayList.add(CryptoUtils.getCountryByCode("KR"));

		} catch (CountryCodeException e) {
			Logger.errorStack(e);
		}
		this.groupNames.add(new SimpleTitledItem("Major"));
		// The Major name and its children both sit at index 0, so the two lists line up before the
		// initial groups are added.
		this.childItems.add(0, localArrayList);
		StringUtils.groupByInitial(this.groupNames, this.childItems,
				this.countries);
		this.countryListWidget = ((ExpandableListWidget) findViewById(R.id.country_codes_list));
		this.countryListWidget.initialize();
		this.countryListWidget.attach(this, this.widgetVisibility);
		this.countryListWidget.setItems(this.countries);
		this.countryListWidget.setAdapter(new CountryCodesAdapter(this, this,
				this.groupNames, this.childItems));
		this.countryListWidget.setTitle(getString(R.string.title_country_selection));
	}

	protected void onDestroy() {
		super.onDestroy();
        this.countryListWidget.release();
	}

	protected void onPause() {
		super.onPause();
		this.widgetVisibility = Visibility.Invisible;
		this.countryListWidget.pause();
	}

	protected void onResume() {
		super.onResume();
		this.widgetVisibility = Visibility.Visible;
	}
}
