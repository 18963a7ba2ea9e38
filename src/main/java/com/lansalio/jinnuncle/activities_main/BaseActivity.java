/*
 * Base for the app's activities, giving them shared helpers: a loading indicator, a ready-made
 * list screen, form POSTs on the app-wide Volley queue, fragment add, replace and pop, keyboard
 * hiding, snackbars and a connectivity check. onCreate sets the input method manager, so the
 * keyboard helpers do nothing until a subclass has called super.onCreate. showList returns the
 * loading view that post expects, and post reports failures through showSnackMsg. The fragment
 * helpers tag each fragment and name each back-stack entry with the fragment's class simple name;
 * popBackstack(String) and removeFragment take that same name.
 */
package com.lansalio.jinnuncle.activities_main;

import android.app.AlertDialog;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.lansalio.jinnuncle.R;
import com.lansalio.jinnuncle.models.VolleySingleton;

import java.util.Map;
import java.util.Objects;

public class BaseActivity extends AppCompatActivity {
    private static final String TAG = "APP_TAG";
    private InputMethodManager imm;
    IntentFilter ifConnectivity;
    AlertDialog networkAlertDialog;
    /**
     * Kept so that a new alert can close the one still on screen and so that hideMsgAlert can
     * close it.
     */
    private Snackbar mSnackBarAlert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null until this runs, which is why the keyboard helpers test for null.
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        ifConnectivity = new IntentFilter();
        ifConnectivity.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    public void showLoading(ImageView imageView) {
        imageView.setVisibility(View.VISIBLE);
        // Glide loads the raw loading resource into the view on every call; the application
        // context ties the load to the app rather than to this screen.
        Glide.with(getApplicationContext())
                .load(R.raw.loading)
                .into(imageView);
    }

    public void hideLoading(ImageView imageView) {
        imageView.setVisibility(View.GONE);
    }

    /**
     * Shows the list screen (activity_list): its back button closes the screen and its list shows
     * the adapter's rows. Returns the screen's loading view.
     */
    public ImageView showList(RecyclerView.Adapter adapter) {
        // This replaces the whole content view, so views the caller found earlier no longer belong
        // to the screen.
        setContentView(R.layout.activity_list);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The returned view is the one to pass as the loading argument of post.
        return findViewById(R.id.loading);
    }

