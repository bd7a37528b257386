package com.lorvivio.ffmpegsample;

public final class R {
    public static final class drawable {
        public static int icon=0x7f02001e;
    }
    public static final class layout {
        public static int main=0x7f030014;
        public static int video_player_layout=0x7f03001f;
    }
    public static final class string {
        public static int app_name=0x7f040001;
        public static int hello=0x7f040000;
    }
    public static final class id {
        public static int frame=0x7f0a004a;
        public static int frame_adv=0x7f0a004b;
        public static int screenshot=0x7f0a006e;
        public static int close=0x7f0a006d;
        public static int dispose=0x7f0a006f;
        public static int fast_it=0x7f0a0070;
        public static int jumpy=0x7f0a0071;
        public static int pause=0x7f0a0072;
        public static int resume=0x7f0a0073;
        public static int currTimeText=0x7f0a0074;
        public static int video_frame_container1=0x7f0a0075;
        public static int screenshotContainer=0x7f0a0076;
        public static int video_frame_container2=0x7f0a0077;
        public static int video_frame_container3=0x7f0a0078;
        public static int video_frame_container4=0x7f0a0079;
        public static int video_frame_container5=0x7f0a007a;
        public static int video_frame_container6=0x7f0a007b;
        public static int video_frame_container7=0x7f0a007c;
        public static int video_frame_container8=0x7f0a007d;
        public static int video_frame_container9=0x7f0a007e;
    }
}
