package io.realm;

/** Field accessors of {@link app.model.AttendanceExcuse}, one per method the model overrides. */
public interface app_model_AttendanceExcuseRealmProxyInterface {

    String realmGet$dayDateSql();

    void realmSet$dayDateSql(String dayDateSql);

    String realmGet$exctypeCode();

    void realmSet$exctypeCode(String exctypeCode);

    String realmGet$sgntypeCode();

    void realmSet$sgntypeCode(String sgntypeCode);

    String realmGet$daysNum();

    void realmSet$daysNum(String daysNum);

    String realmGet$uniqueId();

    String realmGet$empName();

    void realmSet$empName(String empName);

    String realmGet$excuseType();

    void realmSet$excuseType(String excuseType);

    String realmGet$signTypename();

    void realmSet$signTypename(String signTypename);

    String realmGet$excmins();

    void realmSet$excmins(String excmins);

    String realmGet$attendExcmins();

    void realmSet$attendExcmins(String attendExcmins);

    String realmGet$leaveExcmins();

    void realmSet$leaveExcmins(String leaveExcmins);
}
