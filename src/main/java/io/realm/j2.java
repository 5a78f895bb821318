package io.realm;

/** Field accessors of {@link app.model.SmsProcess}, one per method the model overrides. */
public interface j2 {

    String h0();

    void g1(String smsDate);

    Integer S();

    void w1(Integer unReadCount);

    Integer k0();

    void k2(Integer smsCount);

    String v();

    void n(String body);

    String o1();

    void n1(String processName);

    Integer p1();
}
