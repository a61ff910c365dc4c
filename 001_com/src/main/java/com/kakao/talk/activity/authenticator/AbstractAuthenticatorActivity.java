/*
 * Hosts the registration steps as fragments in one container and keeps the visible step in line
 * with the stored registration step. createStepFragment maps each step to its fragment, and
 * replaceFragment swaps that fragment into auth_step_container, either clearing the back stack or
 * pushing onto it. On every resume, onPostResume reads the step again: once past the last mapped
 * step it finishes with RESULT_OK, and if the shown fragment is of another class it replaces it.
 * Subclasses supply finishAuthentication, and getActivityClass picks one of them by platform
 * level.
 */
package com.kakao.talk.activity.authenticator;

import android.content.Intent;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.kakao.talk.R;
import com.kakao.talk.activity.BaseFragmentActivity;
import com.kakao.talk.appmanager.RegistrationStep;
import com.kakao.talk.constants.StringKeys;

public abstract class AbstractAuthenticatorActivity extends BaseFragmentActivity {
    public static final String EXTRA_INTENT_KEY = StringKeys.FORWARD_INTENT;
    protected Intent forwardIntent;

    /**
     * Returns null for any step not listed, that is once name input is done, so callers must treat
     * null as "nothing left to show".
     */
    protected static AuthenticatorBaseFragment createStepFragment(RegistrationStep registrationStep) {
        switch (registrationStep) {
            case NothingDone:
                return PhoneNumberFragment.newInstance();
            case PhoneNumberDone:
                return PhoneVerificationFragment.newInstance();
            case PassCodeDone:
                return TermsAgreementFragment.newInstance();
            case TermsDone:
                return NameInputFragment.newInstance();
            default:
                return null;
        }
    }

    private final void replaceFragment(Fragment fragment, boolean addToBackStack) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, and with a null name this pops every
        // back-stack entry, so a plain show starts from a single step; the pop is skipped until
        // isLoaded() is true.
        if (!addToBackStack && isLoaded()) {
            fragmentManager.popBackStack((String) null, 1);
        }
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction().replace(R.id.auth_step_container, fragment);
        if (addToBackStack) {
            beginTransaction.addToBackStack((String) null);
        }
        // commitAllowingStateLoss lets a step change happen after state is saved, such as from a
        // network callback, but such a change may be lost if the activity is restored.
        beginTransaction.commitAllowingStateLoss();
    }

    public abstract void finishAuthentication();

    public static final Class<? extends AbstractAuthenticatorActivity> getActivityClass() {
        // The account-authenticator response is unavailable below API level 5, so those platforms
        // get the legacy activity, which does not use it.
        if (Build.VERSION.SDK_INT < 5) {
            return LegacyAuthenticatorActivity.class;
        }
        return AuthenticatorActivity.class;
    }

    private AuthenticatorBaseFragment getCurrentFragment() {
        return (AuthenticatorBaseFragment) getSupportFragmentManager().findFragmentById(R.id.auth_step_container);
    }

    public final void showFragment(Fragment fragment) {
        replaceFragment(fragment, false);
    }

    public final void showFragmentWithBackStack(Fragment fragment) {
        replaceFragment(fragment, true);
    }

    protected void onPostResume() {
        Class cls;
        super.onPostResume();
        if (!isFinishing()) {
            // Uses the same step-to-fragment mapping as createStepFragment, but compared by class,
            // so a step already on screen is not recreated.
            switch (this.database.getRegistrationStep()) {
                case NothingDone:
                    cls = PhoneNumberFragment.class;
                    break;
                case PhoneNumberDone:
                    cls = PhoneVerificationFragment.class;
                    break;
                case PassCodeDone:
                    cls = TermsAgreementFragment.class;
                    break;
                case TermsDone:
                    cls = NameInputFragment.class;
                    break;
                default:
                    cls = null;
                    break;
            }
            if (cls == null) {
                setResult(RESULT_OK);
                finish();
                return;
            } else if (getCurrentFragment() != null && cls != getCurrentFragment().getClass()) {
                replaceFragment(createStepFragment(this.database.getRegistrationStep()), false);
            }
        }
    }
}
