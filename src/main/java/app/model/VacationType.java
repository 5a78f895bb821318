package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.y2;

public class VacationType extends RealmObject implements y2 {

    @SerializedName("vactypeCode")
    @Expose
    private String vactypeCode;
    @SerializedName("vactypeName")
    @Expose
    private String vactypeName;
    public String getVactypeCodeText() {
        return L();
    }
    public String getVactypeNameText() {
        return y();
    }

    @Override
    public String L() {
        return vactypeCode;
    }

    @Override
    public String y() {
        return vactypeName;
    }

    @Override
    public void G(String vactypeName) {
        this.vactypeName = vactypeName;
    }
}
