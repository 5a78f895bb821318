package io.realm;

/** Field accessors of {@link app.model.JobAssignment}, one per method the model overrides. */
public interface app_model_JobAssignmentRealmProxyInterface {

    String realmGet$fromDate();

    String realmGet$untilDate();

    void realmSet$untilDate(String untilDate);

    String realmGet$oMinName();

    void realmSet$oMinName(String oMinName);

    String realmGet$jobDesc();

    void realmSet$jobDesc(String jobDesc);

    String realmGet$wcDesc();

    void realmSet$wcDesc(String wcDesc);
}
