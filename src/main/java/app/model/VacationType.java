/*
 * Holds one vacation type, a code and a display name, mapped from JSON by Gson and stored by
 * Realm. The two getters read through the realmGet$ accessors, so a managed object's values come
 * from its Realm proxy.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.app_model_VacationTypeRealmProxyInterface;

public class VacationType extends RealmObject implements app_model_VacationTypeRealmProxyInterface {

    @SerializedName("vactypeCode")
    @Expose
    private String vactypeCode;
    @SerializedName("vactypeName")
    @Expose
    private String vactypeName;
    public String getVactypeCodeText() {
        return realmGet$vactypeCode();
    }
    public String getVactypeNameText() {
        return realmGet$vactypeName();
    }

    @Override
    public String realmGet$vactypeCode() {
        return vactypeCode;
    }

    @Override
    public String realmGet$vactypeName() {
        return vactypeName;
    }

    @Override
    public void realmSet$vactypeName(String vactypeName) {
        this.vactypeName = vactypeName;
    }
}
