/*
 * Gson mapping for an ad configuration: a type number, a group of ad unit ids, and a message block
 * with a package and two button labels. Each toString prints its object back as JSON.
 */
package health.care.mama.baby.model;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdsModel {
    @Expose
    @SerializedName("type")
    public int type;
    @Expose
    @SerializedName("google")
    public AdIdModel google;
    @Expose
    @SerializedName("msg")
    public Msg msg;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public class AdIdModel {
        @Expose
        @SerializedName("id_native")
        public String idNative;
        @Expose
        @SerializedName("id_native_banner")
        public String idNativeBanner;
        @Expose
        @SerializedName("id_footer")
        public String idFooter;
        @Expose
        @SerializedName("id_full")
        public String idFull;
        @Expose
        @SerializedName("app_unit_id")
        public String appUnitId;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    public class Msg {
        @Expose
        @SerializedName("msg")
        public String msg;
        @Expose
        @SerializedName("pkg")
        public String pkg;
        @Expose
        @SerializedName("btnPos")
        public String btnPos;
        @Expose
        @SerializedName("btnNega")
        public String btnNega;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
}
