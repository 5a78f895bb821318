package io.realm;

/** Field accessors of {@link app.model.AbsenceType}, one per method the model overrides. */
public interface z {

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
