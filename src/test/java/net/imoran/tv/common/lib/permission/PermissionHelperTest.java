package net.imoran.tv.common.lib.permission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import net.imoran.tv.common.lib.permission.annotation.OnMPermissionDenied;
import net.imoran.tv.common.lib.permission.annotation.OnMPermissionGranted;
import net.imoran.tv.common.lib.permission.annotation.OnMPermissionNeverAskAgain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home screen's location start rests on the answer reaching its private handler for code 1. */
@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    public static class Probe extends Activity {
        String calls = "";

        @OnMPermissionGranted(1)
        private void granted() { calls += "granted;"; }

        @OnMPermissionDenied(1)
        private void denied() { calls += "denied;"; }

        @OnMPermissionNeverAskAgain(1)
        private void never() { calls += "never;"; }

        @OnMPermissionGranted(2)
        private void otherCode() { calls += "other;"; }
    }

    private static final String LOC = Manifest.permission.ACCESS_FINE_LOCATION;

    @Test
    public void answerGoesToTheAnnotatedMethodOfTheRequestCode() {
        Probe a = Robolectric.buildActivity(Probe.class).setup().get();
        PermissionHelper.with(a).setRequestCode(1).setPermissions(LOC).request();
        assertEquals(1, shadowOf(a).getLastRequestedPermission().requestCode);

        String[] perms = {LOC};
        PermissionHelper.onRequestPermissionsResult(a, 1, perms, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(LOC, true);
        PermissionHelper.onRequestPermissionsResult(a, 1, perms, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(LOC, false);
        PermissionHelper.onRequestPermissionsResult(a, 1, perms, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("granted;denied;never;", a.calls);

        shadowOf(a).grantPermissions(LOC);
        PermissionHelper.with(a).setRequestCode(2).setPermissions(LOC).request();
        assertEquals("granted;denied;never;other;", a.calls);
    }
}
