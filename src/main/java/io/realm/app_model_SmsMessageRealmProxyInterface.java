package io.realm;

/** Field accessors of {@link app.model.SmsMessage}, one per method the model overrides. */
public interface app_model_SmsMessageRealmProxyInterface {

    Boolean realmGet$isRead();

    void realmSet$isRead(Boolean isRead);

    String realmGet$insertionDate();

    void realmSet$insertionDate(String insertionDate);

    String realmGet$respondDate();

    void realmSet$respondDate(String respondDate);

    String realmGet$sendDate();

    void realmSet$sendDate(String sendDate);

    String realmGet$body();

    Integer realmGet$ministryId();

    void realmSet$ministryId(Integer ministryId);

    Integer realmGet$mobileNo();

    void realmSet$mobileNo(Integer mobileNo);

    Integer realmGet$userId();

    void realmSet$userId(Integer userId);

    void realmSet$body(String body);

    Integer realmGet$smsProcessId();

    void realmSet$smsProcessId(Integer smsProcessId);

    void realmSet$sendingType(Integer sendingType);

    String realmGet$network();

    void realmSet$network(String network);

    Integer realmGet$msgStatus();

    void realmSet$msgStatus(Integer msgStatus);

    Integer realmGet$msgType();

    void realmSet$msgType(Integer msgType);

    Integer realmGet$msgSetupId();

    void realmSet$msgSetupId(Integer msgSetupId);

    Integer realmGet$msgKey();

    void realmSet$msgKey(Integer msgKey);

    String realmGet$trxId();

    void realmSet$trxId(String trxId);

    Integer realmGet$id();

    Integer realmGet$sendingType();
}
