/*
 * Full-screen country picker built on an expandable list with a search box. The full country list
 * feeds both the search filter and the adapter's grouping. A fixed "Major" group of selected
 * countries is placed first. Lifecycle calls are forwarded to the list widget, and widgetState
 * follows whether the screen is visible.
 */
package com.kakao.talk.activity.authenticator;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import com.kakao.skeleton.activity.Visibility;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.appmanager.PageTracker;
import com.kakao.talk.model.NamedExpandableItem;
import com.kakao.talk.util.BaseRule;
import com.kakao.talk.util.CountryCodes;
import com.kakao.talk.util.UtilException;
import com.kakao.talk.widget.ExpandableItem;
import com.kakao.talk.widget.ExpandableListAdapter;
import com.kakao.talk.widget.ExpandableListWidget;

import java.util.ArrayList;
import java.util.List;

@TargetApi(8)
public class CountryCodesListActivity extends Activity {
    /**
     * Assigned in onCreate; onConfigurationChanged, onPause, onResume and onDestroy all assume it
     * is set.
     */
    ExpandableListWidget countryList;
    /**
     * Holds the child list for each header in majorItems, so index 0 pairs with the "Major" header
     * added in onCreate.
     */
    private ArrayList<List<ExpandableItem>> groupedItems = new ArrayList();
    private ArrayList<ExpandableItem> majorItems = new ArrayList();
    private ArrayList<BaseRule> countries = new ArrayList();
    private Visibility widgetState = Visibility.Invisible;

    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        this.countryList.onConfigurationChanged(configuration);
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().getDecorView().setBackgroundResource(17170444);
        setContentView(R.layout.country_codes_list);
        this.widgetState = Visibility.Visible;
        this.countries.addAll(CountryCodes.getAll());
        // Entries go in the order shown, and that order is the display order of the Major group.
        List arrayList = new ArrayList();
        try {
            arrayList.add(CountryCodes.getCountry("US"));
            arrayList.add(CountryCodes.getCountry("CA"));
            arrayList.add(CountryCodes.getCountry("JP"));
            arrayList.add(CountryCodes.getCountry("ID"));
            arrayList.add(CountryCodes.getCountry("VN"));
            arrayList.add(CountryCodes.getCountry("BR"));
            arrayList.add(CountryCodes.getCountry("SA"));
            arrayList.add(CountryCodes.getCountry("CN"));
            arrayList.add(CountryCodes.getCountry("HK"));
            arrayList.add(CountryCodes.getCountry("GB"));
            arrayList.add(CountryCodes.getCountry("AU"));
            arrayList.add(CountryCodes.getCountry("DE"));
            arrayList.add(CountryCodes.getCountry("KR"));
        } catch (UtilException e) {
            Logger.d(e);
        }
        this.majorItems.add(new NamedExpandableItem("Major"));
        this.groupedItems.add(0, arrayList);
        this.countryList = (ExpandableListWidget) findViewById(R.id.expandable_list_view);
        this.countryList.setShowSearchBox(true);
        // Passes the Visible state set just above.
        this.countryList.initailize(this, this.widgetState, true, R.anim.item_slide_down, R.anim.item_slide_up);
        this.countryList.setFilterSource(this.countries);
        this.countryList.setSearchViewHint(R.string.text_for_search_country);
        // initGrouping receives the same full country list that backs the search filter.
        ExpandableListAdapter countryListAdapter = new CountryListAdapter(this, this, this.majorItems, this.groupedItems);
        countryListAdapter.initGrouping(this.countries);
        this.countryList.setAdapter(countryListAdapter);
    }

    protected void onDestroy() {
        super.onDestroy();
        this.countryList.onDestroy();
    }

    protected void onPause() {
        super.onPause();
        // Marked Invisible before the widget itself is paused.
        this.widgetState = Visibility.Invisible;
        this.countryList.onPause();
    }

    protected void onResume() {
        super.onResume();
        this.widgetState = Visibility.Visible;
        this.countryList.onResume();
        // Records this screen's page id with the tracker each time it becomes visible again.
        PageTracker.getInstance().enqueuePageId("J002");
    }
}
