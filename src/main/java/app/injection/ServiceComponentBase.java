/*
 * Abstract type for the service-level component, adding the FirmwareInfoUpdateService injector to
 * Hilt's service component contract.
 */
package app.injection;

import com.raldarex.updatemodule.service.FirmwareInfoUpdateServiceInjector;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;

public abstract class ServiceComponentBase implements FirmwareInfoUpdateServiceInjector, ServiceComponent, GeneratedComponent {

}
