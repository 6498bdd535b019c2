package app.injection;

import components.ViewModelComponent;
import generated.GeneratedComponent;
import viewmodel.ViewModelFactory;

/**
 * View-model-scope base; it exposes the provider map used to create view models.
 */
public abstract class ViewModelComponentBase implements ViewModelComponent, ViewModelFactory.ProvidersEntryPoint, GeneratedComponent {
}
