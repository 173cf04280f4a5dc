/*
 * Holds one lazily created instance per process, whose subject carries overlay-permission results.
 * The subscriber attached in the constructor starts the lockscreen service for each true value,
 * but only while ISLOCK is on. Callers get the subject through getInstance and emit on it.
 */
package com.ixdaza.lockscreen;

import android.content.Context;
import android.content.Intent;

import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

/**
 * One per process. A true on the permission subject (overlay permission granted) starts the
 * lockscreen service when lock lighting is on.
 */
public class Rabada_LockscreenUtil
{
    private static Rabada_LockscreenUtil instance;
    /**
     * A PublishSubject passes on only values emitted after subscription. The constructor
     * subscribes at once, so no emission made through getInstance is missed.
     */
    private final PublishSubject<Boolean> permissionCheckSubject = PublishSubject.create();

    private Rabada_LockscreenUtil(final Context context)
    {
        permissionCheckSubject.subscribe(new Consumer<Boolean>()
        {
            @Override
            public void accept(Boolean granted)
            {
                if (granted && Rabada_SharedPreferencesUtil.getBoolean("ISLOCK")) {
                    context.startService(new Intent(context, Rabada_LockscreenService.class));
                }
            }
        });
    }

    public static synchronized Rabada_LockscreenUtil getInstance(Context context)
    {
        if (instance == null) {
            // Keeps the application context, so the instance, which lives as long as the process,
            // holds on to no activity.
            instance = new Rabada_LockscreenUtil(context.getApplicationContext());
        }
        return instance;
    }

    public PublishSubject<Boolean> getPermissionCheckSubject()
    {
        return permissionCheckSubject;
    }
}
