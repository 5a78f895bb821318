package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.i0;
import io.realm.internal.RealmObjectProxy;

/**
 * Lookup entry whose uniqueId can only be read here, since Gson fills it by reflection. The value,
 * name and description strings may each be null.
 */
public class LeaveType extends RealmObject implements i0 {
    @SerializedName(value = "uniqueId")
    @Expose
    private String uniqueId;

    @SerializedName(value = "value")
    @Expose
    private String value;

    @SerializedName(value = "name")
    @Expose
    private String name;

    /**
     * Boxed Integer. It is null when absent, so compare it null-safely before ordering entries.
     */
    @SerializedName(value = "displayOrder")
    @Expose
    private Integer displayOrder;

    @SerializedName(value = "description")
    @Expose
    private String description;

    public LeaveType() {
        // A managed proxy needs its Realm context before any accessor runs
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getDescription() {
        return a();
    }

    public String getValue() {
        return g();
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
