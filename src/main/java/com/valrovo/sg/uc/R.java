package com.valrovo.sg.uc;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
        public static final int offsplash=0x7f020001;
        public static final int uc=0x7f020002;
    }
    public static final class id {
        public static final int imageView01=0x7f050000;
        public static final int quadania_test_btn_login=0x7f050001;
        public static final int quadania_test_btn_pay=0x7f050002;
        public static final int quadania_test_btn_switchaccount=0x7f050003;
        public static final int quadania_test_btn_antiaddictionquery=0x7f050004;
        public static final int quadania_test_btn_toolbar=0x7f050005;
        public static final int quadania_test_btn_center=0x7f050006;
        public static final int quadania_test_btn_quit=0x7f050007;
    }
    public static final class layout {
        public static final int expsplashlayout=0x7f030000;
        public static final int quadania_test_activity_main=0x7f030001;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
    }
    public static final class style {
        public static final int quadania_test_btn_style=0x7f060000;
    }
}
