package io.realm;

/** Field accessors of {@link app.model.JobAssignment}, one per method the model overrides. */
public interface a3 {

    String u();

    String s();

    void p(String untilDate);

    String x0();

    void v2(String oMinName);

    String m2();

    void y0(String jobDesc);

    String H1();

    void J0(String wcDesc);
}
