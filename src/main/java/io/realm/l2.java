package io.realm;

/** Field accessors of {@link app.model.SmsMessage}, one per method the model overrides. */
public interface l2 {

    Boolean B0();

    void d2(Boolean isRead);

    String W0();

    void r0(String insertionDate);

    String c0();

    void e1(String respondDate);

    String o2();

    void u2(String sendDate);

    String v();

    Integer W();

    void M0(Integer ministryId);

    Integer G2();

    void q2(Integer mobileNo);

    Integer z();

    void w0(Integer userId);

    void n(String body);

    Integer K1();

    void D0(Integer smsProcessId);

    void C0(Integer sendingType);

    String s2();

    void X0(String network);

    Integer O0();

    void p0(Integer msgStatus);

    Integer f0();

    void s1(Integer msgType);

    Integer z0();

    void j2(Integer msgSetupId);

    Integer Q();

    void I0(Integer msgKey);

    String e0();

    void N1(String trxId);

    Integer j();

    Integer X1();
}
