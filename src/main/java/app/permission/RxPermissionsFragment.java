package app.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Map;

/**
 * Invisible fragment to receive the result of the permission request.
 * It also provides basic methods to check permissions state.
 */
public class RxPermissionsFragment extends Fragment {

    /**
     * Only results carrying this request code are handled; all others are ignored after the super
     * call.
     */
    private static final int PERMISSION_REQUEST_CODE_SINGLE = 42;

    /**
     * Keyed by permission name. Each value is a PublishSubject<PermissionResult> waiting for that
     * permission's single result.
     */
    public Map subjects = new HashMap();
    public boolean debug;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keep this instance instead of re-creating each time.
        setRetainInstance(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PERMISSION_REQUEST_CODE_SINGLE != requestCode) {
            return;
        }

        boolean[] shouldShowRationale = new boolean[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            // Below M the rationale flag stays false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                shouldShowRationale[i] = shouldShowRequestPermissionRationale(permissions[i]);
            }
        }

        notifyResults(permissions, grantResults, shouldShowRationale);
    }

    public boolean hasPendingRequest(@NonNull String permission) {
        return this.subjects.containsKey(permission);
    }

    public PublishSubject<PermissionResult> getPendingSubject(@NonNull String permission) {
        return (PublishSubject<PermissionResult>) this.subjects.get(permission);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean isGranted(String permission) {
        Activity activity = this.getActivity();
        if (activity == null) {
            throw new IllegalStateException("This fragment must be attached to an activity");
        } else {
            // 0 is PackageManager.PERMISSION_GRANTED. Throws when the fragment is detached.
            return activity.checkSelfPermission(permission) == 0;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean isRevokedByPolicy(String permission) {
        Context activity = this.getActivity();
        if (activity == null) {
            throw new IllegalStateException("This fragment must be attached to an activity");
        } else {
            return activity.getPackageManager().isPermissionRevokedByPolicy(permission, this.getActivity().getPackageName());
        }
    }

    public void log(String message) {
        if (this.debug) {
            String tag = RxPermissions.TAG;
        }

    }

    public void notifyResults(String[] permissions, int[] grantResults, boolean[] shouldShowRationale) {
        for (int i = 0; i < permissions.length; ++i) {
            this.log("onRequestPermissionsResult " + permissions[i]);
            PublishSubject subject = (PublishSubject) this.subjects.get(permissions[i]);
            // Returns rather than continues, so later permissions in the same result are not
            // delivered.
            if (subject == null) {
                Log.e(RxPermissions.TAG, "RxPermissions.onRequestPermissionsResult invoked but didn't find the corresponding permission request.");
                return;
            }

            // Removed before emitting so that hasPendingRequest is already false when subscribers
            // react, and a new request can register.
            this.subjects.remove(permissions[i]);
            boolean granted = grantResults[i] == 0;
            subject.onNext(new PermissionResult(permissions[i], granted, shouldShowRationale[i]));
            // Each subject receives exactly one result and then completes.
            subject.onComplete();
        }

    }

    @TargetApi(Build.VERSION_CODES.M)
    public void requestNow(String[] permissions) {
        // Subjects must be added with addSubject before this call, or notifyResults finds no match
        // when the result arrives.
        this.requestPermissions(permissions, PERMISSION_REQUEST_CODE_SINGLE);
    }

    /**
     * put replaces any subject already pending for this permission. The replaced subject never
     * receives a result.
     */
    public void addSubject(String permission, PublishSubject<PermissionResult> subject) {
        this.subjects.put(permission, subject);
    }

}
