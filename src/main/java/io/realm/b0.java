package io.realm;

/** Field accessors of {@link app.model.AttendanceExcuse}, one per method the model overrides. */
public interface b0 {

    String D();

    void x1(String dayDateSql);

    String D1();

    void E2(String exctypeCode);

    String D2();

    void E1(String sgntypeCode);

    String P();

    void F(String daysNum);

    String h();

    String L1();

    void Z1(String empName);

    String g2();

    void I1(String excuseType);

    String K();

    void O(String signTypename);

    String P1();

    void K0(String excmins);

    String t2();

    void e2(String attendExcmins);

    String I2();

    void u1(String leaveExcmins);
}
