/*
 * Runs under Robolectric with StandInRule and checks three behaviours: the two preference stores
 * keep separate data, an UpdatedVersionApi reply reaches its callback already parsed on the main
 * thread, and UserInfoApi only succeeds after login. The login helper and StandInRule.send keep
 * each HTTP test short.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.torlarex.lm.http.api.TransactionAuthApi;
import com.torlarex.lm.http.api.UpdatedVersionApi;
import com.torlarex.lm.http.api.UserInfoApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import app.prefs.ConfigPrefs;
import app.prefs.UserCache;
import app.prefs.UserCache.UserPrefsKey;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    /**
     * StandInRule.OWNER is the listener that both EasyHttp and each HttpCallback are tied to.
     */
    private final OnHttpListener owner = StandInRule.OWNER;

    @Test
    public void prefsKeepReadRemoveAndClearByKey() {
        UserCache.put(UserPrefsKey.KEY_USER_ID, 1001);
        UserCache.put(UserPrefsKey.KEY_USER_NAME, "player1");
        ConfigPrefs.put(ConfigPrefs.ConfigKey.TOKEN, "t");
        assertEquals(1001, UserCache.getInt(UserPrefsKey.KEY_USER_ID));
        assertEquals("player1", UserCache.getString(UserPrefsKey.KEY_USER_NAME));
        UserCache.remove(UserPrefsKey.KEY_USER_NAME);
        // After remove, a missing string reads as an empty String, and after clear a missing int
        // reads as 0.
        assertEquals("", UserCache.getString(UserPrefsKey.KEY_USER_NAME));
        UserCache.clear();
        assertEquals(0, UserCache.getInt(UserPrefsKey.KEY_USER_ID));
        // UserCache keeps its own file: clearing it leaves ConfigPrefs alone
        assertEquals("t", ConfigPrefs.getString(ConfigPrefs.ConfigKey.TOKEN));
        ConfigPrefs.remove(ConfigPrefs.ConfigKey.TOKEN);
        assertEquals("", ConfigPrefs.getString(ConfigPrefs.ConfigKey.TOKEN));
    }

    @Test
    public void versionComesBackParsedOnTheMainThread() {
        login();
        AtomicReference<UpdatedVersionApi.Bean> result = new AtomicReference<>();
        EasyHttp.get(owner).api(new UpdatedVersionApi()).request(new HttpCallback<UpdatedVersionApi.Bean>(owner) {
            @Override
            public void onSucceed(UpdatedVersionApi.Bean bean) {
                // The callback asserts that it runs on the main looper before storing the bean, so
                // the result is set only after that check passes.
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                result.set(bean);
            }
        });
        // The condition becomes true once the callback has stored the bean.
        StandInRule.await(() -> result.get() != null);
        assertEquals(200, result.get().getCode());
        assertEquals("1.0.3", result.get().getData().getBbh());
        assertEquals(3, result.get().getData().getId());
    }

    @Test
    public void userInfoNeedsTheSessionFromLogin() {
        // Called before any login, so the answer must not carry code 200.
        assertNotEquals(200, userInfo().getCode());
        assertEquals("登录已过期，请重新登录", userInfo().getMsg());
        login();
        assertEquals(200, userInfo().getCode());
    }

    private TransactionAuthApi.Bean userInfo() {
        return StandInRule.send(new UserInfoApi());
    }

    private void login() {
        // Every test that needs a session calls this first, and it fails the test unless the
        // returned id is 1001.
        assertEquals(1001, StandInRule.login("player1", "pass1234").getId());
    }
}
