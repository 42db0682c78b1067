/*
 * Drives PermissionRequester and MultiplePermissionsRequester through an ActivityResultRegistry
 * that only records launches, so each test answers a request itself with dispatchResult. Every
 * callback appends to calls. The assertions pin which of rationale, denied, permanently denied or
 * granted follows from each request, rationale flag and result, and how many requests really
 * launched.
 */
package com.telriro.permissions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequestersTest {
    private static final String CAMERA = Manifest.permission.CAMERA, MIC = Manifest.permission.RECORD_AUDIO;
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    /**
     * Sets what shouldShowRequestPermissionRationale returns for this permission from now on.
     */
    private void rationale(String permission, boolean show) {
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, show);
    }

    /** Records the launches; a test answers them through dispatchResult. */
    private final List<Object> launched = new ArrayList<>();
    /**
     * Request code of the latest launch; dispatchResult needs it to reach that launcher's
     * callback.
     */
    private int lastCode;
    private final ActivityResultRegistry registry = new ActivityResultRegistry() {
        @Override
        public <I, O> void onLaunch(int requestCode, ActivityResultContract<I, O> contract, I input, ActivityOptionsCompat options) {
            lastCode = requestCode;
            launched.add(input);
        }
    };

    @Test
    public void singleRequesterDispatchesTheLauncherResult() {
        PermissionRequester r = new PermissionRequester();
        r.setPermission(CAMERA);
        // Registered without a LifecycleOwner, so dispatchResult delivers the result straight to
        // r::onResult.
        r.setPermissionLauncher(registry.register("one", new ActivityResultContracts.RequestPermission(), r::onResult));
        r.onGranted(q -> calls.add("granted")).onDenied(q -> calls.add("denied"))
                .onRationale(q -> calls.add("rationale")).onPermanentlyDenied((q, shown) -> calls.add("permanently " + shown));

        // No rationale is due, so this request launches; the refusal then counts as permanent,
        // with shown false because no rationale came first.
        r.request(activity);
        registry.dispatchResult(lastCode, false);
        rationale(CAMERA, true);
        // With the flag set, the first request only calls onRationale and the next one launches; a
        // refusal while the flag is still set is a plain denial.
        r.request(activity);
        r.request(activity);
        registry.dispatchResult(lastCode, false);
        // The rationale is offered again after a result; once the flag is cleared, a refusal is
        // permanent and shown is true.
        r.request(activity);
        r.request(activity);
        rationale(CAMERA, false);
        registry.dispatchResult(lastCode, false);
        r.request(activity);
        registry.dispatchResult(lastCode, true);
        assertEquals(List.of("permanently false", "rationale", "denied", "rationale", "permanently true", "granted"), calls);
        // Six requests but four launches: the two requests that called onRationale launched
        // nothing.
        assertEquals(List.of(CAMERA, CAMERA, CAMERA, CAMERA), launched);
    }

    @Test
    public void multipleRequesterPassesTheResultMapOn() {
        MultiplePermissionsRequester r = new MultiplePermissionsRequester();
        r.setPermissions(new String[]{CAMERA, MIC});
        r.setPermissionsLauncher(registry.register("many", new ActivityResultContracts.RequestMultiplePermissions(), r::onResult));
        List<Object> maps = new ArrayList<>();
        // maps.add returns true, so each denied or permanently denied entry records its map and
        // carries true ahead of any shown flag, as in permanently truefalse.
        r.onGranted(q -> calls.add("granted")).onDenied((q, map) -> calls.add("denied " + maps.add(map)))
                .onRationale((q, list) -> calls.add("rationale " + list))
                .onPermanentlyDenied((q, map, shown) -> calls.add("permanently " + maps.add(map) + shown));

        // Only MIC needs a rationale, so onRationale gets just MIC and nothing launches; one
        // refused permission in the result is then enough for onDenied.
        rationale(MIC, true);
        r.request(activity);
        r.request(activity);
        Map<String, Boolean> partly = Map.of(CAMERA, true, MIC, false), none = Map.of(CAMERA, false, MIC, false);
        registry.dispatchResult(lastCode, partly);
        rationale(MIC, false);
        r.request(activity);
        registry.dispatchResult(lastCode, none);
        // An interrupted request hands back an empty result: a denial, not a grant.
        r.request(activity);
        registry.dispatchResult(lastCode, Map.of());
        shadowOf(activity.getApplication()).grantPermissions(CAMERA, MIC);
        // Everything is already granted, so request calls onGranted without launching, leaving
        // three launches.
        r.request(activity);
        assertEquals(List.of("rationale [" + MIC + "]", "denied true", "permanently truefalse", "denied true", "granted"), calls);
        assertEquals(List.of(partly, none, Map.of()), maps);
        assertEquals(3, launched.size());
    }
}
