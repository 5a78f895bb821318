package io.realm;

/** Field accessors of {@link app.model.SettingOption}: the same fields as ConfigOption's. */
public interface h1 extends j1 {
}
