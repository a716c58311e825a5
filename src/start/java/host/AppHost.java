package host;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normetix.service.SipService;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.api.ApiServer;
import standin.contacts.ContactsStandIn;

/**
 * Does the host's part for the app under Robolectric, as an install and the device would: grants the
 * manifest's permissions, points the app at the API stand-in, hands bindService the SipService's own
 * binder and registers the contacts stand-in. Used by the start program and the tests.
 */
public final class AppHost {

    public final Application app;
    public final ApiServer api;
    public final ContactsStandIn contacts;

    public AppHost(Application app) throws Exception {
        this.app = app;
        ShadowApplication shadowApp = Shadows.shadowOf(app);
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowApp.grantPermissions(info.requestedPermissions);

        api = new ApiServer();
        api.start();
        // App.onCreate set them from Constants; the app's mode 1 connects to the HTTPS side.
        System.setProperty("baseUrl", api.httpsBaseUrl());
        System.setProperty("configUrl", api.configUrl());

        SipService service = Robolectric.buildService(SipService.class).create().get();
        shadowApp.setComponentNameAndServiceForBindService(new ComponentName(app, SipService.class),
                service.onBind(new Intent(app, SipService.class)));

        contacts = Robolectric.setupContentProvider(ContactsStandIn.class, ContactsStandIn.AUTHORITY);
    }

    public void stop() {
        api.stop();
    }

    /** Runs the main looper for the given time, so background tasks can post their results. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, at most 20 s; says whether it holds. */
    public static boolean settleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            settle(100);
        }
        return condition.getAsBoolean();
    }

    /** The activity that the given one started last, created and resumed, or null. */
    public static Activity next(Activity from) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts of the activity's visible text views, in screen order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
