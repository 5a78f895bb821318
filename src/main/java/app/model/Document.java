/*
 * Represents one document entry that Gson parses from JSON and Realm stores. It carries
 * identifiers, file and thumbnail paths, a text body, a URL, a media type, validity dates and an
 * active flag. Public getters cover only some fields, and each reads through the matching
 * realmGet$ accessor so a managed proxy returns stored values. docName, the from and until dates
 * and activeFlag are reached only through their realmGet$ methods.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.app_model_DocumentRealmProxyInterface;

public class Document extends RealmObject implements app_model_DocumentRealmProxyInterface {
    /**
     * id has a realmGet$id() reader but no setter here, so on an unmanaged instance only Gson's
     * field reflection writes it. It is null when the JSON has no id.
     */
    @SerializedName(value = "id")
    @Expose
    private Integer id;

    @SerializedName(value = "docTypeId")
    @Expose
    private Integer docTypeId;

    @SerializedName(value = "docName")
    @Expose
    private String docName;

    @SerializedName(value = "docPath")
    @Expose
    private String docPath;

    /**
     * The JSON key docPath_thum differs from the field name. Gson matches only the annotated
     * string, so the field can be renamed freely, but the key must stay exactly as sent.
     */
    @SerializedName(value = "docPath_thum")
    @Expose
    private String docPathThumb;

    @SerializedName(value = "description")
    @Expose
    private String description;

    @SerializedName(value = "body")
    @Expose
    private String body;

    /**
     * createdDate, untilDate and fromDate are kept as raw JSON strings; nothing here parses them
     * or checks that fromDate comes before untilDate.
     */
    @SerializedName(value = "createdDate")
    @Expose
    private String createdDate;

    @SerializedName(value = "untilDate")
    @Expose
    private String untilDate;

    @SerializedName(value = "fromDate")
    @Expose
    private String fromDate;

    /**
     * Boxed Boolean that is null when the key is missing, so testing it in a condition without a
     * null check throws NullPointerException.
     */
    @SerializedName(value = "activeFlag")
    @Expose
    private Boolean activeFlag;

    @SerializedName(value = "url")
    @Expose
    private String url;

    @SerializedName(value = "mediaType")
    @Expose
    private String mediaType;

    @Override
    public String realmGet$mediaType() {
        return mediaType;
    }

    @Override
    public void realmSet$mediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public String realmGet$createdDate() {
        return createdDate;
    }

    @Override
    public void realmSet$createdDate(String createdDate) {
        this.createdDate = createdDate;
    }

    @Override
    public Integer realmGet$docTypeId() {
        return docTypeId;
    }

    @Override
    public void realmSet$docTypeId(Integer docTypeId) {
        this.docTypeId = docTypeId;
    }

    @Override
    public String realmGet$docPathThumb() {
        return docPathThumb;
    }

    @Override
    public void realmSet$docPathThumb(String docPathThumb) {
        this.docPathThumb = docPathThumb;
    }

    @Override
    public Integer realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$docName() {
        return docName;
    }

    @Override
    public void realmSet$docName(String docName) {
        this.docName = docName;
    }

    @Override
    public Boolean realmGet$activeFlag() {
        return activeFlag;
    }

    @Override
    public void realmSet$activeFlag(Boolean activeFlag) {
        this.activeFlag = activeFlag;
    }

    @Override
    public String realmGet$untilDate() {
        return untilDate;
    }

    @Override
    public void realmSet$untilDate(String untilDate) {
        this.untilDate = untilDate;
    }

    @Override
    public String realmGet$body() {
        return body;
    }

    @Override
    public void realmSet$body(String body) {
        this.body = body;
    }

    @Override
    public String realmGet$docPath() {
        return docPath;
    }

    @Override
    public void realmSet$docPath(String docPath) {
        this.docPath = docPath;
    }

    @Override
    public String realmGet$fromDate() {
        return fromDate;
    }

    @Override
    public void realmSet$fromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    @Override
    public String realmGet$url() {
        return url;
    }

    @Override
    public void realmSet$url(String url) {
        this.url = url;
    }

    public Document() {
        // A managed proxy needs its Realm context before any accessor runs
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getBody() {
        return realmGet$body();
    }

    public String getCreatedDate() {
        return realmGet$createdDate();
    }

    public String getDescription() {
        return realmGet$description();
    }

    public String getDocPath() {
        return realmGet$docPath();
    }

    public String getDocPathThumb() {
        return realmGet$docPathThumb();
    }

    /**
     * Returns a boxed Integer that may be null; compare with equals or check for null rather than
     * unboxing it into an int.
     */
    public Integer getDocTypeId() {
        return realmGet$docTypeId();
    }

    public Integer getId() {
        return realmGet$id();
    }

    public String getMediaType() {
        return realmGet$mediaType();
    }

    public String getUrl() {
        return realmGet$url();
    }

}
