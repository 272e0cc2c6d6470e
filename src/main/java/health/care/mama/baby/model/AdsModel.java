package health.care.mama.baby.model;

import b.b.c.e_2;
import b.b.c.v.a_2;
import b.b.c.v.c_2;

/**
 * Ad settings read from JSON; type, google ids and msg map to the keys of the same name.
 */
public class AdsModel {
    @a_2
    @c_2("type")
    public int type;
    @a_2
    @c_2("google")
    public AdIdModel google;
    @a_2
    @c_2("msg")
    public Msg msg;

    @Override
    public String toString() {
        return new e_2().r(this);
    }

    /**
     * Inner, not static, classes, so each instance keeps a reference to an outer AdsModel.
     */
    public class AdIdModel {
        @a_2
        @c_2("id_native")
        public String idNative;
        @a_2
        @c_2("id_native_banner")
        public String idNativeBanner;
        @a_2
        @c_2("id_footer")
        public String idFooter;
        @a_2
        @c_2("id_full")
        public String idFull;
        @a_2
        @c_2("app_unit_id")
        public String appUnitId;

        @Override
        public String toString() {
            return new e_2().r(this);
        }
    }

    /**
     * Message text, a package name and two button labels, each read as a string.
     */
    public class Msg {
        @a_2
        @c_2("msg")
        public String msg;
        @a_2
        @c_2("pkg")
        public String pkg;
        @a_2
        @c_2("btnPos")
        public String btnPos;
        @a_2
        @c_2("btnNega")
        public String btnNega;

        @Override
        public String toString() {
            return new e_2().r(this);
        }
    }
}
