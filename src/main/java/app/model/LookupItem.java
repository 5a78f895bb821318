package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.s2;

public class LookupItem extends RealmObject implements s2 {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("value")
    @Expose
    private String value;
    @SerializedName("uniqueId")
    @Expose
    private String uniqueId;
    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("displayOrder")
    @Expose
    private Integer displayOrder;

    public String getNameText() {
        return f();
    }
    public String getValueText() {
        return g();
    }
    public String getDescriptionText() {
        return a();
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
    public Integer c() {
        return displayOrder;
    }

    @Override
    public void d(String name) {
        this.name = name;
    }

    @Override
    public void e(String value) {
        this.value = value;
    }

    @Override
    public String f() {
        return name;
    }

    @Override
    public String g() {
        return value;
    }

    @Override
    public String h() {
        return uniqueId;
    }

    @Override
    public void i(Integer displayOrder) {
        this.displayOrder = displayOrder;
    }
}
