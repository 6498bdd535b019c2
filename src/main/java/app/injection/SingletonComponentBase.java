/*
 * Abstract type for the application-level component. It adds the FXPhoneApp injector to Hilt entry
 * points for the fragment context flag, activity-retained builders and service builders;
 * AppComponentImpl extends it.
 */
package app.injection;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponent;

public abstract class SingletonComponentBase implements FXPhoneAppInjector,
    FragmentGetContextFix.FragmentGetContextFixEntryPoint, dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    dagger.hilt.android.internal.managers.ServiceComponentManager.ServiceComponentBuilderEntryPoint, GeneratedComponent {
}
