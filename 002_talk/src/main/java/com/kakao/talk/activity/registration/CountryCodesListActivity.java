/*
 * Shows a list of countries for choosing a dialing country. onCreate loads every country from
 * CountryCodes and builds a fixed "Major" group of ten countries. It places that group's name and
 * its country list at index 0 of groupNames and childItems, then passes both lists and all
 * countries to StringUtils.groupByInitial. The grouped lists go to an ExpandableListWidget through
 * a CountryCodesAdapter. The lifecycle methods pass configuration changes, pause and destroy on to
 * the widget and set widgetVisibility as the screen is shown or hidden.
 */
package com.kakao.talk.activity.registration;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import com.kakao.talk.R;
import com.kakao.talk.util.CountryCodes;
import com.kakao.talk.util.UtilException;
import com.kakao.talk.background.StringUtils;
import com.kakao.skeleton.activity.Visibility;
import com.kakao.talk.model.NamedExpandableItem;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.widget.ExpandableListWidget;

import java.util.ArrayList;

public class CountryCodesListActivity extends Activity {
	private ArrayList groupNames = new ArrayList();
	private ArrayList childItems = new ArrayList();
	private ArrayList countries = new ArrayList();
	private ExpandableListWidget countryListWidget;
	private Visibility widgetVisibility = Visibility.Invisible;

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		this.countryListWidget.onConfigurationChanged(newConfig);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().getDecorView().setBackgroundResource(
				17170444);
		setContentView(R.layout.list_country_codes);
		this.widgetVisibility = Visibility.Visible;
		this.countries.addAll((ArrayList) CountryCodes.getAll());
		ArrayList majorCountries = new ArrayList();
		// If a lookup throws, the error is logged and the Major group keeps only the countries
		// added before the failing code, so it can hold fewer than ten entries.
		try {
			majorCountries.add(CountryCodes.getCountry("US"));
			majorCountries.add(CountryCodes.getCountry("CA"));
			majorCountries.add(CountryCodes.getCountry("JP"));
			majorCountries.add(CountryCodes.getCountry("SA"));
			majorCountries.add(CountryCodes.getCountry("CN"));
			majorCountries.add(CountryCodes.getCountry("HK"));
			majorCountries.add(CountryCodes.getCountry("GB"));
			majorCountries.add(CountryCodes.getCountry("AU"));
			majorCountries.add(CountryCodes.getCountry("DE"));
			majorCountries.add(CountryCodes.getCountry("KR"));

		} catch (UtilException e) {
			Logger.errorStack(e);
		}
		this.groupNames.add(new NamedExpandableItem("Major"));
		// Index 0 pairs this list with the Major name added just above, and both are in place
		// before groupByInitial is called.
		this.childItems.add(0, majorCountries);
		StringUtils.groupByInitial(this.groupNames, this.childItems,
				this.countries);
		this.countryListWidget = ((ExpandableListWidget) findViewById(R.id.country_codes_list));
		this.countryListWidget.initailize(this, this.widgetVisibility);
		// The widget's filter is given the flat list of all countries rather than the grouped
		// child lists.
		this.countryListWidget.setFilterSource(this.countries);
		this.countryListWidget.setAdapter(new CountryCodesAdapter(this, this,
				this.groupNames, this.childItems));
		setTitle(getString(R.string.title_country_selection));
	}

	protected void onDestroy() {
		super.onDestroy();
        this.countryListWidget.onDestroy();
	}

	protected void onPause() {
		super.onPause();
		this.widgetVisibility = Visibility.Invisible;
		this.countryListWidget.onPause();
	}

	protected void onResume() {
		super.onResume();
		this.widgetVisibility = Visibility.Visible;
	}
}
