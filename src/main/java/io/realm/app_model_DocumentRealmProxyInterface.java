package io.realm;

/** Field accessors of {@link app.model.Document}, one per method the model overrides. */
public interface app_model_DocumentRealmProxyInterface {

    String realmGet$mediaType();

    void realmSet$mediaType(String mediaType);

    String realmGet$description();

    void realmSet$description(String description);

    String realmGet$createdDate();

    void realmSet$createdDate(String createdDate);

    Integer realmGet$docTypeId();

    void realmSet$docTypeId(Integer docTypeId);

    String realmGet$docPathThumb();

    void realmSet$docPathThumb(String docPathThumb);

    Integer realmGet$id();

    String realmGet$docName();

    void realmSet$docName(String docName);

    Boolean realmGet$activeFlag();

    void realmSet$activeFlag(Boolean activeFlag);

    String realmGet$untilDate();

    void realmSet$untilDate(String untilDate);

    String realmGet$body();

    void realmSet$body(String body);

    String realmGet$docPath();

    void realmSet$docPath(String docPath);

    String realmGet$fromDate();

    void realmSet$fromDate(String fromDate);

    String realmGet$url();

    void realmSet$url(String url);
}
