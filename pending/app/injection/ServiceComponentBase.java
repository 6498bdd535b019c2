package app.injection;

import com.raldarex.updatemodule.service.FirmwareInfoUpdateServiceInjector;

import components.ServiceComponent;
import generated.GeneratedComponent;

/**
 * Service-scope base; only the firmware update service is injected through it.
 */
public abstract class ServiceComponentBase implements FirmwareInfoUpdateServiceInjector, ServiceComponent, GeneratedComponent {

}
