/*
 * Data-free ProjectRoute singleton, reached through INSTANCE.
 */
package app.quarelor;

public final class SettingsRoute extends ProjectRoute {
    public static final SettingsRoute INSTANCE = new SettingsRoute();

    private SettingsRoute() {
        super();
    }
}
