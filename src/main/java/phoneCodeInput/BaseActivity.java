package phoneCodeInput;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalnevel.app.R;

import app.listeners.JalvoLiaResultListener;
import app.locale.AppSettings;
import app.locale.FontCache;
import app.locale.LanguageManager;
import app.locale.LoadingDialogHolder;
import app.screens.BaseFragment;

/**
 * Activity that shows its screens as fragments in R.id.fragment_container. Each fragment is tagged,
 * and its back-stack entry named, with its class's simple name, so screens find and pop to each
 * other by class. Back presses go to a screen that overrides them, and activity results to a screen
 * that listens for them.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored settings and language, the fonts and the loading dialog are ready before a
        // subclass builds its screen; the dialog belongs to the newest activity.
        AppSettings.getInstance().init(getApplicationContext());
        LanguageManager.getInstance().applyLocale(this);
        FontCache.getInstance().setAssets(getAssets());
        LoadingDialogHolder.getInstance().createDialog(this);
    }

    /** Shows the fragment in place of the current one, with no way back to that one. */
    public void replaceFragment(Fragment fragment) {
        // The tag is the class's simple name, so two fragments of one class share a tag.
        // findFragmentByTag finds one of them.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment, fragment.getClass().getSimpleName())
                .commit();
    }

    /** Shows the fragment in place of the current one, which back brings again. */
    public void addFragment(Fragment fragment) {
        addFragment(fragment, true);
    }

    /** Shows the fragment in place of the current one; with shouldTransitBack, back brings that one again. */
    public void addFragment(Fragment fragment, boolean shouldTransitBack) {
        String name = fragment.getClass().getSimpleName();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment, name);
        if (shouldTransitBack) {
            // The entry is named by class, so popBackStack with that name can return to this
            // screen.
            transaction.addToBackStack(name);
        }
        transaction.commit();
    }

    /** Drops every screen that back would bring, then shows the fragment. */
    public void addFragmentAndClearBackstack(Fragment fragment) {
        // The pop is queued ahead of the replace below, so it runs first and the new fragment ends
        // up with an empty back stack.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        replaceFragment(fragment);
    }

    /** Shows the fragment as replaceFragment does, also when it comes after the activity saved its state. */
    public void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment, fragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    /**
     * Returns null when no fragment has this tag. Tags are simple class names.
     */
    public Fragment findFragmentByTag(String tag) {
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    public void hideKeyboard() {
        // With nothing focused, the decor view's window token still lets the keyboard be hidden.
        View view = getCurrentFocus() != null ? getCurrentFocus() : getWindow().getDecorView();
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Hides the keyboard; with toClear the focused field also loses the focus. */
    public void hideKeyboard(boolean toClear) {
        // Only the field that was focused when the call began loses focus.
        View focused = getCurrentFocus();
        hideKeyboard();
        if (toClear && focused != null) {
            focused.clearFocus();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Other fragments, and BaseFragments that do not override back, get the default: pop the
        // back stack or finish.
        if (fragment instanceof BaseFragment && ((BaseFragment) fragment).isBackPressedOverridden()) {
            ((BaseFragment) fragment).onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super passes results on to fragments that started an activity themselves.
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // only the face session's result (JalvoLiaSDKInstance starts it with 1002); the result registry has the others
        if (requestCode == 1002 && fragment instanceof JalvoLiaResultListener) {
            ((JalvoLiaResultListener) fragment).onJalvoLiaResult(requestCode, resultCode, data);
        }
    }
}
