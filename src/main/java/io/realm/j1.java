package io.realm;

/** Field accessors of {@link app.model.ConfigOption}, one per method the model overrides. */
public interface j1 {

    String a();

    void b(String description);

    Integer c();

    void d(String name);

    void e(String value);

    String f();

    String g();
}
