package io.realm;

/** Field accessors of {@link app.model.SmsProcess}, one per method the model overrides. */
public interface app_model_SmsProcessRealmProxyInterface {

    String realmGet$smsDate();

    void realmSet$smsDate(String smsDate);

    Integer realmGet$unReadCount();

    void realmSet$unReadCount(Integer unReadCount);

    Integer realmGet$smsCount();

    void realmSet$smsCount(Integer smsCount);

    String realmGet$body();

    void realmSet$body(String body);

    String realmGet$processName();

    void realmSet$processName(String processName);

    Integer realmGet$processCode();
}
