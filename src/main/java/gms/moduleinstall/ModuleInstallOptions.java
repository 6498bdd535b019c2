package gms.moduleinstall;

/** Extra options of a module install request; ModuleInstallRequest takes them but keeps none. */
public final class ModuleInstallOptions {
}
