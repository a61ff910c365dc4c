/*
 * Screen for picking a place to send: a search bar sits above a container that shows either a
 * MapFragment hosting a map activity or a LocationListFragment of search results. Typed or spoken
 * queries go through searchLocation to the current map's MapEventListener. The list button copies
 * that map's results into a list fragment on the back stack, and the back button pops it.
 * returnLocation packs the chosen place's address, name and coordinates into the result intent and
 * finishes. currentMap brings the map back first whenever the list is showing.
 */
package com.kakao.talk.activity.media.location;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.activity.BaseFragmentActivity;
import com.kakao.talk.appmanager.DeviceIdentifier;
import com.kakao.talk.config.Constants;
import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;
import com.kakao.talk.location.LocationItem;
import com.kakao.talk.widget.EditTextWithClearButtonWidget;

import org.apache.commons.lang3.StringUtils;

import java.util.List;
import java.util.Locale;

public class SendLocationActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * searchField is the EditText inside the clear-button widget; the search listeners in this
     * package read it directly.
     */
    EditText searchField;
    ImageButton showListButton;
    ImageButton backButton;
    /**
     * Results copied from the map the last time the list was opened.
     */
    private List<LocationItem> locations;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_location);
        // The Google map is the default provider; switchMap swaps in another.
        MapFragment mapFragment = MapFragment.newInstance(GoogleMapActivity.class);
        getSupportFragmentManager().beginTransaction().replace(R.id.map_fragment, mapFragment).commit();

        View searchArea = findViewById(R.id.search_area);
        BaseCompatibility.getInstance().setBackground(searchArea, getResources().getDrawable(R.drawable.search_header_bg));
        EditTextWithClearButtonWidget searchFieldWidget = (EditTextWithClearButtonWidget)searchArea.findViewById(R.id.search_field);
        showListButton = (ImageButton) findViewById(R.id.show_list_button);
        showListButton.setOnClickListener(this);
        backButton = (ImageButton) findViewById(R.id.back_button);
        backButton.setOnClickListener(this);

        searchField = searchFieldWidget.getEditText();
        BaseCompatibility.getInstance().setBackground(searchField, ThemeManager.getInstance().getDrawable2(ThemeResource.GENERAL_SEARCHBOX_BG));
        searchField.setCompoundDrawablesWithIntrinsicBounds(ThemeManager.getInstance().getDrawable2(ThemeResource.GENERAL_SEARCHBOX_ICON), null, null, null);
        searchField.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.search_box_text_padding));
        searchField.setHint(R.string.hint_search_field);
        // Code 3 : EditorInfo.IME_ACTION_SEARCH
        searchField.setImeOptions(3);
        // Top and bottom padding are set to zero, and the right padding is a fixed 67 px that is
        // not scaled for screen density.
        searchField.setPadding(searchField.getPaddingLeft(), 0, 67, 0);

        final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        searchField.setOnEditorActionListener(new SearchEditorActionListener(this, inputMethodManager));
        searchFieldWidget.setOnClearListener(new SearchClearListener(this));

        ImageButton voiceSearch = (ImageButton) findViewById(R.id.voice_search);
        // Without speech input, the voice button is hidden and never gets the click listener.
        if (DeviceIdentifier.getInstance().isVoiceInputAvailable()) {
            voiceSearch.setOnClickListener(this);
        } else {
            voiceSearch.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View button) {
        switch (button.getId()) {
            case R.id.show_list_button:
                // Results are read through currentMap, which brings back the map if a list is on
                // screen.
                locations = currentMap().getSearchResults();
                Logger.info(locations.toString());
                LocationListFragment locationList = new LocationListFragment();
                Bundle args = new Bundle();
                // Passed as an array so it fits putSerializable; LocationListFragment casts it
                // back to LocationItem[].
                args.putSerializable("location_list",locations.toArray(new LocationItem[0]));
                locationList.setArguments(args);
                // addToBackStack is what lets back_button's popBackStack restore the map.
                getSupportFragmentManager().beginTransaction().replace(R.id.map_fragment, locationList).addToBackStack(null).commit();
                showListButton.setVisibility(View.GONE);
                backButton.setVisibility(View.VISIBLE);
                break;
            case R.id.back_button:
                // popBackStack is asynchronous, so the map returns on the fragment manager's next
                // pass.
                getSupportFragmentManager().popBackStack();
                backButton.setVisibility(View.GONE);
                showListButton.setVisibility(View.VISIBLE);
                break;
            case R.id.voice_search:
                // Asks a speech recognizer for one free-form result in the device language; the
                // result arrives in onActivityResult under request code 100.
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
                intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
                startActivityForResult(intent, 100);
                break;
            default:
                break;
        }

    }

    /**
     * Replaces the container with a new MapFragment for the provider's activity. The transaction
     * is not on the back stack, so going back does not restore the previous map.
     */
    public final void switchMap(final MapProvider mapProvider) {
        final MapFragment sub = MapFragment.newInstance(mapProvider.activityClass);
        getSupportFragmentManager().beginTransaction().replace(R.id.map_fragment, sub).commit();
    }

    /**
     * While the list is shown, the container holds a LocationListFragment instead, so the list is
     * popped first to bring the MapFragment back.
     */
    private MapEventListener currentMap() {
        if (!(getSupportFragmentManager().findFragmentById(R.id.map_fragment) instanceof MapFragment)) {
            // The pop is immediate so that the MapFragment is in place before it is looked up
            // below.
            getSupportFragmentManager().popBackStackImmediate();
            backButton.setVisibility(View.GONE);
            showListButton.setVisibility(View.VISIBLE);
        }
        MapFragment mapFragment = (MapFragment)getSupportFragmentManager().findFragmentById(R.id.map_fragment);
        return mapFragment.getMapActivity();
    }

    void searchLocation(String query) {
        // Leading and trailing spaces are trimmed before the query reaches the map.
        currentMap().searchPlaces(query.trim());
    }

    /**
     * msg is the address. If the address is empty, msg is a map query link built from the
     * coordinates, which are decimal degrees. Locale.US keeps a dot as the decimal mark.
     * locationName is the place's title; a map-centre pick has none and sends an empty name.
     */
    public final void returnLocation(final LocationItem locationItem) {
        final Intent result = new Intent();
        String errorMessage = locationItem.getAddress();
        if (StringUtils.isEmpty(errorMessage)) {
            errorMessage = String.format(Locale.US, "http://maps.google.com/?q=%.6f,%.6f", locationItem.getLatitude(), locationItem.getLongitude());
        }
        result.putExtra("msg", errorMessage);
        result.putExtra(Constants.EXTRA_LOCATION_NAME, StringUtils.defaultString(locationItem.getTitle()));
        result.putExtra("lat", locationItem.getLatitude());
        result.putExtra("lng", locationItem.getLongitude());
        // RESULT_OK with this intent reaches the activity that started this screen for a result.
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    // Only the first recognition is used, since EXTRA_MAX_RESULTS was 1; a
                    // missing, empty or blank list leaves the field unchanged.
                    List<String> speeches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    if (speeches != null && ! speeches.isEmpty()
                            && ! StringUtils.isBlank(speeches.get(0))) {
                        String speech = speeches.get(0);
                        searchField.setText(speech);
                        // The cursor moves to the end of the inserted text, and the search then
                        // runs as it would for typed text.
                        searchField.setSelection(searchField.length());
                        searchLocation(speech);
                    }
                }
                break;
            // Request code 101 is accepted and ignored here rather than passed to the superclass.
            case 101:
                break;
            default:
                // Other codes go to the superclass so its own requests still get their results.
                super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
