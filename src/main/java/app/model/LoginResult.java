package app.model;

/**
 * The "result" of a login reply, read with Gson: the account the session keeps.
 */
public class LoginResult {
    private String civilId;
    private String userId;
    private String empName;
    private String email;
    private String jobDesc;
    private String ministryName;
    private String minCode;
    private String workCenter;
    private String empIndex;

    /** The 12-digit civil ID. */
    public String getCivilId() {
        return civilId;
    }

    /** The employee code. */
    public String getUserId() {
        return userId;
    }

    public String getEmpName() {
        return empName;
    }

    public String getEmail() {
        return email;
    }

    public String getJobDesc() {
        return jobDesc;
    }

    public String getMinistryName() {
        return ministryName;
    }

    public String getMinCode() {
        return minCode;
    }

    public String getWorkCenter() {
        return workCenter;
    }

    /** The fingerprint (attendance device) id. */
    public String getEmpIndex() {
        return empIndex;
    }
}
