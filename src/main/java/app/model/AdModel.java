package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * An employee ad of Advertisement/empAds: its title and text, the date it was published, its photo
 * (docPath) with a thumbnail, and whether the employee has read it.
 */
public class AdModel extends RealmObject {
    @SerializedName(value = "id")
    @Expose
    private Integer id;

    @SerializedName(value = "title")
    @Expose
    private String title;

    @SerializedName(value = "body")
    @Expose
    private String body;

    @SerializedName(value = "createdDate")
    @Expose
    private String createdDate;

    @SerializedName(value = "docPath")
    @Expose
    private String docPath;

    @SerializedName(value = "docPath_thum")
    @Expose
    private String docPathThumb;

    @SerializedName(value = "isRead")
    @Expose
    private Boolean isRead;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getDocPath() {
        return docPath;
    }

    public String getDocPathThumb() {
        return docPathThumb;
    }

    public Boolean getIsRead() {
        return isRead;
    }
}
