package app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import org.junit.rules.ExternalResource;

import com.torlarex.lm.http.api.LoginApi;
import com.torlarex.lm.http.api.TransactionAuthApi;
import com.torlarex.lm.ui.activity.ImageSelectActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.prefs.UserCache;
import app.prefs.UserCache.UserPrefsKey;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.config.IRequestApi;
import standin.GameServerStandIn;

/** Starts the server stand-in on the port the app's settings name, for one test class. */
public final class StandInRule extends ExternalResource {

    /**
     * Public so tests can read the requests, sessions and stored objects the server recorded.
     */
    public GameServerStandIn server;

    @Override
    protected void before() throws Throwable {
        // UserCache holds its SharedPreferences from the first test's context: start each test logged out
        UserCache.clear();
        // Runs before every test, because tests hold this rule with @Rule; after() stops the
        // server again.
        server = GameServerStandIn.start(GameServerStandIn.DEFAULT_PORT);
    }

    @Override
    protected void after() {
        server.stop();
    }

    /**
     * A shared owner with no overridden methods, passed to every request sent from here.
     */
    public static final OnHttpListener OWNER = new OnHttpListener() { };

    /** Logs in through the login path and caches the session key, id, name and trade-auth flag as the app keeps them. */
    public static LoginApi.UserBean login(String account, String password) {
        AtomicReference<LoginApi.Bean> result = new AtomicReference<>();
        // Only success sets the result. A failed login leaves it null, so the await below times
        // out after 10 s.
        EasyHttp.post(OWNER).api(new LoginApi().setAccount(account).setPassword(password)).request(new HttpCallback<LoginApi.Bean>(OWNER) {
            @Override
            public void onSucceed(LoginApi.Bean bean) {
                result.set(bean);
            }
        });
        await(() -> result.get() != null);
        LoginApi.UserBean user = result.get().getData();
        // Store order doesn't matter; screens built after this read the cached session key and
        // user id.
        UserCache.put(UserPrefsKey.KEY_USER_SESSION_KEY, user.getSessionKey());
        UserCache.put(UserPrefsKey.KEY_USER_ID, user.getId());
        UserCache.put(UserPrefsKey.KEY_USER_NAME, user.getUsername());
        UserCache.put(UserPrefsKey.KEY_USER_JIAO_YI, user.getJiaoyi());
        return user;
    }

    /** Posts a request through the HTTP stand-in and returns the answer's code and message. */
    public static TransactionAuthApi.Bean send(IRequestApi api) {
        AtomicReference<TransactionAuthApi.Bean> result = new AtomicReference<>();
        // Any answer is parsed as TransactionAuthApi.Bean; only its code and message are used.
        EasyHttp.post(OWNER).api(api).request(new HttpCallback<TransactionAuthApi.Bean>(OWNER) {
            @Override
            public void onSucceed(TransactionAuthApi.Bean bean) {
                result.set(bean);
            }
        });
        await(() -> result.get() != null);
        return result.get();
    }

    /** A PNG photo of the given size in the app's cache. */
    public static File photo(Context context, int width, int height) throws IOException {
        // The name holds the size, so a second call with the same size overwrites the same file.
        File photo = new File(context.getExternalCacheDir(), "photo" + width + "x" + height + ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return photo;
    }

    /** Answers the system picker that the screen's ImageSelectActivity opened with this photo. */
    public static void answerPicker(Activity screen, File photo) {
        // Precondition: the screen's next started activity is the ImageSelectActivity intent.
        Intent select = shadowOf(screen).getNextStartedActivity();
        ImageSelectActivity selectActivity = Robolectric.buildActivity(ImageSelectActivity.class, select).setup().get();
        ShadowActivity.IntentForResult picker = shadowOf(selectActivity).getNextStartedActivityForResult();
        assertTrue(Intent.ACTION_GET_CONTENT.equals(picker.intent.getAction()));
        // The file URI goes back as a RESULT_OK answer to the GET_CONTENT request.
        shadowOf(selectActivity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /** Runs the main looper until the condition holds, failing after 10 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        // The condition is checked before each idle, so an already true condition costs just the
        // final idle.
        while (!condition.getAsBoolean()) {
            // The deadline is checked only while the condition is false.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Lets background threads, such as HTTP calls, make progress between idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs whatever was posted while the last check became true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
