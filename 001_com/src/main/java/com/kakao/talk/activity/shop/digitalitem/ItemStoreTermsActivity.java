/*
 * Terms screen that loads the credit terms when terms_type is 1, or the danal terms for any other
 * value except -1, into a text view and tracks an agreement flag. refreshViews runs on every
 * resume: it marks the terms agreed when ShopPreferences reports no agreement is needed, then
 * syncs the toggle and confirm button with the flag. access$1900 sends the agreement to the
 * server, and access$1700 shows a message in a dialog with an OK button.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.shop.ShopPreferences;
import com.kakao.talk.url.ApiClient;

public class ItemStoreTermsActivity extends BaseActivity {

    /**
     * Fetched once when the activity object is constructed; refreshViews consults it on each
     * resume.
     */
    final ShopPreferences userSettings = ShopPreferences.getInstance();

    private ToggleButton agreeToggle;
    Button agreeButton;
    /**
     * Set true by access$2600 or when no agreement is needed. Nothing in this class sets it back
     * to false.
     */
    boolean agreed;

    ScrollView termsScrollView;
    String termsTitle;
    String termsContent;
    /**
     * -1 when the extra is missing; onCreate then stops before binding any view or sending a
     * request.
     */
    int termsType;

    static void access$1700(ItemStoreTermsActivity activity, String message) {
        // Inflated with a null parent, so layout params from the XML root are not applied.
        View view = LayoutInflater.from(activity.activity).inflate(R.layout.terms_dialog_content, null);
        ((TextView) view.findViewById(R.id.terms_dialog_text)).setText(message);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.activity);
        builder.setView(view);
        // OK goes to TermsDialogClickListener, and show() builds and displays the dialog in one
        // step.
        builder.setPositiveButton(R.string.ok, new TermsDialogClickListener(activity));
        builder.show();
    }

    static void access$1900(ItemStoreTermsActivity activity) {
        ApiClient.agreeItemTerms(new TermsAgreeCallback(activity));
    }

    static boolean access$2600(ItemStoreTermsActivity activity) {
        activity.agreed = true;
        return true;
    }

    static void access$2700(ItemStoreTermsActivity activity) {
        // An agreement already on record counts as agreed; otherwise the flag keeps its current
        // value.
        if (!activity.userSettings.needsTermsAgreement()) {
            activity.agreed = true;
        }
        boolean agreed = activity.agreed;
    }

    /** The toggle and the button follow the agreement state. */
    final void refreshViews() {
        access$2700(this);
        // The null check covers onCreate returning early for an unknown type, when no view was
        // bound. agreeButton is bound right after the toggle, so it is non-null whenever the
        // toggle is.
        if (agreeToggle != null) {
            agreeToggle.setChecked(agreed);
            agreeButton.setEnabled(agreed);
        }
    }

    @Override
    public final String getUrl() {
        return "I009";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_store_terms);

        termsType = getIntent().getIntExtra("terms_type", -1);
        // Without a terms type the layout is shown, but no view is wired and no terms are
        // requested.
        if (termsType == -1) {
            Logger.error("Unknown terms type. type should be danal or credit");
            return;
        }

        termsScrollView = (ScrollView) findViewById(R.id.terms_scroll);

        agreeToggle = (ToggleButton) findViewById(R.id.toggle_agree);
        agreeToggle.setOnCheckedChangeListener(new AgreeToggleListener(this));

        agreeButton = (Button) findViewById(R.id.btn_agree_confirm);
        agreeButton.setOnClickListener(new AgreeButtonClickListener(this));

        final TextView textView = (TextView) findViewById(R.id.terms_view);
        textView.setOnTouchListener(new TermsTouchListener(this));

        TextView termsTitleView = (TextView) findViewById(R.id.terms_title_view);
        termsTitleView.setOnClickListener(new TermsTitleClickListener(this));

        // 1 selects the credit terms and every other type goes to the danal request. Both
        // callbacks get the text view to fill.
        if (termsType == 1) {
            ApiClient.requestCreditTerms(new CreditTermsCallback(this, textView));
        } else {
            ApiClient.requestDanalTerms(new DanalTermsCallback(this, textView));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on each return to the screen, so a change in ShopPreferences is
        // reflected in the toggle and button.
        this.refreshViews();
    }
}
