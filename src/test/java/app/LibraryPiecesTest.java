/*
 * Robolectric tests of separate library pieces: form URL encoding, Timed equality, the Firebase
 * installation auth-token and FID listeners, ComponentCache identity, the secret-settings view
 * binding and the sticky banner size. Each test builds its inputs directly. The banner test also
 * changes a shared response and resets it in finally.
 */
package app;

import static com.google.firebase.installations.local.PersistedInstallation.RegistrationStatus.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.installations.Utils;
import com.google.firebase.installations.local.PersistedInstallation.RegistrationStatus;
import com.google.firebase.installations.local.PersistedInstallationEntry;
import com.yandex.mobile.ads.banner.AdSize;
import com.yandex.mobile.ads.banner.StickyBannerSizeKt;
import com.yandex.mobile.ads.impl.i01;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import app.componentcache.ComponentCache;
import app.settings.ActivitySecretSettingsBinding;
import app.timed.Timed;
import installations.auth.AuthToken;
import installations.auth.AuthTokenListener;
import installations.auth.FidListener;
import selfie.camera.filter.R;
import url.encode.UrlEncoder;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
    /**
     * The Robolectric application, used as the context for the cache, the binding and the banner
     * size.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void formEncodingWritesBareNamesForNullValuesAndDefaultsToUtf8() {
        // Spaces become +, / and & are percent-escaped, pairs are joined by &, and a null value
        // writes the bare name; the null second argument selects UTF-8.
        assertEquals("q=a+b&flag&x%2Fy=1%262", UrlEncoder.encodeForm(Arrays.asList(new BasicNameValuePair("q", "a b"),
                new BasicNameValuePair("flag", null), new BasicNameValuePair("x/y", "1&2")), null));
        // é is written as its two UTF-8 bytes, and ! is escaped too.
        assertEquals("%C3%A9%21", UrlEncoder.encode("é!", null));
    }

    @Test
    public void timedIsEqualOnlyWithTheSameValueTimeAndUnit() {
        Timed<String> a = new Timed<>(null, 5, TimeUnit.SECONDS);
        // A null value is allowed, and equal objects also share a hash code.
        assertEquals(a, new Timed<String>(null, 5, TimeUnit.SECONDS));
        assertEquals(a.hashCode(), new Timed<String>(null, 5, TimeUnit.SECONDS).hashCode());
        // The same number with another unit is not equal.
        assertNotEquals(a, new Timed<String>(null, 5, TimeUnit.MILLISECONDS));
    }

    /**
     * Epoch seconds at class load; every entry's token is created at this time, so expiry counts
     * from now.
     */
    private static final long NOW = System.currentTimeMillis() / 1000;

    private static PersistedInstallationEntry entry(RegistrationStatus status, long expiresIn) {
        // Every entry shares the FID fid and the token tok; only the status and lifetime vary.
        return PersistedInstallationEntry.builder().setFirebaseInstallationId("fid").setRegistrationStatus(status)
                .setAuthToken("tok").setExpiresInSecs(expiresIn).setTokenCreationEpochInSecs(NOW).build();
    }

    @Test
    public void authTokenListenerTakesOnlyARegisteredUnexpiredTokenAndPassesErrorsOn() {
        Utils utils = Utils.getInstance();
        TaskCompletionSource<AuthToken> task = new TaskCompletionSource<>();
        AuthTokenListener listener = new AuthTokenListener(utils, task);
        // within the hour's expiry buffer, and unregistered: both wait
        assertFalse(listener.onStateReceived(entry(REGISTERED, 600)));
        assertFalse(listener.onStateReceived(entry(UNREGISTERED, 7200)));
        // Neither of those states completed the task.
        assertFalse(task.getTask().isComplete());
        // Two hours is past the buffer and the entry is registered, so the listener accepts it and
        // completes the task.
        assertTrue(listener.onStateReceived(entry(REGISTERED, 7200)));
        // The token carries the entry's token, its lifetime as the expiration and NOW as the
        // creation time.
        assertEquals(AuthToken.builder().setToken("tok").setExpirationTime(7200).setCreationTime(NOW).build(), task.getTask().getResult());

        TaskCompletionSource<AuthToken> failing = new TaskCompletionSource<>();
        Exception e = new IllegalStateException("x");
        // An exception completes the task with that same exception and is reported as handled.
        assertTrue(new AuthTokenListener(utils, failing).onException(e));
        assertSame(e, failing.getTask().getException());
    }

    @Test
    public void fidListenerGivesTheIdForRegisteredUnregisteredOrErroredEntries() {
        for (RegistrationStatus s : new RegistrationStatus[]{REGISTERED, UNREGISTERED, REGISTER_ERROR}) {
            TaskCompletionSource<String> task = new TaskCompletionSource<>();
            // Lifetime 0 shows that the FID listener ignores token expiry; each of these statuses
            // completes the task with the id.
            assertTrue(new FidListener(task).onStateReceived(entry(s, 0)));
            assertEquals("fid", task.getTask().getResult());
        }
        TaskCompletionSource<String> task = new TaskCompletionSource<>();
        // An id not yet generated is refused, and the task stays pending.
        assertFalse(new FidListener(task).onStateReceived(entry(NOT_GENERATED, 0)));
        assertFalse(task.getTask().isComplete());
    }

    @Test
    public void componentCacheKeepsOneInstancePerProjectNumber() {
        // A provider yielding null is enough, since only the identity of the returned instances is
        // checked.
        ComponentCache cache = new ComponentCache(context, () -> null);
        // The same project number gives the same instance.
        assertSame(cache.getOrCreate("1"), cache.getOrCreate("1"));
        assertNotSame(cache.getOrCreate("1"), cache.getOrCreate("2"));
    }

    @Test
    public void secretSettingsBindingBindsItsViewsAndNamesAMissingOne() {
        // Inflated from the real layout, the tvPhVersion field is the view found under its id.
        ActivitySecretSettingsBinding binding = ActivitySecretSettingsBinding.inflate(LayoutInflater.from(context));
        assertSame(binding.getRoot().findViewById(R.id.tvPhVersion), binding.tvPhVersion);

        // A layout holding only the version view lacks the binding's other views.
        ConstraintLayout partial = new ConstraintLayout(context);
        TextView version = new TextView(context);
        version.setId(R.id.tvPhVersion);
        partial.addView(version);
        try {
            ActivitySecretSettingsBinding.bind(partial);
            // Reached only if bind accepted the partial layout.
            fail();
        } catch (NullPointerException e) {
            // The message names the missing view by its full resource name, package included.
            assertEquals("Missing required view with ID: selfie.camera.filter:id/tvPhVersionTitle", e.getMessage());
        }
    }

    @Test
    public void stickyBannerHeightComesFromTheAdSettingsWhenThereAreAny() {
        AdSize size = StickyBannerSizeKt.getBannerSize(context, 320);
        // With no response set, the height equals that of the plain sticky size.
        assertEquals(AdSize.stickySize(320).getHeight(), size.getHeight());
        // A response of 320 and 50 is set through i01.b().
        i01.b().setResponse(new i01.Response(new int[]{320, 50}));
        try {
            size = StickyBannerSizeKt.getBannerSize(context, 640);
            // 100 is 50 scaled by 640/320; the type is expected to be 4.
            assertEquals(100, size.getHeight());
            assertEquals(4, size.getType());
        } finally {
            // Reset in finally so other tests start without a response even when an assertion
            // fails.
            i01.b().setResponse(null);
        }
    }
}
