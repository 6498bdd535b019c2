package permission;

import android.app.Activity;
import android.app.FragmentManager;

import androidx.annotation.NonNull;

import app.permission.PermissionResult;
import app.permission.RxPermissions;
import app.permission.RxPermissionsFragment;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests runtime permissions through the invisible {@link RxPermissionsFragment} attached to the
 * activity, and hands each result on as a {@link PermissionResult}.
 */
public class PermissionRequester {

    private final Activity activity;

    public PermissionRequester(@NonNull Activity activity) {
        this.activity = activity;
    }

    private RxPermissionsFragment getFragment() {
        FragmentManager fragmentManager = activity.getFragmentManager();
        RxPermissionsFragment fragment =
                (RxPermissionsFragment) fragmentManager.findFragmentByTag(RxPermissions.TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            fragmentManager.beginTransaction().add(fragment, RxPermissions.TAG).commitNow();
        }
        return fragment;
    }

    /**
     * Emits one result per permission, in the given order; only the permissions not yet granted are
     * asked for, in one request.
     */
    public Observable<PermissionResult> requestEach(final String... permissions) {
        return Observable.defer(() -> {
            RxPermissionsFragment fragment = getFragment();
            List<Observable<PermissionResult>> results = new ArrayList<>(permissions.length);
            List<String> toRequest = new ArrayList<>();
            for (String permission : permissions) {
                if (fragment.isGranted(permission)) {
                    results.add(Observable.just(new PermissionResult(permission, true, false)));
                } else if (fragment.isRevokedByPolicy(permission)) {
                    results.add(Observable.just(new PermissionResult(permission, false, false)));
                } else {
                    PublishSubject<PermissionResult> subject = fragment.getPendingSubject(permission);
                    if (subject == null) {
                        subject = PublishSubject.create();
                        fragment.addSubject(permission, subject);
                        toRequest.add(permission);
                    }
                    results.add(subject);
                }
            }
            if (!toRequest.isEmpty()) {
                fragment.requestNow(toRequest.toArray(new String[0]));
            }
            return Observable.concat(results);
        });
    }
}
