package io.realm;

/** Field accessors of {@link app.model.LookupItem}, one per method the model overrides. */
public interface s2 {

    String a();

    void b(String description);

    Integer c();

    void d(String name);

    void e(String value);

    String f();

    String g();

    String h();

    void i(Integer displayOrder);
}
