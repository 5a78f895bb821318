package io.realm;

/** Field accessors of {@link app.model.Document}, one per method the model overrides. */
public interface p1 {

    String I();

    void C(String mediaType);

    String a();

    void b(String description);

    String b0();

    void B2(String createdDate);

    Integer d1();

    void l2(Integer docTypeId);

    String i0();

    void T0(String docPathThumb);

    Integer j();

    String k1();

    void q1(String docName);

    Boolean l1();

    void Z0(Boolean activeFlag);

    String s();

    void p(String untilDate);

    String v();

    void n(String body);

    String Y();

    void U(String docPath);

    String u();

    void N(String fromDate);

    String w();

    void A(String url);
}