    /**
     * Posts the form to the URL through the app's request queue, showing the loading view until
     * the answer comes; a failed request is told in a snackbar.
     */
    public void post(String url, final Map<String, String> params, final ImageView loading,
                     final Response.Listener<String> listener) {
        // The indicator is shown before the request is queued, so it is visible for the whole
        // request.
        showLoading(loading);
        VolleySingleton.getInstance(this).addToRequestQueue(new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The indicator is hidden before the caller's listener runs; errors never reach
                // that listener, only the snackbar.
                hideLoading(loading);
                listener.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading(loading);
                showSnackMsg("Something went wrong!");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The caller's map is returned as is, not copied.
                return params;
            }
        });
    }

    public void replaceFragment(Fragment fragment, int holderId, boolean addToBackStack, boolean shouldAnimate) {
        hideKeyboard();
        // The fragment must not be null, since its class name is read here; an existing fragment
        // with the same class name blocks the change.
        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(fragment.getClass().getSimpleName());
        // A second fragment of the same class is not placed while one is still registered under
        // that tag; the call only logs instead.
        if (fragment != null && currentFragment == null) {
            FragmentTransaction transaction =
                    getSupportFragmentManager().beginTransaction();
            // Sets the enter and pop-exit slides; 0 means no animation for exit and pop-enter.
            if (shouldAnimate)
                transaction.setCustomAnimations(R.anim.fragment_enter_slide_up, 0, 0, R.anim.fragment_exit_slide_down);
            // replace removes whatever fragments the holder currently shows before adding this
            // one.
            transaction.replace(holderId, fragment, fragment.getClass().getSimpleName());
            if (addToBackStack)
                transaction.addToBackStack(fragment.getClass().getSimpleName());
            transaction.commit();
        } else {
            Log.d(TAG, "replaceFragment: Fragment " + fragment.getClass().getSimpleName() + " is Already Added. !!!");
        }
    }

    public void replaceFragment(Fragment fragment, boolean addToBackStack, boolean shouldAnimate) {
        hideKeyboard();
        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(fragment.getClass().getSimpleName());
        if (fragment != null && currentFragment == null) {
            FragmentTransaction transaction =
                    getSupportFragmentManager().beginTransaction();
            if (shouldAnimate)
                transaction.setCustomAnimations(R.anim.fragment_enter_slide_up, 0, 0, R.anim.fragment_exit_slide_down);
            // android.R.id.content is the activity's root content container, so this fragment
            // takes the place of whatever is shown there.
            transaction.replace(android.R.id.content, fragment, fragment.getClass().getSimpleName());
            if (addToBackStack)
                transaction.addToBackStack(fragment.getClass().getSimpleName());
            transaction.commit();
        } else {
            Log.d(TAG, "replaceFragment: Fragment " + fragment.getClass().getSimpleName() + " is Already Added. !!!");
        }
    }

    public void addFragment(Fragment fragment, int holderId, boolean addToBackStack, boolean shouldAnimate) {
        hideKeyboard();
        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(fragment.getClass().getSimpleName());
        if (fragment != null && currentFragment == null) {
            FragmentTransaction transaction =
                    getSupportFragmentManager().beginTransaction();
            if (shouldAnimate)
                transaction.setCustomAnimations(R.anim.fragment_enter_slide_up, 0, 0, R.anim.fragment_exit_slide_down);
            transaction.add(holderId, fragment, fragment.getClass().getSimpleName());
            if (addToBackStack)
                transaction.addToBackStack(fragment.getClass().getSimpleName());
            transaction.commit();
        } else {
            Log.d(TAG, "addFragment: Fragment " + fragment.getClass().getSimpleName() + " is Already Added. !!!");
        }
    }

    public void addFragment(Fragment fragment, boolean addToBackStack, boolean shouldAnimate) {
        hideKeyboard();
        // The lookup result is discarded, so this variant adds even when a fragment with the same
        // tag is present, which can leave several fragments sharing one tag.
        getSupportFragmentManager().findFragmentByTag(fragment.getClass().getSimpleName());
        if (fragment != null) {
            FragmentTransaction transaction =
                    getSupportFragmentManager().beginTransaction();
            if (shouldAnimate)
                transaction.setCustomAnimations(R.anim.fragment_enter_slide, 0, 0, R.anim.fragment_exit_slide);
            transaction.add(android.R.id.content, fragment, fragment.getClass().getSimpleName());
            if (addToBackStack)
                transaction.addToBackStack(fragment.getClass().getSimpleName());
            transaction.commit();
        } else {
            Log.d(TAG, "addFragment: Fragment " + fragment.getClass().getSimpleName() + " is Already Added. !!!");
        }
    }

    public void popBackstack() {
        hideKeyboard();
        // With an empty back stack nothing is popped.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        }
    }

    public void popBackstack(String fragTag) {
        hideKeyboard();
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // POP_BACK_STACK_INCLUSIVE pops every entry above the newest one with this name and
            // that entry too; if no entry has the name, nothing is popped.
            getSupportFragmentManager().popBackStack(fragTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    public void hideKeyboard() {
        if (imm != null) {
            // The decor view's window token identifies this activity's window to the input method
            // manager.
            View v = getWindow().getDecorView();
            if (v == null) {
                v = new View(getApplicationContext());
            }
            // Flag 0 hides the keyboard however it was shown, unlike the HIDE_NOT_ALWAYS variant
            // below.
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public void hideKeyboard(View v) {
        if (imm != null) {
            if (v == null) {
                v = getWindow().getDecorView();
                if (v == null) {
                    v = new View(getApplicationContext());
                }
            }
            // HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED on screen.
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void showSnackMsg(String msg) {
        View v = findViewById(android.R.id.content);
        // Without a content view no snackbar is shown and the message is dropped.
        if (v != null) {
            Snackbar.make(v, msg, Snackbar.LENGTH_SHORT).show();
        }
    }

    public void showSnackMsgIndefinite(String msg) {
        View v = findViewById(android.R.id.content);
        if (v != null) {
            Snackbar.make(v, msg, Snackbar.LENGTH_INDEFINITE)
                    .setAction("OK", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
        }
    }

    public void removeFragment(String TAG) {
        hideKeyboard();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .remove(fragment)
                    .commit();
        }
    }

    public void showSnackMsgAlert(String msg) {
        // Only one alert is shown at a time; an older alert still shown or queued is dismissed
        // first.
        if (mSnackBarAlert != null && mSnackBarAlert.isShownOrQueued()) {
            mSnackBarAlert.dismiss();
        }
        View v = findViewById(android.R.id.content);
        if (v != null) {
            mSnackBarAlert = Snackbar.make(v, msg, Snackbar.LENGTH_INDEFINITE);
            View snackView = mSnackBarAlert.getView();
            if (snackView != null) {
                // Allow long messages to wrap over several lines
                TextView textView = snackView.findViewById(R.id.snackbar_text);
                textView.setSingleLine(false);
                // Up to six lines of text before it is cut off.
                textView.setMaxLines(6);
            }
            mSnackBarAlert.setAction("OK", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            mSnackBarAlert.show();
        }
    }

    public void hideMsgAlert() {
        if (mSnackBarAlert != null && mSnackBarAlert.isShownOrQueued()) {
            mSnackBarAlert.dismiss();
        }
    }

    public InputMethodManager getInputManager() {
        return imm;
    }

    public boolean isOnline() {
        // requireNonNull throws a NullPointerException if the connectivity service is unavailable.
        NetworkInfo netInfo = Objects.requireNonNull((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // No active network gives null and so false; a network that is still connecting already
        // counts as online.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
