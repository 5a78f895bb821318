package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.p1;

/**
 * Dates (createdDate, fromDate, untilDate) stay as the strings read from JSON. Comparing or
 * formatting them needs parsing first, and any of them may be null.
 */
public class Document extends RealmObject implements p1 {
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
     * The JSON key ends in "_thum" while the field is docPathThumb. The key must stay as written
     * for Gson to fill this field.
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
     * Boxed Boolean that is null when absent. Test it with Boolean.TRUE.equals rather than
     * unboxing.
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
    public String I() {
        return mediaType;
    }

    @Override
    public void C(String mediaType) {
        this.mediaType = mediaType;
    }

    @Override
    public String a() {
        return description;
    }

    @Override
    public void b(String description) {
        this.description = description;
    }

    @Override
    public String b0() {
        return createdDate;
    }

    @Override
    public void B2(String createdDate) {
        this.createdDate = createdDate;
    }

    @Override
    public Integer d1() {
        return docTypeId;
    }

    @Override
    public void l2(Integer docTypeId) {
        this.docTypeId = docTypeId;
    }

    @Override
    public String i0() {
        return docPathThumb;
    }

    @Override
    public void T0(String docPathThumb) {
        this.docPathThumb = docPathThumb;
    }

    /**
     * id has a getter only, and Gson sets the field directly.
     */
    @Override
    public Integer j() {
        return id;
    }

    @Override
    public String k1() {
        return docName;
    }

    @Override
    public void q1(String docName) {
        this.docName = docName;
    }

    @Override
    public Boolean l1() {
        return activeFlag;
    }

    @Override
    public void Z0(Boolean activeFlag) {
        this.activeFlag = activeFlag;
    }

    @Override
    public String s() {
        return untilDate;
    }

    @Override
    public void p(String untilDate) {
        this.untilDate = untilDate;
    }

    @Override
    public String v() {
        return body;
    }

    @Override
    public void n(String body) {
        this.body = body;
    }

    @Override
    public String Y() {
        return docPath;
    }

    @Override
    public void U(String docPath) {
        this.docPath = docPath;
    }

    @Override
    public String u() {
        return fromDate;
    }

    @Override
    public void N(String fromDate) {
        this.fromDate = fromDate;
    }

    @Override
    public String w() {
        return url;
    }

    @Override
    public void A(String url) {
        this.url = url;
    }

    public Document() {
        // A managed proxy needs its Realm context before any accessor runs
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * These getters call the accessor methods so that a managed Realm proxy returns its stored
     * values, not the unset fields.
     */
    public String getBody() {
        return v();
    }

    public String getCreatedDate() {
        return b0();
    }

    public String getDescription() {
        return a();
    }

    public String getDocPath() {
        return Y();
    }

    public String getDocPathThumb() {
        return i0();
    }

    public Integer getDocTypeId() {
        return d1();
    }

    public Integer getId() {
        return j();
    }

    public String getMediaType() {
        return I();
    }

    public String getUrl() {
        return w();
    }

}
