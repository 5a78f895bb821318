package io.realm;

/** Field accessors of {@link app.model.VacationRequest}, one per method the model overrides. */
public interface w2 {

    String u();

    void N(String fromDate);

    String s();

    void p(String untilDate);

    String o();

    void q(String period);

    String c2();

    String j0();

    void C1(String requestDatetime);
}
