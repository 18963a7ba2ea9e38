package com.lansalio.jinnuncle;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lansalio.jinnuncle.db.AppDatabase;
import com.lansalio.jinnuncle.models.VolleySingleton;
import com.lansalio.jinnuncle.prefrences.PrefManager;
import com.paytm.pgsdk.PaytmGateway;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubs.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test as a fresh install: the stand-in backend up, empty preferences and database, the
 * content providers the host installs, and the gateway answering unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestBase.DeviceToast.class)
public abstract class AppTestBase {

    /**
     * A device running this app (target SDK 28) gives a text toast its view, which the adapters
     * colour; Robolectric's toasts have none.
     */
    @Implements(Toast.class)
    public static class DeviceToast extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            Toast toast = ShadowToast.makeText(context, text, duration);
            TextView message = new TextView(context);
            message.setId(android.R.id.message);
            message.setText(text);
            FrameLayout view = new FrameLayout(context);
            view.setBackground(new ColorDrawable(Color.DKGRAY));
            view.addView(message);
            toast.setView(view);
            return toast;
        }
    }

    @Before
    public void freshInstall() throws Exception {
        BackendServer.start();
        resetStatic(AppDatabase.class, "INSTANCE");
        resetStatic(VolleySingleton.class, "mInstance");
        PrefManager.clearPref();
        Robolectric.setupContentProvider(PicassoProvider.class, "com.lansalio.jinnuncle.com.squareup.picasso");
    }

    @After
    public void unpaid() {
        PaytmGateway.answerPaid(false);
    }

    private static void resetStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    protected static AppDatabase db() {
        return AppDatabase.getAppDatabase(RuntimeEnvironment.getApplication());
    }

    /**
     * Lets the main looper run until the condition holds, as answers from the backend arrive.
     */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    protected static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> ShadowToast.showedToast(text));
    }

    /**
     * The text of the snackbar the screen shows now, or null.
     */
    protected static String snackbar(Activity activity) {
        TextView text = activity.findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /**
     * Lays the list out and returns its row at the position.
     */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
