package app.injection;

import contextfix.FragmentContextFix;
import generated.GeneratedComponent;

/**
 * Root base; FXPhoneBaseApplication casts the generated component to FXPhoneAppInjector, so this
 * must keep implementing it.
 */
public abstract class SingletonComponentBase implements FXPhoneAppInjector,
    FragmentContextFix.FixEntryPoint, dagger.hilt.android.internal.managers.b_2.b_3,
    dagger.hilt.android.internal.managers.g_2.a_2, GeneratedComponent {
}
